package miretro

object Strings {
    const val sbp_pay_button_title = R.string.sbp_pay_button_title
    const val repeat_last_action_button_title = R.string.repeat_last_action_button_title
}
