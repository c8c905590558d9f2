package miretro

object LayoutIds {
    const val cameraScanCardFragment = R.layout.cardscan_camera_fragment
    const val scanCardFragment = R.layout.cardscan_root_fragment
    const val otpFragment = R.layout.otp_fragment
    const val AGENT_REQUEST_FRAGMENT = R.layout.sollavia_fragment
    const val statusPayFragment = R.layout.status_pay_fragment
}
