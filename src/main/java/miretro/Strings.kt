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
    const val servicesTitle = R.string.services_title
    const val pay_sdk_refill_error_button_retry = R.string.pay_sdk_refill_error_button_retry
    const val pay_sdk_service_fragment_title = R.string.service_phone_title
    const val pay_sdk_service_fragment_phone_label = R.string.service_phone_label
    const val pay_sdk_service_fragment_phone_bottom_text = R.string.service_phone_bottom_text
    const val serviceBillTitle = R.string.service_bill_title
    const val billInputTitle = R.string.service_bill_label
    const val billBottomText = R.string.service_bill_bottom_text
    const val contactsTitle = R.string.contacts_title
    const val contactsInputTopText = R.string.contacts_input_top_text
    const val contactsInputHint = R.string.contacts_input_hint
    const val permissionBannerTitle = R.string.contacts_permission_title
    const val permissionBannerSubtitle = R.string.contacts_permission_subtitle
    const val permissionBannerButton = R.string.contacts_permission_button
    const val phoneSnackErrorText = R.string.contacts_phone_error

}
