package app.resources

import miretro.R

object TextAppearances {
    const val fiscal_delivery = R.style.PaySdkFiscalDelivery
    const val payment_description = R.style.PaySdkPaymentDescription
}
