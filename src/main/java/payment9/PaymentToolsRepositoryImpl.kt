package payment9

import app.payment.api.PaymentApi
import payment.model2.PaymentData
import app.payment.models.ScenarioType
import payment3.PaymentState
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment7.PaymentToolType
import io.reactivex.rxjava3.core.Observable
import ixradex.relayError
import app.session3.SessionManager

internal class PaymentToolsRepositoryImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : PaymentToolRepository {

    override val toolState: PaymentState
        get() = shareDataRepository.getSharedData().paymentState

    override fun selectTool(tool: PaymentMethodTool) {
        shareDataRepository.getSharedData().paymentState.activeTool = tool
    }

    override fun onErrorResponse() {
        toolState.paymentMethodsData?.paymentMethodTools?.remove(
            toolState.paymentMethodsData?.paymentMethodTools?.firstOrNull {
                it.complexType == PaymentMethodType.EXT_MOBILE_COMMERCE
            },
        )
        toolState.activeTool = null
        ensureSelectedTool()
    }

    override fun getToolsFlow(): Observable<PaymentData> {
        val scenarioType = shareDataRepository.getSharedData().scenarioType
        return Observable.r(scenarioType == ScenarioType.REFILL)
            .m {
                if (it) {
                    paySdkCoreRepository.getService(
                        shareDataRepository.getSessionId(),
                        shareDataRepository.getSharedData().serviceParams?.id ?: "",
                    ).m()
                } else {
                    Observable.r(shareDataRepository.getSharedData().paymentDetails?.simplePaymentMethods!!)
                }
            }
            .i {
                shareDataRepository.clearErrorDomainModel()
            }.relayError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }.s { it }
            .s {
                it.paymentMethods?.let { methods ->
                    methods.sbp?.let { paymentMethodData ->
                        it.paymentMethodTools.add(
                            PaymentMethodTool(
                                toolType = PaymentToolType.SBP,
                                paymentTool = paymentMethodData,
                                cardToken = null,
                                isLoyaltyAvailable = paymentMethodData.isLoyaltyAvailable,
                                isAutoPaymentAvailable =
                                paymentMethodData.isAutoPaymentAvailable,
                                order = paymentMethodData.order,
                                complexType = PaymentMethodType.SBP,
                                complexTypeStr = PaymentMethodType.SBP.keyType,
                                paymentMandatoryInfo = paymentMethodData.paymentMandatoryInfo,
                                isFiscalDeliveryAvailable =
                                paymentMethodData.isFiscalDeliveryAvailable,
                            )
                        )
                    }
                    methods.card?.let { paymentMethodData ->
                        it.paymentMethodTools.add(
                            PaymentMethodTool(
                                toolType = PaymentToolType.NEW_CARD,
                                cardToken = null,
                                isLoyaltyAvailable = paymentMethodData.isLoyaltyAvailable,
                                isAutoPaymentAvailable =
                                paymentMethodData.isAutoPaymentAvailable,
                                order = paymentMethodData.order,
                                complexType = PaymentMethodType.NEW_CARD,
                                complexTypeStr = PaymentMethodType.NEW_CARD.keyType,
                                paymentMandatoryInfo = paymentMethodData.paymentMandatoryInfo,
                                isFiscalDeliveryAvailable =
                                paymentMethodData.isFiscalDeliveryAvailable,
                            )
                        )
                    }
                }
                if (it.paymentMethodTools.size > 1) {
                    it.paymentMethodTools.sortWith(compareBy<PaymentMethodTool> { tool -> tool.order })
                }
                toolState.paymentMethodsData = it
                ensureSelectedTool()
                it
            }
    }

    // Activates the tool flagged as selected; otherwise flags and activates the first one.
    private fun ensureSelectedTool() {
        toolState.apply {
            if (activeTool == null) {
                activeTool = paymentMethodsData?.paymentMethodTools?.firstOrNull { it.isSelected }
                if (activeTool == null) {
                    paymentMethodsData?.paymentMethodTools?.firstOrNull()?.apply {
                        isSelected = true
                        activeTool = this
                    }
                }
            }
        }
    }
}
