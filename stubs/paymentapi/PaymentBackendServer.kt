// Stand-in for the payment backend (v1/... paths of PaymentApi) and the metrics API, on 127.0.0.1.
// A card payment with a number ending in 0002 is declined by the issuer: after its in-progress polls
// v1/payment/result answers the error ERROR_PAY_DECLINED (code 00106403); other payments end executed.
package paymentapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PaymentBackendServer(port: Int = 0) {

    class Session(val id: String, val amount: BigDecimal, val merchantName: String, val serviceName: String) {
        var ssoTokenId: String? = null
        val payments = mutableListOf<Payment>()
        var invoice: Payment? = null
        /** The one-time code last sent to the payer; a resend sends a new one. */
        @Volatile var otp: String = "12345"
    }

    /** A payment whose status moves on: in progress for [pendingPolls] status requests, then executed, or declined with [declineCode]. */
    class Payment(val id: String, var pendingPolls: Int = 1, val declineCode: String? = null) {
        val status: String get() = if (pendingPolls > 0) "inProgress" else "executed"
    }

    companion object {
        /** Card numbers ending so are declined by the issuer. */
        const val DECLINED_CARD_ENDING = "0002"
        /** The code of a declined payment (ErrorType.ERROR_PAY_DECLINED). */
        const val DECLINED_CODE = "00106403"
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val sessions = ConcurrentHashMap<String, Session>()

    /** Metric events received, as parsed JSON bodies. */
    val metricEvents: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    /** Every request path served, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): PaymentBackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun addSession(
        amount: String,
        merchantName: String = "Merchant",
        serviceName: String = "Service",
        id: String = UUID.randomUUID().toString()
    ): Session = Session(id, BigDecimal(amount), merchantName, serviceName).also { sessions[it.id] = it }

    fun session(id: String): Session? = sessions[id]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/').replace("//", "/").trim()
        requests += path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        if (path == "metric/event/push") {
            metricEvents += json
            return reply(exchange, 200, "")
        }
        val session = exchange.requestHeaders.getFirst("Session-Id")?.let { sessions[it] }
            ?: return error(exchange, 404, "SESSION_NOT_FOUND", "Сессия не найдена", fatal = true)
        when (path) {
            "v1/payment/info" -> {
                session.ssoTokenId = json.get("ssoTokenId")?.takeIf { !it.isJsonNull }?.asString
                reply(exchange, 200, paymentInfo(session))
            }
            "v1/payment/methods" -> reply(exchange, 200, gson.toJson(mapOf("card" to cardMethod(), "sbp" to sbpMethod())))
            "v1/card/info" -> cardInfo(exchange, json.get("bin")?.asString.orEmpty())
            "v1/payment/process" -> {
                val card = json.getAsJsonObject("paymentTool")?.getAsJsonObject("card")?.get("number")?.asString.orEmpty()
                val declineCode = DECLINED_CODE.takeIf { card.filter { it.isDigit() }.endsWith(DECLINED_CARD_ENDING) }
                val payment = Payment(UUID.randomUUID().toString(), declineCode = declineCode).also { session.payments += it }
                reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
            }
            "v1/payment/confirm" -> {
                val otp = json.getAsJsonObject("confirmInput")?.get("otp")?.asString
                if (otp != null && otp != session.otp) {
                    return error(exchange, 400, "INVALID_CONFIRMATION_CODE", "Неверный код", fatal = false)
                }
                val payment = session.payments.lastOrNull()?.also { it.pendingPolls = 0 }
                    ?: return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
                reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
            }
            "v1/payment/otp/resend" -> {
                session.otp = (10000..99999).random().toString()
                reply(exchange, 200, gson.toJson(mapOf("isResendAvailable" to "true", "leftUntilResendAttempt" to "60")))
            }
            "v1/payment/result" -> poll(exchange, session.payments.lastOrNull())
            "v1/invoice/create" -> {
                val invoice = Payment(UUID.randomUUID().toString(), pendingPolls = 2).also { session.invoice = it }
                reply(exchange, 200, gson.toJson(mapOf("paymentPageUrl" to "${baseUrl}invoice/${invoice.id}")))
            }
            "v1/invoice/status" -> poll(exchange, session.invoice)
            else -> error(exchange, 404, "NOT_FOUND", "Неизвестный запрос $path", fatal = false)
        }
    }

    private fun poll(exchange: HttpExchange, payment: Payment?) {
        if (payment == null) return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
        if (payment.declineCode != null && payment.pendingPolls == 0) {
            return error(exchange, 400, payment.declineCode, "Банк отклонил платёж", fatal = true)
        }
        val answer = gson.toJson(mapOf("result" to result(payment)))
        if (payment.pendingPolls > 0) payment.pendingPolls--
        reply(exchange, 200, answer)
    }

    private fun result(payment: Payment) = mapOf(
        "paymentId" to payment.id,
        "processingId" to payment.id.take(8),
        "status" to payment.status,
        "operationDate" to java.time.OffsetDateTime.now().toString()
    )

    private fun cardInfo(exchange: HttpExchange, bin: String) {
        val digits = bin.filter { it.isDigit() }
        if (digits.length < 6) return error(exchange, 400, "BIN_INVALID", "Неверный номер карты", fatal = false)
        val (brand, title) = when (digits[0]) {
            '2' -> "mir" to "Мир"
            '4' -> "visa" to "Visa"
            '5' -> "mastercard" to "Mastercard"
            else -> "unknown" to "Карта"
        }
        reply(exchange, 200, gson.toJson(mapOf(
            "complexType" to brand,
            "subTitle" to "$title •• ${digits.takeLast(4)}",
            "commission" to if (brand == "unknown") "1.5" else "0"
        )))
    }

    private fun paymentInfo(session: Session): String = gson.toJson(mapOf(
        "amount" to session.amount.toPlainString(),
        "amountInfo" to mapOf("currentAmount" to session.amount.toPlainString()),
        "conditions" to "",
        "currency" to "RUB",
        "isVerifyPayment" to false,
        "merchantName" to session.merchantName,
        "serviceName" to session.serviceName,
        "scenarioType" to "payment",
        "paymentMethods" to mapOf("card" to cardMethod(), "sbp" to sbpMethod()),
        "paymentTools" to emptyList<Any>()
    ))

    private fun cardMethod() = mapOf(
        "needSaveCardCheckboxIsShowed" to "true", "needSaveCardCheckboxIsSelected" to "false",
        "isLoyaltyAvailable" to "false", "isAutoPaymentAvailable" to "false", "isFiscalDeliveryAvailable" to "true", "order" to "1"
    )

    private fun sbpMethod() = mapOf(
        "isLoyaltyAvailable" to "false", "isAutoPaymentAvailable" to "false", "isFiscalDeliveryAvailable" to "false", "order" to "2"
    )

    private fun error(exchange: HttpExchange, status: Int, code: String, message: String, fatal: Boolean) =
        reply(exchange, status, gson.toJson(mapOf(
            "code" to code, "userMessage" to message, "message" to message,
            "isFatal" to fatal.toString(), "requestId" to (exchange.requestHeaders.getFirst("Request-Id") ?: "")
        )))

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
