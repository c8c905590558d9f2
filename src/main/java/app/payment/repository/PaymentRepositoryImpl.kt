/*
 * Adapts the payment network service to the domain interface imported as PaymentRepository. Each
 * override follows the same path: it may first turn its domain arguments into a request with one
 * of the injected converters, then calls one method of paySdkApiService, and maps the response
 * into a domain type through a converter. The class holds no mutable state, and the service and
 * converters are fixed at construction. Some converters serve more than one override. Three
 * overrides return Observable and the rest return Single, each matching the type of the service
 * call it wraps.
 */
package app.payment.repository

import app.link.ImageLink
import app.mapper.AutoPaymentMapper
import app.mapper.BannerStateMapper
import app.mapper.ConfigConverter
import app.mapper.InvoiceMapper
import app.mapper.ItemsConverter
import app.mapper.MoneyConverter
import app.mapper.OtpConfirmMapper
import app.mapper.PaymentInfoConverter
import app.mapper.PaymentMethodsConverter
import app.mapper.PaymentStatusMapper
import app.mapper.PlaceholderMapper
import app.mapper.ProcessConverter
import app.mapper.ResultConverter
import app.mapper.SettingsMapper
import app.mapper.StatusConverter
import app.mapper.ThreeDsConverter
import app.mapper.TokenProfileConverter
import app.model.service.ServiceList
import paymentapi.PaymentApi
import payment.confirm.PaymentConfirmResult
import app.payment.api.PaymentApi as PaymentRepository
import app.payment.models.PaymentDetails
import app.payment.page.PaymentPage
import app.autopay.state.AutoPaymentScreenState
import autopayment.AutoPaymentInfo
import autopayment.AutoPaymentSettings
import config2.ConfigHolder
import otp.OtpConfig
import payment.confirm.PaymentConfirmInput
import payment.model.ConfirmResult
import payment.model.PaymentInfo
import payment.model2.PaymentData
import payment7.Money
import payment8.PaymentProduct
import paymentcondition.OtpCode
import paymentcondition.PaymentConditionAmount
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import refill2.SimpleRefillInit
import sbp.bank.BankBin
import sso.auth.model.AuthFlowState
import sso.auth.model.ChallengeOutcome

/**
 * Takes eighteen immutable dependencies: the service that makes the calls and seventeen
 * converters. paymentConfirmConverter, paymentResendSMSConverter and paymentProcessConverter each
 * serve more than one override.
 */
