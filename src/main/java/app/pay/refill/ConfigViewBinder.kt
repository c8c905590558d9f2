/*
 * Maps a PaymentConfig onto the visibility of four amount-related views, which are looked up once
 * when the binder is built. Each bind call first hides all four views. A when over the config's
 * subtype then shows only the subset that subtype needs, so a later bind never leaves views shown
 * by an earlier one.
 */
package app.pay.refill

import android.view.View
import app.livedata.setVisibleOrGone
import payment6.PaymentConfig

class ConfigViewBinder(
    view: View
) {

    private val editAmountView = view.findViewById<View>(miretro.Ids.editAmountView)
    private val textViewAmount = view.findViewById<View>(miretro.Ids.textViewAmount)
    private val textViewAmountDescription = view.findViewById<View>(miretro.Ids.textViewAmountDescription)
    private val optionalView = view.findViewById<View>(miretro.Ids.optionalView)
    private val textViewCreateTokenDescription = view.findViewById<View>(miretro.Ids.textViewCreateTokenDescription)

    private fun hideAmountViews() {
        editAmountView.setVisibleOrGone(false)
        textViewAmount.setVisibleOrGone(false)
        textViewCreateTokenDescription.setVisibleOrGone(false)
        textViewAmountDescription.setVisibleOrGone(false)
    }

    private fun showAmountDetails() {
        textViewAmount.setVisibleOrGone(true)
        textViewAmountDescription.setVisibleOrGone(true)
    }

    private fun showAmountText() {
        textViewAmount.setVisibleOrGone(true)
    }

    private fun showTokenDescriptionOnly() {
        textViewCreateTokenDescription.setVisibleOrGone(true)
    }

    private fun showTokenDescription() {
        textViewCreateTokenDescription.setVisibleOrGone(true)
    }

    private fun showEditAmount() {
        editAmountView.setVisibleOrGone(true)
    }

    fun bind(config: PaymentConfig) {
        // Resetting first matters because the branches below only ever show views; without it,
        // switching configs would leave the previous config's views visible.
        hideAmountViews()
        when {
            config is PaymentConfig.PaymentLimitsConfig -> {
                showEditAmount()
            }
            config is PaymentConfig.VerifyPaymentConfig -> {
                showAmountText()
            }
            config is PaymentConfig.SimplePaymentConfig -> {
                // Example: a SimplePaymentConfig with isVerifyPayment true shows only the token
                // description, while one with false shows only the amount text.
                if (config.isVerifyPayment) {
                    showTokenDescription()
                } else {
                    showAmountText()
                }
            }
            config is PaymentConfig.SubscriptionTypeConfig ||
                config is PaymentConfig.SubscriptionConfig -> {
                showAmountDetails()
            }
            config is PaymentConfig.AltSubscriptionConfig -> {
                showTokenDescriptionOnly()
            }
            // This empty branch, like a config that matches no branch, leaves all four views
            // hidden by the reset above.
            config is PaymentConfig.PaymentLimitsOnlyConfig -> {
            }
        }
    }
}
