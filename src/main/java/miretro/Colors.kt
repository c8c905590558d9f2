package miretro

object Colors {
    const val sbp_pay_button_icon = R.drawable.sbp_pay_button_icon
    const val repeat_last_action_button_icon = R.drawable.repeat_last_action_button_icon
    const val checkIcon = R.drawable.pay_sdk_check_icon
    const val repeatIcon = R.drawable.pay_sdk_repeat_icon
    const val autoPayIcon = R.drawable.pay_sdk_auto_pay_icon
    const val newPayIcon = R.drawable.pay_sdk_new_pay_icon
    const val copyIcon = R.drawable.pay_sdk_copy_icon
    const val supportIcon = R.drawable.pay_sdk_support_icon
    const val ic_sbp = R.drawable.pay_sdk_ic_sbp
    const val ic_new_card = R.drawable.pay_sdk_ic_new_card
    const val ic_card_default = R.drawable.pay_sdk_ic_card_default
    const val ic_message_info = R.drawable.pay_sdk_ic_message_info
    const val ic_message_warning = R.drawable.pay_sdk_ic_message_warning
    const val ic_message_error = R.drawable.pay_sdk_ic_message_error
    const val ic_message_done = R.drawable.pay_sdk_ic_message_done
    const val torchOnIcon = R.drawable.cardscan_torch_on
    const val torchOffIcon = R.drawable.cardscan_torch_off
    const val ic_service_info_right = R.drawable.pay_sdk_ic_service_info_right
    const val p = R.drawable.pay_sdk_sbp_all_banks_arrow
    const val i = R.drawable.pay_sdk_ic_sbp
    const val b = R.drawable.pay_sdk_sbp_bank_arrow
    const val d = R.drawable.pay_sdk_sbp_bank_background
    const val s = R.drawable.pay_sdk_sbp_bank_placeholder
    const val newCardIcon = R.drawable.pay_sdk_ic_new_card
    const val sbpIcon = R.drawable.pay_sdk_ic_sbp
    const val defaultCardIcon = R.drawable.pay_sdk_ic_card_default
    const val smsAppIcon = R.drawable.pay_sdk_ic_sms_app
}
