package app.paymentresult

import app.autopay.state.PromoItem
import app.payment.models.ScenarioType
import app.payresult.AutoPaymentResult
import app.payresult.CashbackInfo
import app.payresult.CashbackResultData
import app.payresult.ErrorItemData
import app.payresult.ErrorResultData
import app.payresult.ResultButton
import app.payresult.ResultScreenData
import app.payresult.SimpleResultData
import app.payresult.SubscriptionInfo
import app.session3.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import payment3.RegisterResult
import payment7.OperationResult
import payment9.BannerFilter
import torroza.resolveCard
import payment.ui.utils.getDiscountType
import miretro.Strings

class DefaultResultScreenFactory(
    private val shareDataRepository: SessionManager,
    private val bannerUseCase: BannerFilter
) : ResultScreenFactory {

    
    private fun isAutoPaymentAvailable(): Boolean {
        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        return autoPaymentSettings?.getAutoPaymentStatus() != RegisterResult.REGISTER_SUCCESS &&
                shareDataRepository.getSharedData().getPaymentMethods().getSelectedPaymentMethod()?.isAutoPaymentAvailable() == true
    }

    
    private fun buildAutoPaymentInfo(): AutoPaymentResult? {
        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        
        return if (autoPaymentSettings?.isAutoPaymentOn() == true) {
            AutoPaymentResult(
                status = autoPaymentSettings.getAutoPaymentStatus(),
                resultType = shareDataRepository.getSharedData().getAutoPaymentResultData()
            )
        } else null
    }

    private fun buildButtons(isNeedShowCopyButton: Boolean): List<ResultButton> {
        val buttonsList = mutableListOf(ResultButton.REPEAT)
        if (isNeedShowCopyButton) {
            buttonsList.add(ResultButton.COPY_ERROR)
        }
        if (shareDataRepository.getInitOptions().isCallSupportEnabled()) {
            buttonsList.add(ResultButton.CALL_SUPPORT)
        }
        if (buttonsList.size > 1) {
            buttonsList.sortWith(ButtonOrderComparator())
        }
        return buttonsList
    }

    
    private fun buildErrorScreen(): ErrorResultData {
        return ErrorResultData(
            buttons = buildButtons(isNeedShowCopyButton = false),
            errorModel = shareDataRepository.getErrorDomainModel(),
        )
    }

    
    private fun buildDefaultScreen(): SimpleResultData {
        val errorItemsDataContent = buildInfoItems()
        val scenarioType = shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN

        return SimpleResultData(
            buttons = buildButtons(errorItemsDataContent.isNotEmpty()),
            scenarioType = scenarioType,
            title = getTitle(),
            subtitle = getSubtitle(),
            amountFormat = shareDataRepository.getSharedData().getAmount(),
            paymentMethodName = shareDataRepository.getSharedData().getPaymentMethods().getSelectedPaymentMethod()?.getDisplayTitle(),
            errorModel = shareDataRepository.getErrorDomainModel(),
            errorItemsInfo = errorItemsDataContent,
            autoPaymentResult = buildAutoPaymentInfo()
        )
    }

    
    private fun addScenarioButtons(buttonsList: MutableList<ResultButton>, scenarioType: ScenarioType) {
        // Кнопка проверки статуса платежа (всегда первая)
        if (shareDataRepository.getSharedData().isCheckAvailable()) {
            buttonsList.add(ResultButton.CHECK)
        }

        when (scenarioType) {
            ScenarioType.REFILL -> {
                val selectedMethod = shareDataRepository.getSharedData().getPaymentMethods().getSelectedPaymentMethod()
                val selectedMethodSupportsAutopay = selectedMethod?.isAutoPaymentAvailable() == true

                if (selectedMethodSupportsAutopay) {
                    val params = shareDataRepository.getSharedData().
                                    getAutoPaymentSettings()?.getAutoPaymentParams()


                    // Проверяем статус авторегистрации
                    if (!params.isNullOrEmpty()) {
                        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
                        if (autoPaymentSettings?.getAutoPaymentStatus() == RegisterResult.REGISTER_SUCCESS) {
                            buttonsList.add(ResultButton.AUTO_PAY_OPEN_ACTION)
                        } else {
                            buttonsList.add(ResultButton.AUTO_PAY_CONNECT)
                        }
                    }
                }

                // Кнопка нового пополнения (всегда показываем)
                buttonsList.add(ResultButton.NEW_PAY)
            }
            // Для других сценариев ничего не добавляем
            else -> {}
        }
    }

    
    private fun buildSuccessScreen(paymentSuccessResult: OperationResult): CashbackResultData {
        val (scenarioType: ScenarioType, isVerifyPayment: Boolean?) = shareDataRepository.getSharedData().getScenarioType()?.let { scenario ->
            val isVerify = when(scenario) {
                ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.isVerifyPayment()
                else -> null
            }
            scenario to isVerify
        } ?: (ScenarioType.UNKNOWN to null)

        val buttonsList = mutableListOf<ResultButton>()
        addScenarioButtons(buttonsList, scenarioType)

        val title = getTitle()
        val subtitle = getSubtitle()
        val cashBackInfo = CashbackInfo(
            useCashBack = shareDataRepository.getSharedData().getWithCashBack() ?: false,
            cashBackUseAmount = shareDataRepository.getSharedData().getCashBackUseAmount() ?: 0
        )
        val subscriptionInfo = shareDataRepository.getSharedData().getPaymentDetails()?.let { details ->
            details.getSubscription()?.let { subscriptionInfoEntity ->
                SubscriptionInfo(
                    discountType = details.getDiscountType(),
                    subscriptionInfo = subscriptionInfoEntity,
                )
            }
        }

        val displayTitle = shareDataRepository.getSharedData().getPaymentMethods().getSelectedPaymentMethod()?.getDisplayTitle()

        
        val autoPayment = buildAutoPaymentInfo()
        val operationState = paymentSuccessResult.getStatus()
        
        val autoPaymentPromo = if (isAutoPaymentAvailable() && !hasBannerContent()) {
            findBannerContent()
        } else null

        return CashbackResultData(
            buttons = buttonsList,
            title = title,
            subtitle = subtitle,
            scenarioType = scenarioType,
            amountFormat = shareDataRepository.getSharedData().getAmount(),
            cashBackInfo = cashBackInfo,
            paymentMethodName = displayTitle,
            subscriptionInfo = subscriptionInfo,
            isVerifyPayment = isVerifyPayment,
            autoPaymentResultData = autoPayment,
            operationState = operationState,
            autoPaymentPromo = autoPaymentPromo,
            banner = bannerUseCase.filterBanner(
                shareDataRepository.getSharedData().getPaymentResult()?.getBanner()
            ),
        )
    }

    
    private fun findBannerContent(): PromoItem? {

        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        
        if (autoPaymentSettings != null) {
            val params = autoPaymentSettings.getAutoPaymentParams()[autoPaymentSettings.getCurrentAutoPaymentType()]
            
            if (params != null && params.getPaymentToolPromo() != null) {
                val selectedPaymentMethod = resolveCard(shareDataRepository.getSharedData().getPaymentMethods())
                
                return params.getPaymentToolPromo()
                    ?.get(selectedPaymentMethod?.getValue()) ?: params.getDefaultPromo()
            }
            return params?.getDefaultPromo()
        }
        return null
    }

    
    private fun buildInfoItems(): List<ErrorItemData> {
        val errorItemsDataContent : MutableList<ErrorItemData> = mutableListOf()
        shareDataRepository.getErrorDomainModel()?.let { errorModel ->
            errorItemsDataContent.add(ErrorItemData(Strings.errorCodeHeader, description = errorModel.getErrorCode()))
            errorItemsDataContent.add(ErrorItemData(Strings.sessionIdHeader, description = shareDataRepository.getSessionId()))
            errorItemsDataContent.add(
                ErrorItemData(
                    descriptionHeaderStringId = Strings.errorTimeHeader,
                    description = SimpleDateFormat("hh:mm, dd.MM.yyyy").format(Date(errorModel.getTimeError())),
                )
            )
        }
        return errorItemsDataContent
    }

    private fun buildCardTitle(): String {
        shareDataRepository.getInitOptions().refreshInitOptions()
        return "MIR ··${null} Пример Кошелёк"
    }

    private fun getSubtitle(): String? {
        return when(shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN) {
            ScenarioType.PAYMENT,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.getServiceName()
            ScenarioType.REFILL -> shareDataRepository.getSharedData().getRefillSubtitle()
            else -> ""
        }
    }

    private fun getTitle(): String? {
        return when(shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN) {
            ScenarioType.PAYMENT,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.getMerchantName()
            ScenarioType.REFILL -> shareDataRepository.getSharedData().getServiceParams()?.getName()
            ScenarioType.REFILL_LEWIS -> buildCardTitle()
            else -> ""
        }
    }

    class ButtonOrderComparator : Comparator<ResultButton> {
        override fun compare(o1: ResultButton, o2: ResultButton): Int {
            return o1.ordinal.compareTo(o2.ordinal)
        }
    }

    private fun hasBannerContent(): Boolean {
        return shareDataRepository.getSharedData().getPaymentResult()?.getBanner()?.let { banner ->
            bannerUseCase.isLewisBanner(banner) || !banner.getExtSystemUrl().isNullOrEmpty()
        } ?: false
    }

    override fun createScreen(): ResultScreenData {
        val errorModel = shareDataRepository.getErrorDomainModel()
        if (errorModel?.isErrorIsFatal() == true &&
            shareDataRepository.getSharedData().getPaymentMethods().getSelectedPaymentMethod() == null
        ) {
            return buildErrorScreen()
        }
        shareDataRepository.getSharedData().getPaymentResult()?.let {
            return buildSuccessScreen(it)
        }
        return buildDefaultScreen()
    }

}
