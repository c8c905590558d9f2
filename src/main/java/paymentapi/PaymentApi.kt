/*
 * Retrofit declaration of the payment backend's HTTP endpoints. Each call returns an RxJava Single
 * or Observable, so the request is sent only on subscription and sent again on each new
 * subscription. Every method except initSimpleRefill carries the Session-Id header.
 * initSimpleRefill sends SessionTokens in the body and returns SessionData instead. Paths are
 * relative, so they are resolved against the base URL of the Retrofit instance that creates this
 * interface.
 */
package paymentapi

import app.auth.session.SessionTokens
import app.autopay.request.AutoPaymentRequest
import app.autopay.request.OtpRequest
import app.bank.model.BankList
import app.model.method.BalanceInfo
import app.model.payment.PaymentOptions
import app.payment.confirm.ConfirmRequest
import app.payment.confirm.ConfirmResponse
import app.payment.model.ServicesResponse
import app.payment.model2.PaymentInfo
import app.payment.model2.SsoToken
import app.payment2.PaymentConfig
import app.session2.SessionConfigHolder
import otp.ResendSmsResponse
import payment.PaymentRequest
import payment.PaymentResult
import payment.threeds.BrowserInfo
import payment.threeds.ChallengeResponse
import payment4.AutoPaymentInfo
import payment4.AutoPaymentParams
import payment5.PaymentRequest as SimpleParamsRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import sbp.bank.BankBin
import sbp.bank.BankDetails
import session.SessionData
import app.autopay.response.ServiceParams

interface PaymentApi {

    /**
     * serviceId is appended as the query parameter serviceId; the Kotlin type keeps it non-null.
     */
    @GET("v1/payment/methods")
    fun getPaymentMethods(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("serviceId") serviceId: String,
    ): Single<PaymentOptions>

    @GET("v1/payment/method/sbp/info")
    fun getSbpInfo(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<BankList>

    @POST("v1/payment/simple/params")
    fun getSimpleParams(
        @Header("Session-Id") sessionIdHeader: String,
        @Body params: SimpleParamsRequest,
    ): Single<ServiceParams>

    /**
     * This is the only endpoint without a Session-Id header; the body alone identifies the caller.
     */
    @POST("v1/payment/simple/refill/init")
    fun initSimpleRefill(
        @Body simpleRefillInitRequest: SessionTokens,
    ): Single<SessionData>

    /**
     * Each map entry becomes its own query parameter, so an empty map adds none.
     */
    @GET("v1/payment/simple/services")
    fun getSimpleServices(
        @Header("Session-Id") sessionIdHeader: String,
        @QueryMap servicesParams: Map<String, String>,
    ): Single<ServicesResponse>

    @GET("v1/refillLewis/configs")
    fun getRefillConfigs(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("paymentToolId") paymentToolId: String,
    ): Single<SessionConfigHolder>

    @POST("v1/card/info")
    fun getCardInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: BankBin,
    ): Single<BankDetails>

    @POST("v1/payment/process")
    fun processPayment(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: PaymentRequest,
    ): Single<PaymentResult>

    /**
     * Takes the same PaymentRequest body as processPayment, but the reply is read as PaymentConfig
     * rather than PaymentResult.
     */
    @POST("v1/invoice/create ")
    fun createInvoice(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: PaymentRequest,
    ): Single<PaymentConfig>

    @POST("v1/payment/info")
    fun getPaymentInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Body paymentInfoRequest: SsoToken,
    ): Single<PaymentInfo>

    /**
     * Retrofit leaves out a header whose value is null, so a null requestId sends no Request-Id
     * header at all.
     */
    @POST("v1/payment/confirm")
    fun confirmPayment(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("Request-Id") requestId: String?,
        @Body request: ConfirmRequest,
    ): Single<ConfirmResponse>

    /**
     * Unlike most calls here, this returns an Observable; the Retrofit adapter emits the one
     * response and then completes, and callers wanting repeated checks must resubscribe.
     */
    @GET("v1/invoice/status")
    fun getInvoiceStatus(
        @Header("Session-Id") sessionIdHeader: String,
    ): Observable<ConfirmResponse>

    @GET("v1/payment/result")
    fun getPaymentResult(
        @Header("Session-Id") sessionIdHeader: String,
    ): Observable<ConfirmResponse>

    /**
     * Sends no body; the session header alone identifies which payment's code to resend.
     */
    @POST("v1/payment/otp/resend")
    fun resendOtp(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<ResendSmsResponse>

    @POST("v1/payment/completed/autoPayment/register")
    fun registerAutoPayment(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: AutoPaymentRequest,
    ): Single<AutoPaymentParams>

    @POST("v1/payment/completed/autoPayment/otp/confirm")
    fun confirmAutoPaymentOtp(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: OtpRequest,
    ): Single<AutoPaymentInfo>

    /**
     * Same reply type as resendOtp, but this one is a GET under the completed autoPayment path.
     */
    @GET("v1/payment/completed/autoPayment/otp/resend")
    fun resendAutoPaymentOtp(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<ResendSmsResponse>

    /**
     * The caller's User-Agent and Accept values are set on this request only, so the backend sees
     * the values passed in rather than the client's defaults.
     */
    @POST("v1/payment/3ds2/proceed")
    fun proceed3ds2(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("User-Agent") headerThreeDS2UserAgentWebView: String,
        @Header("Accept") headerThreeDS2AcceptWebView: String,
        @Body request: BrowserInfo,
    ): Single<ChallengeResponse>

    /**
     * cardId is sent as a query parameter; like the status calls, the reply is an Observable of
     * one BalanceInfo.
     */
    @GET("v1//payment/mtsDengi/balance")
    fun getBalance(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("cardId") cardId: String,
    ): Observable<BalanceInfo>
}
