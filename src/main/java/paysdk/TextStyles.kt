package paysdk

object TextStyles {
    const val currentAmount = R.style.PaySdkSubscriptionCurrentAmount
    const val initialAmount = R.style.PaySdkSubscriptionInitialAmount
}
