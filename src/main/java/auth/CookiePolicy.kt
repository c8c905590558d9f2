/*
 * Enumerates two cookie-clearing choices; AuthRequest defaults to clearing all cookies.
 */
package auth

enum class CookiePolicy {
    CLEAR_ONLY_SSO_COOKIES,
    CLEAR_ALL_COOKIES;
}
