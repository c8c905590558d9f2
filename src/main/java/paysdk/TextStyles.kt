package paysdk

object TextStyles {
    const val currentAmount = R.style.PaySdkCurrentAmount
    const val initialAmount = R.style.PaySdkInitialAmount
}
