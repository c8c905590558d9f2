/*
 * Single shared exception reporting that no usable WebView is present.
 */
package auth

internal object WebViewNotAvailableException : Exception("No WebView installed or disabled")
