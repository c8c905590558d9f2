/*
 * Builds the payment screen configuration from session data held by SessionManager, and keeps the
 * bank-app open state in that same data. The config property reads the scenario type on every
 * access and picks one PaymentConfig subtype. It fills amounts, title and subscription details
 * from the stored payment details or, for refills, from the service parameters. applyCashBack
 * later rebuilds such a config with a recalculated cashback amount. setState, isBankEnabled and
 * hasCashBack all share the bankAppOpenResult field, and hasCashBack resets it, so the order of
 * those calls changes their results.
 */
package payment9

import app.bank.BankUrlInfo
import app.payment.models.PaymentDetails
import app.payment.models.ScenarioType
import app.session3.SessionManager
import payment.ui.utils.getDiscountType
import payment.ui.utils.replaceSpacesWithNbsp
import payment.ui.utils.toIntegerScaleIfWhole
import payment3.BankAppOpenResult
import payment6.AmountConfig
import payment6.AmountType
import payment6.PaymentConfig
import payment6.PaymentConfig.AltSubscriptionConfig
import payment6.PaymentConfig.PaymentLimitsConfig
import payment6.PaymentConfig.PaymentLimitsOnlyConfig
import payment6.PaymentConfig.SimplePaymentConfig
import payment6.PaymentConfig.SubscriptionConfig
import payment6.PaymentConfig.SubscriptionTypeConfig
import payment6.PaymentConfig.VerifyPaymentConfig
import payment6.SubscriptionType
import java.math.BigDecimal

