package app.camera

import miretro.R

object IdRes {
    const val mtsCameraCardReaderView = R.id.mtsCameraCardReaderView
    const val mtsCameraCardReaderSmartDraw = R.id.mtsCameraCardReaderSmartDraw
}

object LayoutRes {
    const val cameraCardReaderView = R.layout.pay_sdk_camera_card_reader_view
}

object ColorRes {
    const val activeFrame = R.color.pay_sdk_camera_active_frame
    const val dimBackground = R.color.pay_sdk_camera_dim_background
    const val hintText = R.color.pay_sdk_camera_hint_text
    const val idleFrame = R.color.pay_sdk_camera_idle_frame
    const val overlay = R.color.pay_sdk_camera_overlay
}

object DimenRes {
    const val activeStrokeWidth = R.dimen.pay_sdk_camera_active_stroke_width
    const val frameCornerRadius = R.dimen.pay_sdk_camera_frame_corner_radius
    const val frameMargin = R.dimen.pay_sdk_camera_frame_margin
    const val hintBottomPadding = R.dimen.pay_sdk_camera_hint_bottom_padding
    const val hintHorizontalPadding = R.dimen.pay_sdk_camera_hint_horizontal_padding
    const val idleStrokeWidth = R.dimen.pay_sdk_camera_idle_stroke_width
    const val overlayCornerRadius = R.dimen.pay_sdk_camera_overlay_corner_radius
}

object StringRes {
    const val idleHint = R.string.pay_sdk_camera_idle_hint
    const val recognizingHint = R.string.pay_sdk_camera_recognizing_hint
}
