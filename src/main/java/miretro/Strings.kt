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
    const val pay_fiscal_delivery_save = R.string.fiscal_delivery_saved
    const val fiscal_delivery_title = R.string.fiscal_delivery_title
    const val newCardTitle = R.string.pay_sdk_payment_tool_new_card
    const val newCardSubtitle = R.string.payment_tools_new_card_subtitle
    const val sbpTitle = R.string.pay_sdk_sbp_title
    const val sbpSubtitle = R.string.pay_sdk_sbp_subtitle
    const val balanceFormat = R.string.pay_sdk_payment_tool_balance
    const val iconUrlInfix = R.string.pay_sdk_image_url_size_suffix
    const val iconUrlSuffix = R.string.pay_sdk_image_url_suffix
    const val paymentToolsTitle = R.string.payment_tools_title
}
