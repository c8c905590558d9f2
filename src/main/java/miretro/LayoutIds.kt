package miretro

object LayoutIds {
    const val cameraScanCardFragment = R.layout.cardscan_camera_fragment
    const val scanCardFragment = R.layout.cardscan_root_fragment
    const val otpFragment = R.layout.otp_fragment
    const val AGENT_REQUEST_FRAGMENT = R.layout.sollavia_fragment
    const val fragmentServiceRoot = R.layout.service_root_fragment
    const val pay_sdk_service_phone_fragment = R.layout.service_phone_fragment
    const val fragmentServiceBill = R.layout.service_bill_fragment
    const val fragmentContacts = R.layout.contacts_fragment
    const val fragment_lewis_refill = R.layout.lewis_refill_fragment
    const val paySdkTopUpStatusFragment = R.layout.top_up_status_fragment
    const val fragment_auto_payment = R.layout.auto_payment_fragment
}
