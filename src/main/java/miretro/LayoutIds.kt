package miretro

object LayoutIds {
    const val cameraScanCardFragment = R.layout.cardscan_camera_fragment
    const val scanCardFragment = R.layout.cardscan_root_fragment
    const val otpFragment = R.layout.otp_fragment
}
