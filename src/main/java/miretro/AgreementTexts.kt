package miretro

object AgreementTexts {
    const val accentText = R.color.pay_sdk_agreement_accent_text
    const val agreement_default = R.color.pay_sdk_agreement_agreement_default
    const val agreement_visited = R.color.pay_sdk_agreement_agreement_visited
    const val amountText = R.color.pay_sdk_agreement_amount_text
    const val balance_low = R.color.pay_sdk_agreement_balance_low
    const val balance_normal = R.color.pay_sdk_agreement_balance_normal
    const val initialAmountText = R.color.pay_sdk_agreement_initial_amount_text
    const val link_default = R.color.pay_sdk_agreement_link_default
    const val link_visited = R.color.pay_sdk_agreement_link_visited
    const val primaryText = R.color.pay_sdk_agreement_primary_text
    const val primary_text = R.color.pay_sdk_agreement_primary_text
    const val secondary_text = R.color.pay_sdk_agreement_secondary_text
}
