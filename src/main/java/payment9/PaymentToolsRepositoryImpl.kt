/*
 * Builds and caches the list of payment tools for the current session and keeps one tool marked as
 * the active choice. toolsFlow either fetches tools from the payment API (refill scenario) or
 * reuses the tools already held in the session's payment details. It then adds SBP and new-card
 * entries and sorts the tools by order. The result is written into the shared PaymentState.
 * selectTool, clearTools and ensureSelectedTool all mutate that same PaymentState object, so the
 * tool list and the active tool stay consistent across callers.
 */
package payment9

import app.payment.api.PaymentApi
import payment.model2.PaymentData
import app.payment.models.ScenarioType
import payment3.PaymentState
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment7.CardType
import io.reactivex.rxjava3.core.Observable
import ixradex.doOnPayError
import app.session3.SessionManager

internal class PaymentToolsRepositoryImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : PaymentToolRepository {

    /**
     * Read from the session on every access, so it always reflects the PaymentState the session
     * currently holds rather than a copy taken at construction.
     */
    override val toolState: PaymentState
        get() = shareDataRepository.getSharedData().paymentState

    override fun selectTool(tool: PaymentMethodTool) {
        // Only replaces the active tool; isSelected flags on the list entries are left as they
        // are.
        shareDataRepository.getSharedData().paymentState.currentPaymentTool = tool
    }

    /**
     * Removes the first EXT_MOBILE_COMMERCE entry by casting the stored list to a mutable one;
     * when none exists nothing is removed. Clearing the active tool before ensureSelectedTool
     * forces a fresh pick from the remaining entries.
     */
    override fun clearTools() {
        (toolState.paymentMethods?.paymentTools as MutableList<PaymentMethodTool?>?)?.remove(
            toolState.paymentMethods?.paymentTools?.firstOrNull {
                it.complexType == PaymentMethodType.EXT_MOBILE_COMMERCE
            },
        )
        toolState.currentPaymentTool = null
        ensureSelectedTool()
    }

    override val toolsFlow: Observable<PaymentData> get() {
        val scenarioType = shareDataRepository.getSharedData().scenarioType
        // Only the REFILL scenario goes to the network; any other scenario emits the
        // simplePaymentMethods already stored in the session.
        return Observable.just(scenarioType == ScenarioType.REFILL)
            .flatMap {
                if (it) {
                    paySdkCoreRepository.getService(
                        shareDataRepository.getSessionId(),
                        shareDataRepository.getSharedData().serviceParams?.id ?: "",
                    ).toObservable()
                } else {
                    Observable.just(shareDataRepository.getSharedData().paymentDetails?.simplePaymentMethods!!)
                }
            }
            .doOnSubscribe {
                // Each new subscription wipes the previous error so a retry starts clean.
                shareDataRepository.clearErrorDomainModel()
            }.doOnPayError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }.map { it }
            .map {
                // The SBP and new-card entries are added only when no tool of that type exists
                // yet. The list is mutated in place and kept in the session, so a second emission
                // or subscription does not add duplicates.
                it.paymentMethods?.let { methods ->
                    methods.sbp?.takeIf { _ ->
                        it.paymentTools.none { tool -> tool.complexType == PaymentMethodType.SBP }
                    }?.let { paymentMethodData ->
                        (it.paymentTools as MutableList<PaymentMethodTool>).add(
                            PaymentMethodTool(
                                cardType = CardType.SBP,
                                sbp = paymentMethodData,
                                id = null,
                                isLoyaltyAvailable = paymentMethodData.loyaltyAvailable,
                                isAutoPaymentAvailable =
                                paymentMethodData.autoPaymentAvailable,
                                order = paymentMethodData.order,
                                complexType = PaymentMethodType.SBP,
                                complexTypeStr = PaymentMethodType.SBP.value,
                                paymentMandatoryInfo = paymentMethodData.paymentMandatoryInfo,
                                isFiscalDeliveryAvailable =
                                paymentMethodData.fiscalDeliveryAvailable, toolTipText = null,
                            )
                        )
                    }
                    methods.card?.takeIf { _ ->
                        it.paymentTools.none { tool -> tool.complexType == PaymentMethodType.NEW_CARD }
                    }?.let { paymentMethodData ->
                        (it.paymentTools as MutableList<PaymentMethodTool>).add(
                            PaymentMethodTool(
                                cardType = CardType.NEW_CARD,
                                id = null,
                                isLoyaltyAvailable = paymentMethodData.isLoyaltyAvailable,
                                isAutoPaymentAvailable =
                                paymentMethodData.isAutoPaymentAvailable,
                                order = paymentMethodData.order,
                                complexType = PaymentMethodType.NEW_CARD,
                                complexTypeStr = PaymentMethodType.NEW_CARD.value,
                                paymentMandatoryInfo = paymentMethodData.paymentMandatoryInfo,
                                isFiscalDeliveryAvailable =
                                paymentMethodData.isFiscalDeliveryAvailable, toolTipText = null,
                            )
                        )
                    }
                }
                // Sorts ascending by order. For example, orders 3, 1, 2 become 1, 2, 3. A list of
                // zero or one entries is left untouched.
                if (it.paymentTools.size > 1) {
                    (it.paymentTools as MutableList<PaymentMethodTool>).sortWith(compareBy<PaymentMethodTool> { tool -> tool.order })
                }
                toolState.paymentMethods = it
                // Runs after the list is stored so that a selection can be made from the new
                // tools. An already active tool is kept.
                ensureSelectedTool()
                it
            }
    }

    // Activates the tool flagged as selected; otherwise flags and activates the first one.
    private fun ensureSelectedTool() {
        toolState.apply {
            // Only acts when no tool is active, so a choice made through selectTool survives a
            // reload.
            if (currentPaymentTool == null) {
                currentPaymentTool = paymentMethods?.paymentTools?.firstOrNull { it.isSelected }
                if (currentPaymentTool == null) {
                    // With a null or empty list, the active tool stays null.
                    paymentMethods?.paymentTools?.firstOrNull()?.apply {
                        isSelected = true
                        currentPaymentTool = this
                    }
                }
            }
        }
    }
}
