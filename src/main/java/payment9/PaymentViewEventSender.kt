/*
 * Implements the payment view callbacks purely as analytics reporting: each method builds one
 * event object, flattens it with toMap and passes it with a numeric event code to the shared
 * IxvoLor instance. Nothing is drawn and no state is kept, so calls can come in any order and may
 * repeat. Many screens share code 9 and differ only by the screen string, and other codes such as
 * 34, 24, 38, 50 and 2 are reused with different values. Payment tools are sent as text built by
 * describePaymentTool, never as objects.
 */
package payment9

import payment3.FiscalType
import payment6.AmountType
import app.payment.ui.CardField
import ixvolor.IxvoLor
import app.analytics2.EventParams.*
import app.analytics2.bankNameOrDefault
import app.analytics2.truncate
import app.analytics2.describePaymentTool
import payment7.PaymentMethodTool
import payment.ui.utils.transliterateToLatinLower

internal class PaymentViewEventSender : PaymentView{
    override fun showServiceDetails(serviceId: String) {
        IxvoLor.instance.trackEvent(
            36,
            ServiceEvent(
                serviceId = serviceId,
            ).toMap()
        )
    }

    /**
     * Availability is checked before the type, so an unavailable choice is always sent as disable
     * whatever the destination, and a null destination while available also falls through to
     * disable. Example: isAvailable true with EMAIL sends email, and isAvailable false with EMAIL
     * sends disable.
     */
    override fun showDestinationChoice(destination: FiscalType?, isAvailable: Boolean) {
        IxvoLor.instance.trackEvent(
            22,
            DestinationEvent(
                destination = when {
                    !isAvailable -> "disable"
                    destination == FiscalType.NONE -> "none"
                    destination == FiscalType.PHONE -> "phone"
                    destination == FiscalType.EMAIL -> "email"
                    else -> "disable"
                }
            ).toMap()
        )
    }

