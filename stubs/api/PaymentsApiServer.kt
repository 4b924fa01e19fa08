// Stand-in for the payments API: an HTTP server on 127.0.0.1 at a free port with in-memory invoices,
// answering the calls of CheckoutRepositoryImpl and recording each step as an event.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID

class PaymentsApiServer {

    class Invoice(val amount: Long, val product: String, var status: String) {
        val id = "${UUID.randomUUID()}"
        val token = "${UUID.randomUUID()}"
        val events = mutableListOf<String>()
        val payments = mutableListOf<String>()

        fun record(changeType: String, status: String) =
            events.add("""{"id": ${events.size}, "changes": [{"changeType": "$changeType", "status": "$status"}]}""")
    }

    private val invoices = mutableListOf<Invoice>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/processing/") { exchange ->
            val path = exchange.requestURI.path.split("/").drop(2)
            val bearer = exchange.requestHeaders.getFirst("Authorization")
            val invoice = invoices.find { "Bearer ${it.token}" == bearer && (path.size == 1 || it.id == path[1]) }
            val body = exchange.requestBody.reader().readText()
            val (code, answer) = when {
                invoice == null -> 401 to error("invalidToken")
                path.size == 1 -> 201 to JSONObject().put("paymentToolToken", "${JSONObject(body)["paymentTool"]}").put("paymentSession", invoice.id)
                path.size == 2 -> 200 to """{"id": "${invoice.id}", "shopID": "shop-1", "amount": ${invoice.amount}, "currency": "RUB",
                    "product": "${invoice.product}", "status": "${invoice.status}"}"""
                path[2] == "events" -> 200 to invoice.events
                body.isEmpty() -> 200 to invoice.payments
                invoice.status != "unpaid" -> 400 to error("invalidInvoiceStatus")
                else -> 201 to pay(invoice, JSONObject(body))
            }
            val bytes = "$answer".toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun addInvoice(amount: Long, product: String, status: String = "unpaid") =
        Invoice(amount, product, status).also { it.record("InvoiceCreated", status); invoices += it }

    // a card failing the Luhn check fails the payment; any other is captured and the invoice paid
    private fun pay(invoice: Invoice, body: JSONObject): String {
        val number = JSONObject(body.getJSONObject("payer").getString("paymentToolToken")).optString("cardNumber")
        val paid = number.reversed().mapIndexed { i, c -> ((c - '0') * (i % 2 + 1)).let { it / 10 + it % 10 } }.sum() % 10 == 0
        invoice.record("PaymentStatusChanged", if (paid) "captured" else "failed")
        if (paid) invoice.record("InvoiceStatusChanged", "paid").also { invoice.status = "paid" }
        invoice.payments += """{"id": "${invoice.payments.size}", "externalID": "${body["externalID"]}"}"""
        return invoice.payments.last()
    }

    private fun error(code: String) = """{"code": "$code", "message": "$code"}"""
}
