// Stand-in for the payment backend (v1/... paths of PaymentApi) and the metrics API, on 127.0.0.1.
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
        /** The service params last sent (v1/payment/simple/params): service id, amount and params. */
        @Volatile var params: JsonObject? = null
        /** The Lewis card a top-up session (v1/payment/simple/refill/init) raises once its payment is executed. */
        @Volatile var topUpCard: String? = null
        /** An auto-payment registration waiting for its code, and the id it gets once confirmed. */
        @Volatile var autoPaymentOtp: String? = null
        @Volatile var autoPaymentId: String? = null
    }

    /** A payment whose status moves on: in progress for [pendingPolls] status requests, then executed. */
    class Payment(val id: String, var pendingPolls: Int = 1) {
        val status: String get() = if (pendingPolls > 0) "inProgress" else "executed"
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val sessions = ConcurrentHashMap<String, Session>()

    /** Lewis card balances by card id; a top-up raises them. */
    val balances = ConcurrentHashMap<String, BigDecimal>()

    /** The Lewis card each top-up service token refills. */
    val topUpTokens = ConcurrentHashMap<String, String>()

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
        if (path == "v1/payment/simple/refill/init") return refillInit(exchange, json)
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
                val payment = Payment(UUID.randomUUID().toString()).also { session.payments += it }
                reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
            }
            "v1/payment/confirm" -> {
                val otp = json.getAsJsonObject("confirmInput")?.get("otp")?.asString
                if (otp != null && otp != session.otp) {
                    return error(exchange, 400, "INVALID_CONFIRMATION_CODE", "Неверный код", fatal = false)
                }
                val payment = session.payments.lastOrNull()?.also { it.pendingPolls = 0 }
                    ?: return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
                topUp(session, payment)
                reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
            }
            "v1/payment/simple/services" -> services(exchange, exchange.requestURI.query.orEmpty())
            "v1/payment/simple/params" -> {
                session.params = json
                reply(exchange, 200, gson.toJson(mapOf("autoPayment" to autoPaymentConfig())))
            }
            "v1/payment/mtsDengi/balance" -> {
                val cardId = query(exchange.requestURI.query.orEmpty())["cardId"].orEmpty()
                val balance = balances[cardId] ?: return error(exchange, 404, "CARD_NOT_FOUND", "Карта не найдена", fatal = false)
                reply(exchange, 200, gson.toJson(mapOf("balance" to mapOf("amount" to balance.toPlainString(), "currency" to "RUB"))))
            }
            "v1/payment/completed/autoPayment/register" -> {
                session.autoPaymentOtp = (10000..99999).random().toString()
                reply(exchange, 200, gson.toJson(mapOf("confirmOtp" to mapOf("phone" to "+7 900 000-00-00", "leftUntilResendAttempt" to "60"))))
            }
            "v1/payment/completed/autoPayment/otp/confirm" -> {
                if (session.autoPaymentOtp == null || json.get("otp")?.asString != session.autoPaymentOtp) {
                    return error(exchange, 400, "50505005", "Неверный код", fatal = false)
                }
                session.autoPaymentOtp = null
                val id = UUID.randomUUID().toString().also { session.autoPaymentId = it }
                reply(exchange, 200, gson.toJson(mapOf("autoPaymentId" to id, "autoPaymentUrl" to "${baseUrl}autoPayment/$id")))
            }
            "v1/payment/completed/autoPayment/otp/resend" -> {
                if (session.autoPaymentOtp == null) return error(exchange, 404, "AUTO_PAYMENT_NOT_FOUND", "Автоплатёж не найден", fatal = false)
                session.autoPaymentOtp = (10000..99999).random().toString()
                reply(exchange, 200, gson.toJson(mapOf("isResendAvailable" to "true", "leftUntilResendAttempt" to "60")))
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
        val answer = gson.toJson(mapOf("result" to result(payment)))
        if (payment.pendingPolls > 0) payment.pendingPolls--
        sessions.values.firstOrNull { payment in it.payments || payment === it.invoice }?.let { topUp(it, payment) }
        reply(exchange, 200, answer)
    }

    /** A top-up session's executed payment raises its Lewis card by the amount its params named, once. */
    private fun topUp(session: Session, payment: Payment) {
        val card = session.topUpCard ?: return
        if (payment.status != "executed") return
        session.topUpCard = null
        val amount = session.params?.get("amount")?.asString?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        balances.merge(card, amount, BigDecimal::add)
    }

    /** Starts a top-up of the Lewis card its service token names: a new session paying into that card. */
    private fun refillInit(exchange: HttpExchange, json: JsonObject) {
        val card = topUpTokens[json.get("serviceToken")?.asString.orEmpty()]
            ?: return error(exchange, 400, "INVALID_SERVICE_TOKEN", "Неверный токен", fatal = true)
        val session = addSession("0", serviceName = "Пополнение кошелька").also { it.topUpCard = card }
        reply(exchange, 200, gson.toJson(mapOf("sessionId" to session.id, "sessionTimeOut" to "600")))
    }

    /**
     * Services for a phone or bill: a mobile number (7 9xx …) has its operator, a bill of 9 or 11–13 digits
     * its home services, a top-up session its wallet; another number can't be topped up.
     */
    private fun services(exchange: HttpExchange, query: String) {
        val args = query(query)
        val phone = args["phone"]
        val bill = args["bill"]
        val services = when {
            phone != null && Regex("79\\d{9}").matches(phone) -> listOf(service("mobile-$phone", "МТС", phone.takeLast(2)))
            bill != null && (bill.length == 9 || bill.length in 11..13) && bill.all { it.isDigit() } ->
                listOf(service("home-$bill", "МТС Home", null), service("mgts-$bill", "МГТС", null))
            phone == null && bill == null -> listOf(service("lewis", "Кошелёк", null))
            else -> return error(exchange, 400, "00100039", "Пополнение по этому номеру невозможно", fatal = false)
        }
        reply(exchange, 200, gson.toJson(mapOf("services" to services)))
    }

    private fun service(id: String, name: String, balance: String?) = mapOf(
        "id" to id, "name" to name,
        "amountLimit" to mapOf("min" to "1", "max" to "15000"),
        "balance" to balance?.let { mapOf("amount" to it, "currency" to "RUB") }
    )

    private fun autoPaymentConfig() = mapOf(
        "balanceAvailable" to "true", "scheduleAvailable" to "true",
        "limit" to mapOf(
            "balance" to mapOf(
                "amount" to mapOf("min" to "100", "max" to "5000"),
                "balanceThreshold" to mapOf("min" to "0", "max" to "1000"),
                "monthlyPaymentsLimit" to mapOf("min" to "100", "max" to "15000")
            ),
            "schedule" to mapOf("amount" to mapOf("min" to "100", "max" to "5000"))
        )
    )

    private fun query(query: String): Map<String, String> = query.split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }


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
