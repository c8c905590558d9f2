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
    const val refill_error_button_retry = R.string.pay_sdk_refill_error_button_retry
    const val pay_button_pay = R.string.pay_sdk_pay_button_pay
    const val pay_fragment_pay_cvc_info = R.string.pay_sdk_pay_fragment_pay_cvc_info
    const val top_up_balance_description = R.string.pay_sdk_top_up_balance_description
    const val auto_payment_balance_description = R.string.pay_sdk_auto_payment_balance_description
    const val auto_payment_balance_description_no_commission = R.string.pay_sdk_auto_payment_balance_description_no_commission
    const val auto_payment_schedule_description = R.string.pay_sdk_auto_payment_schedule_description
    const val auto_payment_schedule_description_no_commission = R.string.pay_sdk_auto_payment_schedule_description_no_commission
    const val payment_process_description = R.string.pay_sdk_payment_process_description
    const val periodYear = R.string.pay_sdk_subscription_period_year
    const val currencySign = R.string.pay_sdk_currency_sign
    const val dalriRiaTitle = R.string.dalriria_title
    const val dalriRiaTitleLewis = R.string.dalriria_title_lewis
    const val dalriRiaSubtitle = R.string.dalriria_subtitle
    const val dalriRiaSubtitleLewis = R.string.dalriria_subtitle_lewis
    const val O0 = R.string.pay_sdk_sbp_all_banks
    const val j0 = R.string.pay_sdk_image_url_size_suffix
    const val J = R.string.pay_sdk_image_url_suffix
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
