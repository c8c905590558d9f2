/*
 * Exposes the selectable payment tools and a session identifier, both read from the session's
 * refill init data. Nothing is cached, so every read reflects the current shared data.
 */
package payment9

import app.session3.SessionManager
import app.model.account.PaymentToolItem
import app.model.account.PaymentToolType

/**
 * PaymentMethodRepository class.
 * Builds the list of payment tools from the shared session data.
 * */
internal class PaymentMethodRepository(private val shareDataRepository: SessionManager): PaymentSessionInfo {

    /**
     * The getter rebuilds a new list on each access. The order is the master profile first, then
     * its linked profiles, then generic PHONE and BILL entries. Without a payer profile, the list
     * holds only those two generic entries.
     */
    override val paymentMethods: List<PaymentToolItem> get() {
        val items = arrayListOf<PaymentToolItem>()
        shareDataRepository.sharedData.simpleRefillInit?.payerData?.profile?.let { payerProfile ->
            items.add(
                PaymentToolItem(
                    title = payerProfile.title,
                    subTitle = payerProfile.subTitle,
                    balance = payerProfile.balance,
                    image = payerProfile.image,
                    type = PaymentToolType.ACCOUNT,
                    isMaster = true,
                    phone = payerProfile.phone
                )
            )
            // Linked profiles get isMaster = false and no balance, and unlike the master they
            // carry a bill.
            payerProfile.slaves?.let { linkedProfiles ->
                items.addAll(
                    linkedProfiles.map {
                        PaymentToolItem(
                            title = it.title,
                            subTitle = it.subTitle,
                            image = it.image,
                            type = PaymentToolType.ACCOUNT,
                            isMaster = false,
                            balance = null,
                            phone = it.phone,
                            bill = it.bill
                        )
                    }
                )
            }
        }
        // The PHONE and BILL entries are added whatever the profile state, so the list never has
        // fewer than two items.
        items.add(
            PaymentToolItem(
                type = PaymentToolType.PHONE,
            )
        )
        items.add(
            PaymentToolItem(
                type = PaymentToolType.BILL,
            )
        )

        return items
    }

    /**
     * The master profile's phone serves as the session id. It falls back to an empty string when
     * any link in the chain is missing.
     */
    override val sessionId: String get() {
        return shareDataRepository.sharedData.simpleRefillInit?.payerData?.profile?.phone ?: ""
    }
}
