/*
 * Wraps each received code as a setOtpCode("…") string for the callback, until release clears it.
 */
package smsretriever

class OtpCodeListener(
    private var callback: ((String) -> Unit)?,
) : SmsRetrieverApi.SmsCodeCallback {

    override fun onCodeReceived(code: String) {
        callback?.invoke("setOtpCode(\"$code\")")
    }

    override fun release() {
        callback = null
    }
}
