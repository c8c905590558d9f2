package app.payment.api

import app.link.ImageLink
import app.model.service.ServiceList
import app.payment.models.PaymentDetails
import processing.ProcessPaymentResponse
import app.autopay.state.AutoPaymentScreenState

import autopayment.AutoPaymentInfo
import autopayment.AutoPaymentSettings

import config2.ConfigHolder

import otp.OtpConfig

import pd.g_2
import pd.k_2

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

    fun getPaymentToolList(sessionIdHeader: String): k_2<OtpConfig>

    fun getServiceToken(serviceToken: String, ssoTokenId: String?): k_2<SimpleRefillInit>

    fun getPaymentTools(sessionIdHeader: String): k_2<List<ImageLink>>

    fun getPaymentToolDetails(
        sessionIdHeader: String,
        paymentToolId: String
    ): k_2<ConfigHolder>

    fun getBankList(sessionIdHeader: String): g_2<PaymentConfirmResult>

    fun getPaymentMethods(sessionIdHeader: String): g_2<PaymentConfirmResult>

    fun getAccounts(sessionIdHeader: String): k_2<OtpConfig>

    fun paymentConfirm(
        sessionIdHeader: String,
        requestId: String? = null, request: PaymentConfirmInput
    ): k_2<PaymentConfirmResult>

    fun getService(
        sessionIdHeader: String, serviceId: String
    ): k_2<PaymentData>

    fun confirmPayment(
        sessionIdHeader: String,
        id: String,
        amount: String,
        params: Map<String, String>?
    ): k_2<AutoPaymentScreenState>

    fun createPaymentProcess(
        sessionIdHeader: String,
        paymentProcessDomainModel: PaymentInfo
    ): k_2<ConfirmResult>

    fun registerCard(
        sessionIdHeader: String,
        register: PaymentConditionAmount
    ): k_2<AutoPaymentSettings>

    fun confirmOtp(
        sessionIdHeader: String,
        otpConfirm: OtpCode
    ): k_2<AutoPaymentInfo>

    fun getSsoToken(
        sessionIdHeader: String, ssoTokenId: String?
    ): k_2<PaymentDetails>

    fun authenticate3ds(
        sessionIdHeader: String,
        threeDS2UserAgentWebViewHeader: String,
        threeDS2AcceptWebViewHeader: String,
        request: AuthFlowState
    ): k_2<ChallengeOutcome>

    fun getCardInfo(
        sessionIdHeader: String,
        cardId: String
    ): g_2<Money>

    fun getCardByBin(
        sessionIdHeader: String,
        bin: String
    ): k_2<PaymentProduct>

    fun processPayment(
        sessionIdHeader: String, paymentProcessDomainModel: PaymentInfo
    ): k_2<ProcessPaymentResponse>

    fun getServicesParams(
        sessionIdHeader: String,
        servicesParams: Map<String, String>
    ): k_2<ServiceList>

}
