package miretro

object LayoutIds {
    const val cameraScanCardFragment = R.layout.cardscan_camera_fragment
}
