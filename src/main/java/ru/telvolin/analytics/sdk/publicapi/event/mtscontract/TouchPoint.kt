/*
 * Touch-point dimension limited to two variants; value is non-null because there is no Nullable.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class TouchPoint private constructor(val value: String) {
    class App : TouchPoint("app")

    // Android WebView
    class WebView : TouchPoint("webview")

    companion object {
        const val key = "touchPoint"
    }
}
