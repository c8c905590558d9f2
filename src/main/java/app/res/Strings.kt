package app.res

object Strings {
    const val resultCheck = R.string.pay_sdk_result_check
    const val resultAutoPayConnect = R.string.pay_sdk_result_auto_pay_connect
    const val resultAutoPayOpenAction = R.string.pay_sdk_result_auto_pay_open_action
    const val resultNewPay = R.string.pay_sdk_result_new_pay
    const val resultRepeat = R.string.pay_sdk_result_repeat
    const val resultCopyError = R.string.pay_sdk_result_copy_error
    const val resultCallSupport = R.string.pay_sdk_result_call_support
}
