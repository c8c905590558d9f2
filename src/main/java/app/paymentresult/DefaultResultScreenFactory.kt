/*
 * Builds the payment result screen model from the session's shared data. createScreen picks one of
 * three shapes: an error screen, a success screen with cashback, subscription, autopay and banner
 * data, or a default screen with error details. Every helper reads current state from
 * shareDataRepository on each call rather than caching it, so the result reflects whatever the
 * session holds when createScreen runs. Error and default screens get their buttons from
 * buildButtons, and the success screen gets its buttons from addScenarioButtons. bannerUseCase
 * filters the success banner and also decides whether an autopay promo is looked up.
 */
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
import payment9.getErrorDomainModel
import payment9.getInitOptions
import payment9.getSessionId
import payment9.getSharedData
import torroza.resolveCard
import payment.ui.utils.getDiscountType
import miretro.Strings

internal class DefaultResultScreenFactory(
    private val shareDataRepository: SessionManager,
    private val bannerUseCase: BannerFilter
) : ResultScreenFactory {

    
    /**
     * True only when autopay is not yet registered and the current payment tool reports autopay as
     * available. Null settings count as not registered, and a missing tool yields false.
     */
    private fun isAutoPaymentAvailable(): Boolean {
        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        return autoPaymentSettings?.autoPaymentStatus != RegisterResult.REGISTER_SUCCESS &&
                shareDataRepository.getSharedData().getPaymentTools().currentPaymentTool?.isAutoPaymentAvailable == true
    }

    
    /**
     * Returns autopay status and result data only when the settings mark autopay as on. Otherwise,
     * including when settings are null, the screen gets no autopay block.
     */
    private fun buildAutoPaymentInfo(): AutoPaymentResult? {
        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        
        return if (autoPaymentSettings?.isAutoPaymentOn == true) {
            AutoPaymentResult(
                autoPaymentStatusType = autoPaymentSettings.autoPaymentStatus,
                resultFromAutoPayment = shareDataRepository.getSharedData().getAutoPaymentResultData()
            )
        } else null
    }

    /**
     * REPEAT is always present, while COPY_ERROR and CALL_SUPPORT are optional. Sorting by enum
     * ordinal makes the shown order follow the declaration order of ResultButton rather than the
     * order of the add calls. A single-item list skips the sort.
     */
    private fun buildButtons(isNeedShowCopyButton: Boolean): List<ResultButton> {
        val buttonsList = mutableListOf(ResultButton.REPEAT)
        if (isNeedShowCopyButton) {
            buttonsList.add(ResultButton.COPY_ERROR)
        }
        if (shareDataRepository.getInitOptions().isSupportAvailable) {
            buttonsList.add(ResultButton.CALL_SUPPORT)
        }
        if (buttonsList.size > 1) {
            buttonsList.sortWith(ButtonOrderComparator())
        }
        return buttonsList
    }

    
    /**
     * The copy button is never offered on the fatal error screen, so it shows only repeat and, if
     * enabled, support.
     */
    private fun buildErrorScreen(): ErrorResultData {
        return ErrorResultData(
            buttons = buildButtons(isNeedShowCopyButton = false),
            error = shareDataRepository.getErrorDomainModel(),
        )
    }

    
    private fun buildDefaultScreen(): SimpleResultData {
        // This list is non-empty exactly when an error model exists, so it also decides whether
        // the copy-error button appears.
        val errorItemsDataContent = buildInfoItems()
        val scenarioType = shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN

        return SimpleResultData(
            buttons = buildButtons(errorItemsDataContent.isNotEmpty()),
            scenarioType = scenarioType,
            serviceName = getTitle(),
            payDetails = getSubtitle(),
            amount = shareDataRepository.getSharedData().getAmount(),
            paymentToolsName = shareDataRepository.getSharedData().getPaymentTools().currentPaymentTool?.getDisplayTitle(),
            error = shareDataRepository.getErrorDomainModel(),
            errorVHData = errorItemsDataContent,
            autoPaymentData = buildAutoPaymentInfo()
        )
    }

    
    /**
     * Appends to the caller's list without sorting, so insertion order is display order. Only
     * REFILL adds scenario buttons. For REFILL with a tool supporting autopay and non-empty
     * autopay params, a registered autopay adds AUTO_PAY_OPEN_ACTION and any other status adds
     * AUTO_PAY_CONNECT. NEW_PAY is then always appended for REFILL. Other scenarios get at most
     * CHECK.
     */
    private fun addScenarioButtons(buttonsList: MutableList<ResultButton>, scenarioType: ScenarioType) {
        // Кнопка проверки статуса платежа (всегда первая)
        if (shareDataRepository.getSharedData().isCheckAvailable()) {
            buttonsList.add(ResultButton.CHECK)
        }

        when (scenarioType) {
            ScenarioType.REFILL -> {
                val selectedMethod = shareDataRepository.getSharedData().getPaymentTools().currentPaymentTool
                val selectedMethodSupportsAutopay = selectedMethod?.isAutoPaymentAvailable == true

                if (selectedMethodSupportsAutopay) {
                    val params = shareDataRepository.getSharedData().
                                    getAutoPaymentSettings()?.autoPaymentParams


                    // Проверяем статус авторегистрации
                    if (!params.isNullOrEmpty()) {
                        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
                        if (autoPaymentSettings?.autoPaymentStatus == RegisterResult.REGISTER_SUCCESS) {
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
        // Pairs the scenario with the verify flag. The flag is read only for PAYMENT_TOKEN_CREATE
        // and stays null for every other scenario. A missing scenario becomes UNKNOWN with a null
        // flag.
        val (scenarioType: ScenarioType, isVerifyPayment: Boolean?) = shareDataRepository.getSharedData().getScenarioType()?.let { scenario ->
            val isVerify = when(scenario) {
                ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.isVerifyPayment
                else -> null
            }
            scenario to isVerify
        } ?: (ScenarioType.UNKNOWN to null)

        val buttonsList = mutableListOf<ResultButton>()
        // The list starts empty, so CHECK, when available, is the first button.
        addScenarioButtons(buttonsList, scenarioType)

        val title = getTitle()
        val subtitle = getSubtitle()
        // Missing cashback values default to no cashback and an amount of 0.
        val cashBackInfo = CashbackInfo(
            withCashBack = shareDataRepository.getSharedData().getWithCashBack() ?: false,
            cashBackUseAmount = shareDataRepository.getSharedData().getCashBackUseAmount() ?: 0
        )
        // Null unless payment details exist and carry a subscription.
        val subscriptionInfo = shareDataRepository.getSharedData().getPaymentDetails()?.let { details ->
            details.subscription?.let { subscriptionInfoEntity ->
                SubscriptionInfo(
                    subscriptionType = details.getDiscountType(),
                    subscription = subscriptionInfoEntity,
                )
            }
        }

        val displayTitle = shareDataRepository.getSharedData().getPaymentTools().currentPaymentTool?.getDisplayTitle()

        
        val autoPayment = buildAutoPaymentInfo()
        val operationState = paymentSuccessResult.status
        
        // The promo is looked up only when autopay can still be offered and the success banner has
        // no content of its own, per hasBannerContent. The banner itself is still passed through
        // the filter below either way.
        val autoPaymentPromo = if (isAutoPaymentAvailable() && !hasBannerContent()) {
            findBannerContent()
        } else null

        return CashbackResultData(
            buttons = buttonsList,
            serviceName = title,
            payDetails = subtitle,
            scenarioType = scenarioType,
            amount = shareDataRepository.getSharedData().getAmount(),
            resultCashbackInfo = cashBackInfo,
            paymentToolsName = displayTitle,
            subscriptionInfo = subscriptionInfo,
            isVerifyPayment = isVerifyPayment,
            autoPaymentData = autoPayment,
            paymentStatusType = operationState,
            autoPaymentPromo = autoPaymentPromo,
            banner = bannerUseCase.filterBanner(
                shareDataRepository.getSharedData().getPaymentSuccessResult()?.banner
            ),
        )
    }

    
    /**
     * Uses the params stored under currentAutoPaymentType. When they carry a paymentToolPromo map,
     * the entry keyed by the resolved card's value wins and defaultPromo is the fallback, so a map
     * without that key yields defaultPromo. Missing settings or missing params yield null.
     */
    private fun findBannerContent(): PromoItem? {

        val autoPaymentSettings = shareDataRepository.getSharedData().getAutoPaymentSettings()
        
        if (autoPaymentSettings != null) {
            val params = autoPaymentSettings.autoPaymentParams[autoPaymentSettings.currentAutoPaymentType]
            
            if (params != null && params.paymentToolPromo != null) {
                val selectedPaymentMethod = shareDataRepository.getSharedData().getPaymentTools().resolveCard
                
                return params.paymentToolPromo
                    ?.get(selectedPaymentMethod?.value) ?: params.defaultPromo
            }
            return params?.defaultPromo
        }
        return null
    }

    
    /**
     * Produces either no rows or three rows: error code, session id and error time, in that order.
     */
    private fun buildInfoItems(): List<ErrorItemData> {
        val errorItemsDataContent : MutableList<ErrorItemData> = mutableListOf()
        shareDataRepository.getErrorDomainModel()?.let { errorModel ->
            errorItemsDataContent.add(ErrorItemData(Strings.errorCodeHeader, description = errorModel.errorCode))
            errorItemsDataContent.add(ErrorItemData(Strings.sessionIdHeader, description = shareDataRepository.getSessionId()))
            errorItemsDataContent.add(
                ErrorItemData(
                    name = Strings.errorTimeHeader,
                    description = SimpleDateFormat("HH:mm, dd.MM.yyyy").format(Date(errorModel.timeError)),
                )
            )
        }
        return errorItemsDataContent
    }

    private fun buildCardTitle(): String {
        shareDataRepository.getInitOptions().lewisOptions
        return "MIR ··${null} Пример Кошелёк"
    }

    /**
     * The subtitle source depends on the scenario. Payment, subscription and token scenarios use
     * the service name from payment details, and REFILL uses pay details. Any other scenario,
     * including a missing one, gets an empty string. A null result means the chosen source is
     * absent.
     */
    private fun getSubtitle(): String? {
        return when(shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN) {
            ScenarioType.PAYMENT,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.serviceName
            ScenarioType.REFILL -> shareDataRepository.getSharedData().getPayDetails()
            else -> ""
        }
    }

    /**
     * Uses the same scenario grouping as getSubtitle but reads the merchant name, the service
     * params name for REFILL, and buildCardTitle for REFILL_LEWIS. Unlisted scenarios give an
     * empty string.
     */
    private fun getTitle(): String? {
        return when(shareDataRepository.getSharedData().getScenarioType() ?: ScenarioType.UNKNOWN) {
            ScenarioType.PAYMENT,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.getSharedData().getPaymentDetails()?.merchantName
            ScenarioType.REFILL -> shareDataRepository.getSharedData().getServiceParams()?.name
            ScenarioType.REFILL_LEWIS -> buildCardTitle()
            else -> ""
        }
    }

    /**
     * Compares by ordinal only, which matches the enum's natural order.
     */
    class ButtonOrderComparator : Comparator<ResultButton> {
        override fun compare(o1: ResultButton, o2: ResultButton): Int {
            return o1.ordinal.compareTo(o2.ordinal)
        }
    }

    /**
     * True when the success result has a banner that bannerUseCase treats as a lewis banner or
     * that has a non-empty extSystemUrl. No success result or no banner gives false.
     */
    private fun hasBannerContent(): Boolean {
        return shareDataRepository.getSharedData().getPaymentSuccessResult()?.banner?.let { banner ->
            bannerUseCase.isLewisBanner(banner) || !banner.extSystemUrl.isNullOrEmpty()
        } ?: false
    }

    /**
     * Checks run in a fixed order. A fatal error with no current payment tool wins even if a
     * success result exists. Otherwise any success result builds the success screen, even
     * alongside a non-fatal error, and the default screen covers the rest. A fatal error with a
     * tool selected therefore still reaches the success or default screen.
     */
    override fun createScreen(): ResultScreenData {
        val errorModel = shareDataRepository.getErrorDomainModel()
        if (errorModel?.errorIsFatal == true &&
            shareDataRepository.getSharedData().getPaymentTools().currentPaymentTool == null
        ) {
            return buildErrorScreen()
        }
        shareDataRepository.getSharedData().getPaymentSuccessResult()?.let {
            return buildSuccessScreen(it)
        }
        return buildDefaultScreen()
    }

}
