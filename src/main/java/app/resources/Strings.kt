package app.resources

import miretro.R

object Strings {
    const val autopayment_single_balance = R.string.pay_sdk_autopayment_single_balance
    const val autopayment_single_schedule = R.string.pay_sdk_autopayment_single_schedule
    const val fiscal_delivery_options = R.string.pay_sdk_fiscal_delivery_options
    const val fiscal_delivery_to = R.string.pay_sdk_fiscal_delivery_to
    const val image_url_size_suffix = R.string.pay_sdk_image_url_size_suffix
    const val image_url_suffix = R.string.pay_sdk_image_url_suffix
    const val payment_new_card_name = R.string.pay_sdk_payment_new_card_name
    const val payment_title_desc_part_1 = R.string.pay_sdk_payment_title_desc_part_1
    const val payment_title_desc_part_3 = R.string.pay_sdk_payment_title_desc_part_3
    const val payment_tool_balance = R.string.pay_sdk_payment_tool_balance
    const val payment_tool_new_card = R.string.pay_sdk_payment_tool_new_card
    const val sbp_subtitle = R.string.pay_sdk_sbp_subtitle
    const val sbp_title = R.string.pay_sdk_sbp_title
}
