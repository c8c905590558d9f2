package app.pay.refill

import android.view.View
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
        livedata.setVisibleOrGone(editAmountView, false)
        livedata.setVisibleOrGone(textViewAmount, false)
        livedata.setVisibleOrGone(textViewCreateTokenDescription, false)
        livedata.setVisibleOrGone(textViewAmountDescription, false)
    }

    private fun showAmountDetails() {
        livedata.setVisibleOrGone(textViewAmount, true)
        livedata.setVisibleOrGone(textViewAmountDescription, true)
    }

    private fun showAmountText() {
        livedata.setVisibleOrGone(textViewAmount, true)
    }

    private fun showTokenDescriptionOnly() {
        livedata.setVisibleOrGone(textViewCreateTokenDescription, true)
    }

    private fun showTokenDescription() {
        livedata.setVisibleOrGone(textViewCreateTokenDescription, true)
    }

    private fun showEditAmount() {
        livedata.setVisibleOrGone(editAmountView, true)
    }

    fun bind(config: PaymentConfig) {
        hideAmountViews()
        when {
            config is PaymentConfig.PaymentLimitsConfig -> {
                showEditAmount()
            }
            config is PaymentConfig.VerifyPaymentConfig -> {
                showAmountText()
            }
            config is PaymentConfig.SimplePaymentConfig -> {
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
            config is PaymentConfig.PaymentLimitsOnlyConfig -> {
            }
        }
    }
}
