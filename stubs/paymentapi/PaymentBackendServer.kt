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
        var invoice: Invoice? = null
        /** Whether the SBP bank list fails for this session, so the app falls back to its own list. */
        @Volatile var sbpInfoFails = false
        /** The one-time code last sent to the payer; a resend sends a new one. */
        @Volatile var otp: String = "12345"
        /** The payer's e-mail offered for the fiscal receipt, if the session has the payer's fiscal tools. */
        var fiscalEmail: String? = null
        /** Numbers of the payer's saved cards, offered as payment tools after the new card and SBP. */
        var savedCards: List<String> = emptyList()
        /** The payer's Lewis wallet (its card id in [balances]), offered first among the payment tools with its balance. */
        var lewisWallet: String? = null
        /** The service params last sent (v1/payment/simple/params): service id, amount and params. */
        @Volatile var params: JsonObject? = null
        /** The Lewis card a top-up session (v1/payment/simple/refill/init) raises once its payment is made. */
        @Volatile var topUpCard: String? = null
        /** An auto-payment registration waiting for its code, and the id it gets once confirmed. */
        @Volatile var autoPaymentOtp: String? = null
        @Volatile var autoPaymentId: String? = null
    }

    /** A payment whose status moves on: in progress for [pendingPolls] status requests, then executed. */
    class Payment(val id: String, var pendingPolls: Int = 1, val declineCode: String? = null) {
        /** Set while the payer has not yet passed the ACS page of a 3DS card. */
        @Volatile var acsPending = false
        val status: String get() = if (pendingPolls > 0) "inProgress" else "executed"
    }

    /** An SBP invoice: created, then paid once its payment link is opened, unless the test marked it [unpaid]. */
    class Invoice(val id: String) {
        @Volatile var opened = false
        @Volatile var unpaid = false
        val status: String get() = if (!opened) "created" else if (unpaid) "unpaid" else "paid"
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val sessions = ConcurrentHashMap<String, Session>()
    private val invoices = ConcurrentHashMap<String, Invoice>()

    /** Lewis card balances by card id; a top-up raises them. */
    val balances = ConcurrentHashMap<String, BigDecimal>()

    /** The Lewis card each top-up service token refills. */
    private val topUpTokens = ConcurrentHashMap<String, String>()

    /** Metric events received, as parsed JSON bodies. */
    val metricEvents: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    /** Every request path served, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Bodies of the payment process requests received, in order. */
    val processRequests: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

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
        id: String = UUID.randomUUID().toString(),
        fiscalEmail: String? = null,
        savedCards: List<String> = emptyList(),
        lewisWallet: String? = null
    ): Session = Session(id, BigDecimal(amount), merchantName, serviceName).also {
        it.fiscalEmail = fiscalEmail
        it.savedCards = savedCards
        it.lewisWallet = lewisWallet
        sessions[it.id] = it
    }

    fun session(id: String): Session? = sessions[id]

    /** The invoice a payment link names (`.../invoice/<id>`). */
    fun invoice(link: String): Invoice? = invoices[link.substringAfterLast("invoice/")]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/').replace("//", "/").trim()
        requests += path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (path.startsWith("acs/")) return acs(exchange, path, body)
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        if (path == "metric/event/push") {
            metricEvents += json
            return reply(exchange, 200, "")
        }
        // the bank's app opening an invoice's payment link, and the banks' logos
        if (path.startsWith("invoice/")) {
            val invoice = invoices[path.removePrefix("invoice/")] ?: return error(exchange, 404, "NOT_FOUND", "Счёт не найден", fatal = false)
            invoice.opened = true
            return reply(exchange, 200, gson.toJson(mapOf("invoiceId" to invoice.id, "status" to invoice.status)))
        }
        if (path.startsWith("bank/")) return reply(exchange, 200, PNG, "image/png")
        if (path == "v1/payment/simple/refill/init") return refillInit(exchange, json)
        val session = exchange.requestHeaders.getFirst("Session-Id")?.let { sessions[it] }
            ?: return error(exchange, 404, "00100001", "Сессия не найдена", fatal = true)
        when (path) {
            "v1/payment/info" -> {
                session.ssoTokenId = json.get("ssoTokenId")?.takeIf { !it.isJsonNull }?.asString
                reply(exchange, 200, paymentInfo(session))
            }
            "v1/payment/methods" -> reply(exchange, 200, gson.toJson(mapOf(
                "paymentMethods" to mapOf("card" to cardMethod(), "sbp" to sbpMethod()),
                "paymentTools" to paymentTools(session)
            )))
            "v1/card/info" -> cardInfo(exchange, json.get("bin")?.asString.orEmpty())
            "v1/payment/process" -> {
                val number = json.getAsJsonObject("paymentTool")?.getAsJsonObject("card")?.get("number")?.asString.orEmpty()
                processRequests += json
                val declineCode = DECLINED_CODE.takeIf { number.filter { it.isDigit() }.endsWith(DECLINED_CARD_ENDING) }
                val payment = Payment(UUID.randomUUID().toString(), declineCode = declineCode).also { session.payments += it }
                when {
                    number.endsWith(THREE_DS_CARD_ENDING) -> {
                        payment.pendingPolls = Int.MAX_VALUE
                        payment.acsPending = true
                        val acsUrl = "${baseUrl}acs/${payment.id}"
                        reply(exchange, 200, gson.toJson(mapOf("confirm" to mapOf("entity" to "payment", "tool" to mapOf(
                            "type" to "card3ds",
                            "card3ds" to mapOf("acsUrl" to acsUrl, "paReq" to payment.id, "termUrl" to "$acsUrl/term")
                        )))))
                    }
                    number.endsWith(OTP_CARD_ENDING) -> {
                        payment.pendingPolls = Int.MAX_VALUE
                        reply(exchange, 200, gson.toJson(mapOf("confirm" to mapOf("entity" to "payment", "tool" to mapOf(
                            "type" to "otp", "otp" to mapOf("phone" to "79990000000", "leftUntilResendAttempt" to "60")
                        )))))
                    }
                    else -> reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
                }
            }
            "v1/payment/confirm" -> {
                val otp = json.getAsJsonObject("confirmInput")?.get("otp")?.asString
                if (otp != null && otp != session.otp) {
                    return error(exchange, 400, "02005001", "Неверный код", fatal = false)
                }
                val payment = session.payments.lastOrNull()
                    ?: return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
                if (payment.acsPending) return error(exchange, 400, "02005003", "Подтверждение 3DS не пройдено", fatal = false)
                payment.pendingPolls = 0
                topUp(session)
                reply(exchange, 200, gson.toJson(mapOf("result" to result(payment))))
            }
            "v1/payment/simple/services" -> services(exchange, session, exchange.requestURI.query.orEmpty())
            "v1/payment/simple/params" -> {
                session.params = json
                reply(exchange, 200, gson.toJson(mapOf("autoPayment" to autoPaymentConfig())))
            }
            "v1/payment/mtsDengi/balance" -> {
                val cardId = query(exchange.requestURI.query.orEmpty())["cardId"].orEmpty()
                val balance = balances[cardId] ?: return error(exchange, 404, "CARD_NOT_FOUND", "Карта не найдена", fatal = false)
                reply(exchange, 200, gson.toJson(mapOf("balance" to mapOf("amount" to balance.toPlainString(), "currency" to "RUB"))))
            }
            "v1/refillLewis/configs" -> {
                val card = query(exchange.requestURI.query.orEmpty())["paymentToolId"].orEmpty().removePrefix("lewis-")
                if (card != session.lewisWallet) return error(exchange, 404, "CARD_NOT_FOUND", "Карта не найдена", fatal = false)
                val token = "top-up-$card".also { topUpTokens[it] = card }
                reply(exchange, 200, gson.toJson(mapOf("configs" to mapOf("cardId" to card, "serviceToken" to token, "balanceTimeout" to "5"))))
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
            "v1/payment/result" -> poll(exchange, session.payments.lastOrNull(), session)
            "v1/payment/method/sbp/info" ->
                if (session.sbpInfoFails) error(exchange, 503, "03000001", "СБП недоступна", fatal = false)
                else reply(exchange, 200, gson.toJson(mapOf("banks" to BANKS.map { (name, schema) ->
                    mapOf("name" to name, "schema" to schema, "imageUrl" to "${baseUrl}bank/$schema/")
                })))
            "v1/invoice/create" -> {
                if (json.getAsJsonObject("paymentTool")?.get("type")?.asString != "SBP") {
                    return error(exchange, 400, "00199998", "Счёт выставляется только для оплаты через СБП", fatal = false)
                }
                val invoice = Invoice(UUID.randomUUID().toString()).also { invoices[it.id] = it; session.invoice = it }
                reply(exchange, 200, gson.toJson(mapOf("paymentPageUrl" to "${baseUrl}invoice/${invoice.id}")))
            }
            "v1/invoice/status" -> invoiceStatus(exchange, session.invoice, session)
            else -> error(exchange, 404, "NOT_FOUND", "Неизвестный запрос $path", fatal = false)
        }
    }

    /** The card issuer's ACS: its page posts PaRes back to the term URL, which marks the payment's 3DS as passed. */
    private fun acs(exchange: HttpExchange, path: String, body: String) {
        val id = path.removePrefix("acs/").substringBefore('/')
        val payment = sessions.values.flatMap { it.payments.toList() }.firstOrNull { it.id == id }
            ?: return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
        if (path.endsWith("/term")) {
            if (body.contains("PaRes=$id")) payment.acsPending = false
            return html(exchange, "<html><body><script>parent.postMessage('done')</script></body></html>")
        }
        html(exchange, "<html><body><form method=\"post\" action=\"${baseUrl}acs/$id/term\">" +
            "<input type=\"hidden\" name=\"PaRes\" value=\"$id\"/><input type=\"submit\" value=\"OK\"/></form></body></html>")
    }

    private fun html(exchange: HttpExchange, page: String) {
        val bytes = page.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun poll(exchange: HttpExchange, payment: Payment?, session: Session) {
        if (payment == null) return error(exchange, 404, "PAYMENT_NOT_FOUND", "Платёж не найден", fatal = false)
        if (payment.declineCode != null && payment.pendingPolls == 0) {
            return error(exchange, 400, payment.declineCode, "Банк отклонил платёж", fatal = true)
        }
        if (payment.status == "executed") topUp(session)
        val answer = gson.toJson(mapOf("result" to result(payment)))
        if (payment.pendingPolls > 0) payment.pendingPolls--
        reply(exchange, 200, answer)
    }

    /** Nothing to report while the invoice waits for the payer; its result once paid; a rejection if left unpaid. */
    private fun invoiceStatus(exchange: HttpExchange, invoice: Invoice?, session: Session) = when {
        invoice == null -> error(exchange, 404, "PAYMENT_NOT_FOUND", "Счёт не найден", fatal = false)
        invoice.status == "created" -> reply(exchange, 200, "{}")
        invoice.status == "paid" -> {
            topUp(session)
            reply(exchange, 200, gson.toJson(mapOf("result" to mapOf(
                "paymentId" to invoice.id, "processingId" to invoice.id.take(8), "status" to "executed",
                "operationDate" to java.time.OffsetDateTime.now().toString()
            ))))
        }
        else -> error(exchange, 400, "00100020", "Счёт не оплачен", fatal = false)
    }

    /** A top-up session's payment made raises its Lewis card, once, by the amount its params named. */
    private fun topUp(session: Session) {
        val card = session.topUpCard ?: return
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
     * its home services, a top-up session its wallet (the service is the session); another number can't be topped up.
     */
    private fun services(exchange: HttpExchange, session: Session, query: String) {
        val args = query(query)
        val phone = args["phone"]
        val bill = args["bill"]
        val services = when {
            phone != null && Regex("79\\d{9}").matches(phone) -> listOf(service("mobile-$phone", "МТС", phone.takeLast(2)))
            bill != null && (bill.length == 9 || bill.length in 11..13) && bill.all { it.isDigit() } ->
                listOf(service("home-$bill", "МТС Home", null), service("mgts-$bill", "МГТС", null))
            phone == null && bill == null -> listOf(service(session.id, "Кошелёк", null))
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
        if (digits.length < 6) return error(exchange, 400, "02005014", "Неверный номер карты", fatal = false)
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
        "paymentTools" to paymentTools(session),
        "payerData" to session.fiscalEmail?.let { email ->
            mapOf("isAuthUser" to false, "fiscalTools" to mapOf("email" to mapOf("value" to email, "isSelected" to "false")))
        }
    ))

    private fun paymentTools(session: Session) = listOfNotNull(session.lewisWallet?.let { card ->
        mapOf("id" to "lewis-$card", "title" to "Кошелёк", "type" to "card", "cardType" to "", "complexType" to "mtsDengiBankCard",
            "isSelected" to "true", "order" to "0", "balance" to mapOf("amount" to balances[card]?.toPlainString(), "currency" to "RUB"),
            "isLoyaltyAvailable" to "false", "isAutoPaymentAvailable" to "false", "isFiscalDeliveryAvailable" to "false")
    }) + session.savedCards.mapIndexed { i, number -> savedCard(number, order = 3 + i) }

    private fun savedCard(number: String, order: Int) = mapOf(
        "id" to "card-${number.takeLast(4)}", "title" to "•• ${number.takeLast(4)}", "type" to "card",
        "cardType" to "", "complexType" to "boundCard", "isSelected" to "false", "order" to order.toString(),
        "isLoyaltyAvailable" to "false", "isAutoPaymentAvailable" to "true", "isFiscalDeliveryAvailable" to "true"
    )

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

    private fun reply(exchange: HttpExchange, status: Int, body: String) = reply(exchange, status, body.toByteArray(), "application/json")

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        /** Card numbers ending so ask for 3DS on the ACS page; those ending [OTP_CARD_ENDING] ask for a one-time code. */
        const val THREE_DS_CARD_ENDING = "0003"
        const val OTP_CARD_ENDING = "0004"
        /** Card numbers ending so are declined by the issuer. */
        const val DECLINED_CARD_ENDING = "0002"
        /** The code of a declined payment (ErrorType.ERROR_PAY_DECLINED). */
        const val DECLINED_CODE = "00106403"

        private val BANKS = listOf("Сбербанк" to "bank100000000111", "ВТБ" to "bank100000000005", "Т-Банк" to "bank100000000004")

        /** A 1x1 PNG, each bank's logo. */
        private val PNG: ByteArray = java.util.Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
    }
}
