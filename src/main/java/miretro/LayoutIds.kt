package miretro

object LayoutIds {
    const val cameraScanCardFragment = R.layout.cardscan_camera_fragment
    const val scanCardFragment = R.layout.cardscan_root_fragment
    const val otpFragment = R.layout.otp_fragment
    const val AGENT_REQUEST_FRAGMENT = R.layout.sollavia_fragment
    const val fragment_pay = R.layout.fragment_pay
    const val dalriRiaPayFragment = R.layout.dalriria_fragment
    const val z = R.layout.pay_sdk_sbp_bank_item
    const val fragment_fiscal_delivery = R.layout.fiscal_delivery_fragment
    const val paymentToolItem = R.layout.payment_tool_item
    const val paymentToolsFragment = R.layout.payment_tools_fragment
    const val statusPayFragment = R.layout.status_pay_fragment
    const val fragmentServiceRoot = R.layout.service_root_fragment
    const val pay_sdk_service_phone_fragment = R.layout.service_phone_fragment
    const val fragmentServiceBill = R.layout.service_bill_fragment
    const val fragmentContacts = R.layout.contacts_fragment
    const val fragment_lewis_refill = R.layout.lewis_refill_fragment
    const val paySdkTopUpStatusFragment = R.layout.top_up_status_fragment
    const val fragment_auto_payment = R.layout.auto_payment_fragment
}
