package miretro

object Colors {
    const val sbp_pay_button_icon = R.drawable.sbp_pay_button_icon
    const val repeat_last_action_button_icon = R.drawable.repeat_last_action_button_icon
}
