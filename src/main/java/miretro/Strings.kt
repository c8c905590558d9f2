package miretro

object Strings {
    const val sbp_pay_button_title = R.string.sbp_pay_button_title
    const val repeat_last_action_button_title = R.string.repeat_last_action_button_title
    const val scanComplete = R.string.cardscan_scan_complete
    const val torchOn = R.string.cardscan_torch_on
    const val torchOff = R.string.cardscan_torch_off
    const val scanCardTitle = R.string.cardscan_title
    const val agreementText1 = R.string.checkout_agreement_text_1
    const val agreementText2 = R.string.checkout_agreement_text_2
    const val paySdkOtpResendSuccess = R.string.otp_resend_success
    const val paySdkTitle = R.string.otp_title
    const val TITLE = R.string.otp_title
    const val CONFIRM_3DS_DESCRIPTION = R.string.sollavia_confirm_3ds_description
    const val ACS_SMS_DESCRIPTION = R.string.sollavia_acs_sms_description
    const val statusPayTitle = R.string.status_pay_title
    const val openSmsApp = R.string.status_open_sms_app
    const val errorCodeHeader = R.string.pay_sdk_result_error_code_header
    const val sessionIdHeader = R.string.pay_sdk_result_session_id_header
    const val errorTimeHeader = R.string.pay_sdk_result_error_time_header
    const val currencySign = R.string.subscription_currency_sign
    const val periodYear = R.string.subscription_period_year
}
