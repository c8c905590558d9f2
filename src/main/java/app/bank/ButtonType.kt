/*
 * Enumerates button kinds, each pairing a string resource with an icon resource taken from
 * miretro.
 */
package app.bank

import miretro.Colors
import miretro.Strings

enum class ButtonType constructor(
    private val stringRes: Int,
    private val drawableRes: Int
) {
    SHOW_SBP_PAY_FRAGMENT(Strings.sbp_pay_button_title, Colors.sbp_pay_button_icon),
    REPEAT_LAST_ACTION(Strings.repeat_last_action_button_title, Colors.repeat_last_action_button_icon)
}
