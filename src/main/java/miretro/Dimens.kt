package miretro

object Dimens {
    const val snackbar_margin_bottom = R.dimen.pay_sdk_snackbar_margin_bottom
}