internal class PaymentConfigProvider(
    private val shareDataRepository: SessionManager
) : PaymentStateStore {

    /**
     * Computed on every read, not cached, so changes to session data show up in the next read; a
     * missing scenario type counts as UNKNOWN and gets the same VerifyPaymentConfig as PAYMENT.
     */
    override val config: PaymentConfig get() = when (getFlowState()) {
        ScenarioType.PAYMENT,
        ScenarioType.UNKNOWN,
        -> VerifyPaymentConfig(
            amountConfig = buildPaymentConfig(),
            title = getPaymentTitle(),
            isVerifyPayment = isRecurring()
        )
        ScenarioType.PAYMENT_TOKEN_CREATE -> SimplePaymentConfig(
            amountConfig = buildPaymentConfig(),
            title = getPaymentTitle(),
            isVerifyPayment = isRecurring()
        )
        // Both subscription-creation scenarios call buildSubscriptionInfo, which throws when
        // paymentDetails is null, so these scenarios need payment details stored first.
        ScenarioType.SUBSCRIPTION_CREATE,
        ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
        -> SubscriptionTypeConfig(
            subscriptionType = buildSubscriptionInfo(),
            amountConfig = buildPaymentConfig(),
            title = getPaymentTitle(),
            isVerifyPayment = isRecurring(),
            subscription = getPaymentInfo()?.subscription
        )
        ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE -> AltSubscriptionConfig(
            amountConfig = buildPaymentConfig(),
            title = getPaymentTitle(),
            isVerifyPayment = isRecurring(),
            subscription = getPaymentInfo()?.subscription
        )
        ScenarioType.SUBSCRIPTION_RECOVERY -> SubscriptionConfig(
            amountConfig = buildPaymentConfig(),
            subscription = getPaymentInfo()?.subscription,
            title = getPaymentTitle(),
            isVerifyPayment = isRecurring()
        )
        // Refill takes its limits from serviceParams: the minimum falls back to 1 when no limit is
        // set, the maximum stays null, and the title joins the service name and pay details.
        ScenarioType.REFILL -> PaymentLimitsConfig(
            minLimits = shareDataRepository.sharedData.serviceParams?.amountLimit?.min ?: BigDecimal(1),
            maxLimits = shareDataRepository.sharedData.serviceParams?.amountLimit?.max,
            isPresettedService = shareDataRepository.sharedData.isPresettedService,
            isAutoPaymentOn = shareDataRepository.sharedData.autoPaymentSettings?.isAutoPaymentOn ?: false,
            amountType = resolveRecommendationType(),
            serviceDescriptionInfo = shareDataRepository.sharedData.serviceDescriptionInfo,
            serviceRecommendation = shareDataRepository.sharedData.serviceParams?.recommendation,
            amountConfig = buildRefillAmountConfig(),
            isVerifyPayment = isRecurring(),
            title = buildRefillDescription()
        )
        // Uses the same minimum fallback as refill, but the amount type is always DEFAULT and the
        // starting amount is a fixed 1000.
        ScenarioType.REFILL_LEWIS -> PaymentLimitsOnlyConfig(
            minLimits = shareDataRepository.sharedData.serviceParams?.amountLimit?.min ?: BigDecimal.ONE,
            maxLimits = shareDataRepository.sharedData.serviceParams?.amountLimit?.max,
            amountType = AmountType.DEFAULT,
            amountConfig = buildDefaultAmountConfig(),
            title = buildLewisDescription()
        )
    }

    /**
     * Stores the bank-app result in shared session data, where isBankEnabled and hasCashBack read
     * it.
     */
    override fun setState(state: BankAppOpenResult) {
        shareDataRepository.sharedData.bankAppOpenResult = state
    }

    /**
     * Returns false after any hasCashBack call until setState runs again, because that call
     * overwrites the state with CANCELED.
     */
    override val isBankEnabled: Boolean get() {
        return shareDataRepository.sharedData.bankAppOpenResult == BankAppOpenResult.OPEN_DEFAULT
    }

    override fun getFlowState(): ScenarioType = shareDataRepository.sharedData.scenarioType ?: ScenarioType.UNKNOWN

    /**
     * Reads and resets: returns true only for OPEN_APP, then sets CANCELED, so a second call
     * returns false until setState is called again.
     */
    override fun hasCashBack(): Boolean {
        val wasOpenedInApp = shareDataRepository.sharedData.bankAppOpenResult == BankAppOpenResult.OPEN_APP
        shareDataRepository.sharedData.bankAppOpenResult = BankAppOpenResult.CANCELED
        return wasOpenedInApp
    }

    /**
     * Copies the matched config subtypes with every field kept except amountConfig, which is
     * recalculated; types not matched below are returned as they are.
     */
    override fun applyCashBack(
        currentConfig: PaymentConfig,
        cashBackAmount: Int,
        isUseCashBack: Boolean
    ): PaymentConfig {
        val config = when (currentConfig) {
            is SubscriptionTypeConfig -> {
                SubscriptionTypeConfig(subscriptionType = currentConfig.subscriptionType, subscription = currentConfig.subscription, isVerifyPayment = currentConfig.isVerifyPayment, title = currentConfig.title,
                    amountConfig = applyCashBackToConfig(
                        currentConfig.amountConfig,
                        cashBackAmount,
                        isUseCashBack
                    )
                )
            }
            is SubscriptionConfig -> {
                SubscriptionConfig(subscription = currentConfig.subscription, isVerifyPayment = currentConfig.isVerifyPayment, title = currentConfig.title,
                    amountConfig = applyCashBackToConfig(
                        currentConfig.amountConfig,
                        cashBackAmount,
                        isUseCashBack
                    )
                )
            }
            is AltSubscriptionConfig -> {
                AltSubscriptionConfig(subscription = currentConfig.subscription, isVerifyPayment = currentConfig.isVerifyPayment, title = currentConfig.title,
                    amountConfig = applyCashBackToConfig(
                        currentConfig.amountConfig,
                        cashBackAmount,
                        isUseCashBack
                    )
                )
            }
            is SimplePaymentConfig -> {
                SimplePaymentConfig(isVerifyPayment = currentConfig.isVerifyPayment, title = currentConfig.title,
                    amountConfig = applyCashBackToConfig(
                        currentConfig.amountConfig,
                        cashBackAmount,
                        isUseCashBack
                    )
                )
            }
            is VerifyPaymentConfig -> {
                VerifyPaymentConfig(isVerifyPayment = currentConfig.isVerifyPayment, title = currentConfig.title,
                    amountConfig = applyCashBackToConfig(
                        currentConfig.amountConfig,
                        cashBackAmount,
                        isUseCashBack
                    )
                )
            }
            else -> currentConfig
        }
        return config
    }

    /**
     * Stores the bank URL info in the session's payment state and does nothing else.
     */
    override fun performBankStart(bankStartAction: BankUrlInfo) {
        shareDataRepository.sharedData.paymentState.bankStartAction = bankStartAction
    }

    /**
     * Base amount for non-refill scenarios: the current amount defaults to zero, and the session
     * cashback amount (0 if unset) is subtracted with a floor of one, so 100 with cashback 30
     * gives 70.
     */
    private fun buildPaymentConfig() = AmountConfig(
        currentAmount = getPaymentInfo()?.amountInfo?.currentAmount ?: BigDecimal.ZERO,
        initialAmount = getPaymentInfo()?.amountInfo?.initialAmount,
        amountWithCashBack = subtractAmount(getPaymentInfo()?.amountInfo?.currentAmount ?: BigDecimal.ZERO, shareDataRepository.sharedData.cashBackAmount ?: 0),
        // 643 is the ISO 4217 numeric code of the Russian rouble
        isShowCurrencySymbol = getPaymentInfo()?.currency == "643",
        isShowAmountWithCashBack = isCashbackApplied(shareDataRepository.sharedData.isUseCashback),
    )

    /**
     * Starts from the recommended amount, or 550 when the service has no recommendation;
     * toIntegerScaleIfWhole is applied in either case.
     */
    private fun buildRefillAmountConfig(): AmountConfig {
        shareDataRepository.initOptions.refillOptions
        return AmountConfig(
            currentAmount = (shareDataRepository.sharedData.serviceParams?.recommendation?.amount ?: BigDecimal(550)).toIntegerScaleIfWhole()
        )
    }

    private fun buildDefaultAmountConfig() = AmountConfig(
        currentAmount = BigDecimal(1000)
    )

    /**
     * Joins the name and pay details with a comma, and pay details go through
     * replaceSpacesWithNbsp; StringBuilder appends a null part as the text null.
     */
    private fun buildRefillDescription(): String {
        return buildString {
            append(shareDataRepository.sharedData.serviceParams?.name)
            append(", ")
            append(shareDataRepository.sharedData.payDetails?.replaceSpacesWithNbsp())
        }
    }

    /**
     * Builds the same text as buildRefillDescription, for the REFILL_LEWIS scenario.
     */
    private fun buildLewisDescription(): String {
        return buildString {
            append(shareDataRepository.sharedData.serviceParams?.name)
            append(", ")
            append(shareDataRepository.sharedData.payDetails?.replaceSpacesWithNbsp())
        }
    }

    /**
     * Cashback shows only in the PAYMENT scenario; UNKNOWN, subscription and token flows get false
     * even when the user flag is set.
     */
    private fun isCashbackApplied(isUseCashback: Boolean): Boolean {
        return isUseCashback && getFlowState() == ScenarioType.PAYMENT
    }

    /**
     * Keeps the current amount, initial amount and currency flag, and recomputes only the cashback
     * amount and its visibility; for example, current 50 with cashback 60 gives 1, not -10.
     */
    private fun applyCashBackToConfig(
        currentAmountConfig: AmountConfig,
        cashBackAmount: Int,
        isUseCashback: Boolean
    ) =
        AmountConfig(
            currentAmount = currentAmountConfig.currentAmount,
            initialAmount = currentAmountConfig.initialAmount,
            amountWithCashBack = subtractAmount(currentAmountConfig.currentAmount, cashBackAmount),
            isShowCurrencySymbol = currentAmountConfig.isShowCurrencySymbol,
            isShowAmountWithCashBack = isCashbackApplied(isUseCashback)
        )

    /**
     * Throws NullPointerException when no payment details are stored.
     */
    private fun buildSubscriptionInfo(): SubscriptionType {
        return getPaymentInfo()!!.getDiscountType()
    }

    private fun getPaymentInfo(): PaymentDetails? = shareDataRepository.sharedData.paymentDetails

    /**
     * Prefers serviceName, then merchantName, and falls back to an empty title.
     */
    private fun getPaymentTitle() = getPaymentInfo()?.serviceName ?: getPaymentInfo()?.merchantName ?: ""

    /**
     * Returns false when no payment details are stored.
     */
    private fun isRecurring() = getPaymentInfo()?.isVerifyPayment ?: false

    // Never lets the amount drop below one
    private fun subtractAmount(currentAmount: BigDecimal, amount: Int): BigDecimal {
        // For example, 100 minus 30 gives 70, while 25 minus 30 gives -5, which becomes 1. The
        // comparison uses compareTo, so scale is ignored and 1.00 is treated as one.
        val result = currentAmount.subtract(BigDecimal(amount))
        return if (result <= BigDecimal.ONE) BigDecimal.ONE else result
    }

    /**
     * Returns RECOMMENDATION whenever the service offers a recommended amount, the same amount
     * buildRefillAmountConfig starts from; otherwise returns DEFAULT, which pairs with the 550
     * fallback.
     */
    private fun resolveRecommendationType(): AmountType {
        shareDataRepository.initOptions.refillOptions
        return if (shareDataRepository.sharedData.serviceParams?.recommendation?.amount != null) {
            AmountType.RECOMMENDATION
        } else AmountType.DEFAULT
    }

    companion object
}
