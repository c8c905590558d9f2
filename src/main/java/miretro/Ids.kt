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
    const val paySdkMtsPayAccountsRecycler = R.id.paySdkMtsPayAccountsRecycler
    const val paySdkMtsPayPhoneInput = R.id.paySdkMtsPayPhoneInput
    const val paySdkRefillUiSimplePhoneRecycler = R.id.paySdkRefillUiSimplePhoneRecycler
    const val paySdkRefillEmptyView = R.id.paySdkRefillEmptyView
    const val paySdkRefillUiBillEditText = R.id.paySdkRefillUiBillEditText
    const val paySdkRefillUiSimpleBillRecycler = R.id.paySdkRefillUiSimpleBillRecycler
    const val paySdkRefillContactsTitle = R.id.paySdkRefillContactsTitle
    const val paySdkRefillContactsEditText = R.id.paySdkRefillContactsEditText
    const val paySdkRefillContactsRecyclerViewContacts = R.id.paySdkRefillContactsRecyclerViewContacts
    const val paySdkRefillContactsRecyclerViewServices = R.id.paySdkRefillContactsRecyclerViewServices
    const val paySdkRefillContactsBannerPermissionDenied = R.id.paySdkRefillContactsBannerPermissionDenied
    const val paySdkRefillContactsTextViewEmpty = R.id.paySdkRefillContactsTextViewEmpty

}