    /**
     * One of many screen-view events on code 9; only the screen string separates it from success,
     * cheque, payment and the others.
     */
    override fun showRefillCard() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "refillCard",
            ).toMap()
        )
    }

    override fun showPaymentSettings() {
        IxvoLor.instance.trackEvent(
            26,
            ClearEvent().toMap()
        )
    }

    /**
     * Uses code -1, unlike every other event here. A null message is replaced by a fixed fallback
     * text transliterated to lowercase Latin letters, and the stack trace is shortened by truncate
     * before it is sent.
     */
    override fun showFailureMessage(message: String?, stackTrace: String) {
        IxvoLor.instance.trackEvent(
            -1,
            ExceptionEvent(
                message = message ?: "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430".transliterateToLatinLower(),
                stackTrace = stackTrace.truncate()
            ).toMap()
        )
    }

    /**
     * Both values reach the event as strings, so isFatal is sent as the text true or false.
     */
    override fun reportError(errorCode: String, isFatal: Boolean) {
        IxvoLor.instance.trackEvent(
            18,
            ErrorEvent(
                errorCode, isFatal.toString()
            ).toMap()
        )
    }

    override fun showSuccess() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "success",
            ).toMap()
        )
    }

    /**
     * The tool may be null; describePaymentTool turns it into label text, and the same helper
     * serves showToolChanged and both auth events, so all tool labels come from one place.
     */
    override fun showToolDetails(currentTool: PaymentMethodTool?) {
        IxvoLor.instance.trackEvent(
            30,
            PaymentLabelEvent(
                describePaymentTool(currentTool)
            ).toMap()
        )
    }

    override fun showPaymentTools() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "paymentTools",
            ).toMap()
        )
    }
    /**
     * isAuthUser is nullable, and Kotlin's toString on a null value yields the text null, so an
     * unknown login state is sent as the word null rather than dropped.
     */
    override fun showPaymentToolDetails(isAuthUser: Boolean?, paymentTool: PaymentMethodTool?, btnEditAvailable: Boolean) {
        IxvoLor.instance.trackEvent(
            45,
            PaymentAuthEvent(
                isAuthUser = isAuthUser.toString(),
                paymentTool = describePaymentTool(paymentTool),
                btnEditAvailable = btnEditAvailable.toString()
            ).toMap()
        )
    }

    /**
     * The when has no else branch, so adding a value to AmountType stops this from compiling until
     * a name is chosen for it.
     */
    override fun showDocumentType(type: AmountType) {
        IxvoLor.instance.trackEvent(
            37,
            SetTypeEvent(
                when(type) {
                    AmountType.RECOMMENDATION -> "recommendation"
                    AmountType.INIT -> "init"
                    AmountType.DEFAULT -> "default"
                }
            ).toMap()
        )
    }

    override fun showToolChanged(currentTool: PaymentMethodTool?) {
        IxvoLor.instance.trackEvent(
            47,
            PaymentToolEvent(
                describePaymentTool(currentTool)
            ).toMap()
        )
    }

    override fun showAutoPayment() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "autoPayment"
            ).toMap()
        )
    }

    /**
     * Promo banners use code 56 with a TextEvent, while showBanner uses code 55 with an
     * AmountEvent; both send only the alias.
     */
    override fun showPromoBanner(bannerAlias: String) {
        IxvoLor.instance.trackEvent(
            56,
            TextEvent(bannerAlias).toMap()
        )
    }

    override fun showBanner(bannerAlias: String) {
        IxvoLor.instance.trackEvent(
            55,
            AmountEvent(bannerAlias).toMap()
        )
    }

    /**
     * From here on several events, such as codes 13, 39, 53, 46, 42, 23, 33, 5, 12 and 7, are
     * built with no arguments, so nothing from the caller is sent beyond the code.
     */
    override fun showCardScreen() {
        IxvoLor.instance.trackEvent(
            13,
            ResumeEvent().toMap()
        )
    }

    override fun showCheque() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "cheque"
            ).toMap()
        )
    }

    override fun showOnboarding() {
        IxvoLor.instance.trackEvent(
            39,
            PlainEvent().toMap()
        )
    }

    override fun showAutoPaymentSettings() {
        IxvoLor.instance.trackEvent(
            53,
            BlankEvent().toMap()
        )
    }

    override fun showRequisiteSelection() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "requisiteSelection",
            ).toMap()
        )
    }

    override fun showFiscalConfirm() {
        IxvoLor.instance.trackEvent(
            46,
            WarmupEvent().toMap()
        )
    }

    override fun showPayment() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "payment",
            ).toMap()
        )
    }

    /**
     * Code 2 is also used by sendServiceToken, which sends an InitEvent instead of this
     * ResetEvent.
     */
    override fun showLoader() {
        IxvoLor.instance.trackEvent(
            2,
            ResetEvent().toMap()
        )
    }

    override fun showFailure() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "failure",
            ).toMap()
        )
    }

    override fun showExtMobCommerce() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "extMobCommerce",
            ).toMap()
        )
    }

    override fun showSecondaryScreen() {
        IxvoLor.instance.trackEvent(
            42,
            PauseEvent().toMap()
        )
    }

    override fun showDefaultScreen() {
        IxvoLor.instance.trackEvent(
            23,
            SkipEvent().toMap()
        )
    }

    override fun show3ds() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "3ds",
            ).toMap()
        )
    }

    override fun showRetry() {
        IxvoLor.instance.trackEvent(
            33,
            IdleEvent().toMap()
        )
    }

    override fun showRecommendation() {
        IxvoLor.instance.trackEvent(
            5,
            EmptyEvent().toMap()
        )
    }

    override fun showRefundInfo() {
        IxvoLor.instance.trackEvent(
            12,
            NoneEvent().toMap()
        )
    }

    override fun showInit() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "init",
            ).toMap()
        )
    }

    override fun showPaymentResult() {
        IxvoLor.instance.trackEvent(
            7,
            DestroyEvent().toMap()
        )
    }

    /**
     * Covers the three FiscalType values with no else branch, unlike showDestinationChoice,
     * because the type here cannot be null.
     */
    override fun showFiscalType(fiscalType: FiscalType) {
        IxvoLor.instance.trackEvent(
            25,
            ValueOnlyEvent(
                when (fiscalType) {
                    FiscalType.PHONE -> "phone"
                    FiscalType.EMAIL -> "email"
                    FiscalType.NONE -> "none"
                }
            ).toMap()
        )
    }

    override fun showError() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "error",
            ).toMap()
        )
    }

    /**
     * Code 34 is shared with showPhoneInput, showBill and showMasterScreen; the selected service
     * value slave, phone, bill or master tells them apart.
     */
    override fun showSlaveScreen() {
        IxvoLor.instance.trackEvent(
            34,
            ServiceSelectEvent(
                selectedService = "slave"
            ).toMap()
        )
    }

    /**
     * The screen name is passed by position here, which is the same as the named screen argument
     * used elsewhere.
     */
    override fun showOtpScreen() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                "otp"
            ).toMap()
        )
    }

    override fun showServiceSelection() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "serviceSelection",
            ).toMap()
        )
    }


    override fun setFormValid(isValid: Boolean) {
        IxvoLor.instance.trackEvent(
            35,
            ValidFlagEvent(isValid = isValid).toMap()
        )
    }

    override fun setToggle(isOn: Boolean) {
        IxvoLor.instance.trackEvent(
            43,
            ToggleEvent(isOn = isOn).toMap()
        )
    }

    override fun showListScreen() {
        IxvoLor.instance.trackEvent(
            48,
            StartEvent().toMap()
        )
    }

    override fun showAutoPaymentOtp() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                "autoPaymentOtp"
            ).toMap()
        )
    }

    /**
     * Code 24 carries the input type, phone here and email in showEmailInput, whereas
     * showPhoneInput reports phone under code 34 instead.
     */
    override fun showPhoneStep() {
        IxvoLor.instance.trackEvent(
            24,
            InputTypeEvent(
                "phone"
            ).toMap()
        )
    }

    override fun showPhoneInput() {
        IxvoLor.instance.trackEvent(
            34,
            ServiceSelectEvent(
                "phone"
            ).toMap()
        )
    }

    override fun showEmailInput() {
        IxvoLor.instance.trackEvent(
            24,
            InputTypeEvent(
                "email"
            ).toMap()
        )
    }

    override fun showBill() {
        IxvoLor.instance.trackEvent(
            34,
            ServiceSelectEvent(
                "bill"
            ).toMap()
        )
    }

    /**
     * Shares code 50 with showBank, which sends a BankEvent holding the bank name.
     */
    override fun showBankSelection() {
        IxvoLor.instance.trackEvent(
            50,
            ViewAllEvent().toMap()
        )
    }

    override fun showMasterScreen() {
        IxvoLor.instance.trackEvent(
            34,
            ServiceSelectEvent(
                "master"
            ).toMap()
        )
    }

    /**
     * Before and after debt share code 38 and differ only in the value before or after.
     */
    override fun showBeforeDebt() {
        IxvoLor.instance.trackEvent(
            38,
            ValueEvent("before").toMap()
        )
    }

    override fun showAfterDebt() {
        IxvoLor.instance.trackEvent(
            38,
            ValueEvent("after").toMap()
        )
    }

    /**
     * Example: true sends tapOutOfDebts and false sends tapRecStat, both under code 52.
     */
    override fun setOutOfDebtState(isOutOfDebs: Boolean) {
        IxvoLor.instance.trackEvent(
            52,
            ValueEvent(
                if (isOutOfDebs) "tapOutOfDebts" else "tapRecStat"
            ).toMap()
        )
    }

    override fun showSbp() {
        IxvoLor.instance.trackEvent(
            9,
            ScreenEvent(
                screen = "sbp"
            ).toMap()
        )
    }

    override fun showAuthUserState(
        isAuthUser: Boolean?,
        paymentTool: PaymentMethodTool?,
        btnEditAvailable: Boolean?,
        isRefill: Boolean
    ) {
        // Unlike showPaymentToolDetails, btnEditAvailable stays a nullable Boolean rather than
        // text. For a refill the tool is left out: isRefill true sends null as paymentTool without
        // calling describePaymentTool.
        IxvoLor.instance.trackEvent(
            17,
            PaymentFlagEvent(
                isAuthUser = isAuthUser.toString(),
                paymentTool = if(!isRefill) describePaymentTool(paymentTool) else null,
                btnEditAvailable = btnEditAvailable
            ).toMap()
        )
    }

    override fun showFormValidation(inputForm: CardField, isValid: Boolean) {
        // Only the card number, date and CVC fields are reported, on codes 27, 28 and 29 with a
        // different event class each; any other CardField value sends nothing.
        when (inputForm) {
            CardField.CARD -> {
                IxvoLor.instance.trackEvent(
                    27,
                    CheckEvent(isValid).toMap()
                )
            }

            CardField.DATE -> {
                IxvoLor.instance.trackEvent(
                    28,
                    ValidityEvent(isValid).toMap()
                )
            }

            CardField.CVC -> {
                IxvoLor.instance.trackEvent(
                    29,
                    ValidEvent(isValid).toMap()
                )
            }
            else -> { }
        }
    }

    /**
     * The name, which may be null, goes through bankNameOrDefault before it is sent.
     */
    override fun showBank(bankName: String?) {
        IxvoLor.instance.trackEvent(
            50,
            BankEvent(
                bankNameOrDefault(bankName)
            ).toMap()
        )
    }

    /**
     * Token and host are passed as given, nulls included, under code 2.
     */
    override fun sendServiceToken(serviceToken: String?, host: String?) {
        IxvoLor.instance.trackEvent(
            2,
            InitEvent(
                serviceToken = serviceToken,
                host = host
            ).toMap()
        )
    }

}
