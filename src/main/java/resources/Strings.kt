package resources

object Strings {
    const val nfcScreenName = R.string.nfc_screen_name
    const val cameraScreenName = R.string.cardscan_screen_name
    const val webview_js_result_secure = R.string.sollavia_js_result_secure
}
