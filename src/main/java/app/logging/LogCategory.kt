/*
 * Fixed set of log categories, each carrying the lowercase string that toString returns.
 */
package app.logging

enum class LogCategory(val value: String) {
    WEBVIEW("webview"),
    HTTP_CLIENT("http"),
    USER("user"),
    SEAMLESS("seamless"),
    ACCOUNT_MANAGER("account_manager"),
    SYSTEM("system");

    override fun toString(): String = value
}
