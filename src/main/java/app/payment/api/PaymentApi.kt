/*
 * Declares the payment backend calls as RxJava streams. Most return a Single, which emits one
 * result or an error, while getBankList, getPaymentMethods and getCardInfo return an Observable,
 * which may emit several values before it completes. Every method except getServiceToken takes the
 * session id header as its first argument, so a caller needs a session before using any of them.
 */
package app.payment.api

import app.link.ImageLink
import app.model.service.ServiceList
import app.payment.models.PaymentDetails
import app.payment.page.PaymentPage
import app.autopay.state.AutoPaymentScreenState

import autopayment.AutoPaymentInfo
import autopayment.AutoPaymentSettings

import config2.ConfigHolder

import otp.OtpConfig

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import payment.model.ConfirmResult
import payment.model.PaymentInfo

import payment.model2.PaymentData

import payment.confirm.PaymentConfirmInput
import payment.confirm.PaymentConfirmResult

import payment7.Money

import payment8.PaymentProduct

import paymentcondition.OtpCode
import paymentcondition.PaymentConditionAmount

import refill2.SimpleRefillInit

import sso.auth.model.AuthFlowState
import sso.auth.model.ChallengeOutcome

interface PaymentApi {

    fun getPaymentToolList(sessionIdHeader: String): Single<OtpConfig>

    /**
     * Takes no session header: the service token and a nullable SSO token id are its only inputs.
     */
    fun getServiceToken(serviceToken: String, ssoTokenId: String?): Single<SimpleRefillInit>

    fun getPaymentTools(sessionIdHeader: String): Single<List<ImageLink>>

    fun getPaymentToolDetails(
        sessionIdHeader: String,
        paymentToolId: String
    ): Single<ConfigHolder>

    fun getBankList(sessionIdHeader: String): Observable<PaymentConfirmResult>

    fun getPaymentMethods(sessionIdHeader: String): Observable<PaymentConfirmResult>

    fun getAccounts(sessionIdHeader: String): Single<OtpConfig>

    /**
     * requestId defaults to null, and request comes after it, so a caller that leaves out
     * requestId must pass request by name.
     */
    fun paymentConfirm(
        sessionIdHeader: String,
        requestId: String? = null, request: PaymentConfirmInput
    ): Single<PaymentConfirmResult>

    fun getService(
        sessionIdHeader: String, serviceId: String
    ): Single<PaymentData>

    /**
     * params is nullable, so a caller may pass null instead of a map of extra values.
     */
    fun confirmPayment(
        sessionIdHeader: String,
        id: String,
        amount: String,
        params: Map<String, String>?
    ): Single<AutoPaymentScreenState>

    fun createPaymentProcess(
        sessionIdHeader: String,
        paymentProcessDomainModel: PaymentInfo
    ): Single<ConfirmResult>

    fun registerCard(
        sessionIdHeader: String,
        register: PaymentConditionAmount
    ): Single<AutoPaymentSettings>

    fun confirmOtp(
        sessionIdHeader: String,
        otpConfirm: OtpCode
    ): Single<AutoPaymentInfo>

    fun getSsoToken(
        sessionIdHeader: String, ssoTokenId: String?
    ): Single<PaymentDetails>

    /**
     * Needs two extra header strings besides the session header, given in that order before the
     * request body.
     */
    fun authenticate3ds(
        sessionIdHeader: String,
        threeDS2UserAgentWebViewHeader: String,
        threeDS2AcceptWebViewHeader: String,
        request: AuthFlowState
    ): Single<ChallengeOutcome>

    fun getCardInfo(
        sessionIdHeader: String,
        cardId: String
    ): Observable<Money>

    fun getCardByBin(
        sessionIdHeader: String,
        bin: String
    ): Single<PaymentProduct>

    fun getPaymentResult(
        sessionIdHeader: String, paymentProcessDomainModel: PaymentInfo
    ): Single<PaymentPage>

    /**
     * Sends the parameters as a non-null string map, unlike confirmPayment, which accepts null.
     */
    fun getServicesParams(
        sessionIdHeader: String,
        servicesParams: Map<String, String>
    ): Single<ServiceList>

}
