package account

import smsretriever.SmsRetrieverApi

/** The web form's bridge that receives the SMS code. */
internal object ScriptBridgeRegistry {
    fun register(bridge: SmsRetrieverApi.SmsCodeCallback) {
        AccountSsoLocator.analytics.setListener(bridge)
    }
}

internal object StringBuilderFactory {
    fun create(text: String) = StringBuilder(text)
}
