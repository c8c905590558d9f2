package miretro

object Ids {
    const val emailButton = R.id.emailButton
    const val phoneButton = R.id.phoneButton
    const val noneButton = R.id.noneButton
    const val paySdkMtsPayCameraView = R.id.paySdkMtsPayCameraView
    const val paySdkMtsPayCameraViewGroup = R.id.paySdkMtsPayCameraViewGroup
    const val paySdkMtsPayCameraPermissionGroup = R.id.paySdkMtsPayCameraPermissionGroup
    const val paySdkMtsPayButtonOpenCameraPermission = R.id.paySdkMtsPayButtonOpenCameraPermission
    const val paySdkMtsPayTorchButton = R.id.paySdkMtsPayTorchButton
    const val paySdkMtsPayCameraReturnButton = R.id.paySdkMtsPayCameraReturnButton
    const val scanMethodTabs = R.id.scanMethodTabs
    const val scanMethodPager = R.id.scanMethodPager
    const val paySdkRefillUiTitle = R.id.paySdkRefillUiTitle
    const val paySdkRefillUiOTP = R.id.paySdkRefillUiOTP
    const val WEB_VIEW = R.id.sollaviaWebView
    const val PROGRESS = R.id.sollaviaProgress
    const val TITLE_VIEW = R.id.paySdkRefillUiTitle
    const val TITLE = R.id.sollaviaTitle
    const val DESCRIPTION = R.id.sollaviaDescription
    const val paySdkMtsPayButtonBottom = R.id.paySdkMtsPayButtonBottom
    const val paySdkSbpButtonContainer = R.id.paySdkSbpButtonContainer
}