class PaymentRepositoryImpl(
    private val paySdkApiService: PaymentApi,
    private val paymentInfoConverter: PaymentInfoConverter,
    private val paymentProcessConverter: ProcessConverter,
    private val paymentConfirmConverter: BannerStateMapper,
    private val paymentResendSMSConverter: StatusConverter,
    private val paymentProceedConverter: ThreeDsConverter,
    private val simpleInitRefillConverter: TokenProfileConverter,
    private val simpleServicesConverter: ItemsConverter,
    private val simpleMethodsConverter: PaymentMethodsConverter,
    private val paramsConverter: SettingsMapper,
    private val autoPaymentRegisterConverter: AutoPaymentMapper,
    private val autoPaymentOtpConfirmConverter: OtpConfirmMapper,
    private val invoiceCreateConverter: InvoiceMapper,
    private val sbpC2BBanksConverter: ConfigConverter,
    private val deviceInfoConverter: PlaceholderMapper,
    private val cardInfoConverter: PaymentStatusMapper,
    private val topUpLewisConverter: ResultConverter,
    private val paymentToolBalanceConverter: MoneyConverter
) : PaymentRepository {

    /**
     * Fetches the balance for cardId. Because the result is an Observable, every balance that
     * getBalance emits is converted with toMoney, not just the first.
     */
    override fun getCardInfo(sessionIdHeader: String, cardId: String): Observable<Money> {
        // A converter that throws inside map, or that returns null (which RxJava 3 rejects), ends
        // the stream with an error instead of emitting a value. The same holds in every override
        // below.
        return paySdkApiService.getBalance(
            sessionIdHeader = sessionIdHeader,
            cardId = cardId
        ).map { balance ->
            paymentToolBalanceConverter.toMoney(balance)
        }
    }

    /**
     * The query map goes to getSimpleServices unchanged, empty or not. Only the response is
     * converted, into a ServiceList through toItems.
     */
    override fun getServicesParams(
        sessionIdHeader: String,
        servicesParams: Map<String, String>
    ): Single<ServiceList> {
        return paySdkApiService.getSimpleServices(sessionIdHeader, servicesParams)
            .map { services ->
                simpleServicesConverter.toItems(services)
            }
    }

    /**
     * Requests the refill configs for paymentToolId and turns them into a ConfigHolder with
     * topUpLewisConverter.
     */
    override fun getPaymentToolDetails(
        sessionIdHeader: String,
        paymentToolId: String
    ): Single<ConfigHolder> {
        return paySdkApiService.getRefillConfigs(
            sessionIdHeader,
            paymentToolId
        ).map { refillConfigs ->
            topUpLewisConverter.toResult(refillConfigs)
        }
    }

    /**
     * Calls resendOtp for the session and maps the returned status to OtpConfig. getAccounts uses
     * the same toStatus conversion for the auto-payment resend, so both return the same domain
     * type.
     */
    override fun getPaymentToolList(sessionIdHeader: String): Single<OtpConfig> {
        return paySdkApiService.resendOtp(
            sessionIdHeader = sessionIdHeader,
        ).map { status ->
            paymentResendSMSConverter.toStatus(status)
        }
    }

    /**
     * Reads the payment result for the session and converts it with toBannerState.
     * getPaymentMethods and paymentConfirm use the same conversion, so all three yield
     * PaymentConfirmResult built the same way.
     */
    override fun getBankList(sessionIdHeader: String): Observable<PaymentConfirmResult> {
        return paySdkApiService.getPaymentResult(
            sessionIdHeader
        ).map { paymentResult ->
            paymentConfirmConverter.toBannerState(paymentResult)
        }
    }

    /**
     * Converts the invoice status with the same toBannerState mapping as getBankList, emitting one
     * PaymentConfirmResult for each status the service emits.
     */
    override fun getPaymentMethods(sessionIdHeader: String): Observable<PaymentConfirmResult> {
        return paySdkApiService.getInvoiceStatus(sessionIdHeader)
            .map { paymentResult ->
                paymentConfirmConverter.toBannerState(paymentResult)
            }
    }

    /**
     * Asks the service to resend the auto-payment OTP and converts the response with toStatus, as
     * getPaymentToolList does for the payment OTP.
     */
    override fun getAccounts(sessionIdHeader: String): Single<OtpConfig> {
        return paySdkApiService.resendAutoPaymentOtp(sessionIdHeader)
            .map { otpConfig ->
                paymentResendSMSConverter.toStatus(otpConfig)
            }
    }

    /**
     * requestId may be null and is passed on as is. The domain input is turned into a service
     * request before the call, and the response goes through toBannerState.
     */
    override fun paymentConfirm(
        sessionIdHeader: String,
        requestId: String?,
        request: PaymentConfirmInput
    ): Single<PaymentConfirmResult> {
        // toConfirmRequest runs when paymentConfirm is invoked, not when the Single is subscribed.
        // A failure in that conversion therefore throws to the caller rather than arriving as a
        // stream error. The same is true of every override that builds its request inline.
        return paySdkApiService.confirmPayment(
            sessionIdHeader = sessionIdHeader,
            requestId = requestId,
            request = paymentConfirmConverter.toConfirmRequest(request)
        ).map { paymentResult ->
            paymentConfirmConverter.toBannerState(paymentResult)
        }
    }

    /**
     * paramsConverter combines id, amount and the optional params into one request for
     * getSimpleParams. The reply becomes AutoPaymentScreenState through toSettings of the same
     * converter.
     */
    override fun confirmPayment(
        sessionIdHeader: String,
        id: String,
        amount: String,
        params: Map<String, String>?
    ): Single<AutoPaymentScreenState> {
        return paySdkApiService.getSimpleParams(
            sessionIdHeader = sessionIdHeader,
            params = paramsConverter.toPaymentParams(id, amount, params)
        ).map { paymentObservable ->
            paramsConverter.toSettings(paymentObservable)
        }
    }

    /**
     * Builds the process request from PaymentInfo and maps the response with the same converter.
     * getPaymentResult builds its invoice request with this same toProcessRequest, so changing
     * that method changes both calls.
     */
    override fun createPaymentProcess(
        sessionIdHeader: String,
        paymentProcessDomainModel: PaymentInfo
    ): Single<ConfirmResult> {
        return paySdkApiService.processPayment(
            sessionIdHeader = sessionIdHeader,
            request = paymentProcessConverter.toProcessRequest(paymentProcessDomainModel)
        ).map { result ->
            paymentProcessConverter.toProcessResult(result)
        }
    }

    /**
     * Registers an auto payment from the amount condition. Both the request and the response
     * mapping go through autoPaymentRegisterConverter.
     */
    override fun registerCard(
        sessionIdHeader: String,
        register: PaymentConditionAmount
    ): Single<AutoPaymentSettings> {
        return paySdkApiService.registerAutoPayment(
            sessionIdHeader = sessionIdHeader,
            request = autoPaymentRegisterConverter.mapRegisterRequest(register)
        ).map { registerResponse ->
            autoPaymentRegisterConverter.mapRegisterResponse(registerResponse)
        }
    }

    /**
     * ssoTokenId may be null. It is handed to toPaymentInfoRequest, which builds the request body,
     * and the payment info reply becomes PaymentDetails.
     */
    override fun getSsoToken(
        sessionIdHeader: String,
        ssoTokenId: String?
    ): Single<PaymentDetails> {
        return paySdkApiService.getPaymentInfo(
            sessionIdHeader = sessionIdHeader,
            paymentInfoRequest = paymentInfoConverter.toPaymentInfoRequest(ssoTokenId)
        ).map { paymentInfo ->
            paymentInfoConverter.toPayment(paymentInfo)
        }
    }

    /**
     * Sends the OTP code to confirm an auto payment and maps the response to AutoPaymentInfo.
     * autoPaymentOtpConfirmConverter handles both directions.
     */
    override fun confirmOtp(
        sessionIdHeader: String,
        otpConfirm: OtpCode
    ): Single<AutoPaymentInfo> {
        return paySdkApiService.confirmAutoPaymentOtp(
            sessionIdHeader = sessionIdHeader,
            request = autoPaymentOtpConfirmConverter.mapOtpConfirmRequest(otpConfirm)
        ).map { otpConfirmResponse ->
            autoPaymentOtpConfirmConverter.mapOtpConfirmResponse(otpConfirmResponse)
        }
    }

    /**
     * Loads the payment methods for serviceId and converts them to PaymentData with
     * simpleMethodsConverter.
     */
    override fun getService(
        sessionIdHeader: String,
        serviceId: String
    ): Single<PaymentData> {
        return paySdkApiService.getPaymentMethods(sessionIdHeader, serviceId)
            .map { services ->
                simpleMethodsConverter.toPaymentMethods(services)
            }
    }


    /**
     * Creates an invoice from the same process request that createPaymentProcess sends. Here the
     * reply is converted by invoiceCreateConverter into a PaymentPage instead of a ConfirmResult.
     */
    override fun getPaymentResult(
        sessionIdHeader: String,
        paymentProcessDomainModel: PaymentInfo
    ): Single<PaymentPage> {
        return paySdkApiService.createInvoice(
            sessionIdHeader = sessionIdHeader,
            request = paymentProcessConverter.toProcessRequest(paymentProcessDomainModel)
        ).map { invoice ->
            invoiceCreateConverter.toInvoice(invoice)
        }
    }

    /**
     * This is the only override without a session header. toTokenRequest packs serviceToken and
     * the optional ssoTokenId into the request body, and the same converter maps the refill init
     * reply back.
     */
    override fun getServiceToken(
        serviceToken: String,
        ssoTokenId: String?
    ): Single<SimpleRefillInit> {
        return paySdkApiService.initSimpleRefill(
            simpleInitRefillConverter.toTokenRequest(serviceToken, ssoTokenId)
        ).map { refill ->
            simpleInitRefillConverter.toProfileResponse(refill)
        }
    }

    /**
     * The two WebView header values are forwarded untouched as separate headers. Only the
     * AuthFlowState body is converted, and the service's reply becomes a ChallengeOutcome.
     */
    override fun authenticate3ds(
        sessionIdHeader: String,
        threeDS2UserAgentWebViewHeader: String,
        threeDS2AcceptWebViewHeader: String,
        request: AuthFlowState
    ): Single<ChallengeOutcome> {
        return paySdkApiService.proceed3ds2(
            sessionIdHeader = sessionIdHeader,
            headerThreeDS2UserAgentWebView = threeDS2UserAgentWebViewHeader,
            headerThreeDS2AcceptWebView = threeDS2AcceptWebViewHeader,
            request = paymentProceedConverter.toThreeDsRequest(request)
        ).map { paymentProceed ->
            paymentProceedConverter.toThreeDsResult(paymentProceed)
        }
    }

    /**
     * Fetches the SBP info for the session and converts it into a list of ImageLink through
     * toConfigs.
     */
    override fun getPaymentTools(sessionIdHeader: String): Single<List<ImageLink>> {
        return paySdkApiService.getSbpInfo(
            sessionIdHeader = sessionIdHeader
        ).map { sbpC2BBanks ->
            sbpC2BBanksConverter.toConfigs(sbpC2BBanks)
        }
    }

    /**
     * The bin is wrapped in BankBin with no checks here, so "123456" is sent as BankBin("123456"),
     * and shorter strings are sent as given too. The card info reply is mapped to PaymentProduct.
     */
    override fun getCardByBin(
        sessionIdHeader: String,
        bin: String
    ): Single<PaymentProduct> {
        return paySdkApiService.getCardInfo(
            sessionIdHeader = sessionIdHeader,
            request = BankBin(bin)
        ).map { paymentStatus ->
            cardInfoConverter.toPaymentStatus(paymentStatus)
        }
    }
}
