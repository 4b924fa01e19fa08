/*
 * Checkout API client over HttpURLConnection: every call goes through request, which prefixes
 * apiUrl/processing/, sends the bearer token and throws ApiException for error answers. invoice,
 * events and payments GET paths under invoices/<invoiceId> and map the JSON to entities; pay POSTs
 * a payment resource for the tool, then a payment built from that resource's token and session.
 * Calls block on network I/O, so they belong off the main thread.
 */
package app.data.repository

import android.os.Build
import app.checkout.repository.CheckoutRepository
import app.data.network.ApiException
import money.rbk.domain.entity.*
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

class CheckoutRepositoryImpl(
    private val apiUrl: String,
    private val invoiceId: String,
    private val accessToken: String,
    private val userId: String
) : CheckoutRepository {

    override var paymentId: String? = null
    override var paymentExternalId: String? = null
    private val invoice = "invoices/$invoiceId"

    /**
     * description may be absent and then becomes null; any other missing key throws JSONException.
     */
    override fun invoice() = with(JSONObject(request(invoice))) {
        Invoice(getString("id"), getString("shopID"), getLong("amount"), getString("currency"), getString("product"),
            optString("description", null), getString("status"))
    }

    /**
     * Passes limit=100; each event's changes become Change objects in response order.
     */
    override fun events() = list(JSONArray(request("$invoice/events?limit=100"))) { event ->
        InvoiceEvent(event.getInt("id"), list(event.getJSONArray("changes")) { InvoiceEvent.Change(it.getString("changeType"), it.getString("status")) })
    }

    override fun payments() = list(JSONArray(request("$invoice/payments"))) { Payment(it.getString("id"), it.optString("externalID", null)) }

    override fun pay(tool: PaymentTool, contactInfo: ContactInfo) {
        val clientInfo = JSONObject().put("fingerprint", Build.FINGERPRINT)
        val resource = JSONObject(request("payment-resources", JSONObject().put("paymentTool", tool.json).put("clientInfo", clientInfo)))
        // Set before the payment POST, so if that POST throws, paymentExternalId already holds the
        // new ID while paymentId keeps its previous value.
        paymentExternalId = UUID.randomUUID().toString()
        // resource[...] throws JSONException when the resource answer lacks either key.
        val payer = JSONObject().put("payerType", "PaymentResourcePayer").put("contactInfo", JSONObject().put("email", contactInfo.email))
            .put("paymentToolToken", resource["paymentToolToken"]).put("paymentSession", resource["paymentSession"])
        val flow = JSONObject().put("type", "PaymentFlowInstant")
        paymentId = JSONObject(request("$invoice/payments", JSONObject().put("flow", flow).put("payer", payer).put("externalID", paymentExternalId)))
            .getString("id")
    }

    override fun userId() = userId

    // GET, or POST with a body; an error answer is thrown as an ApiException
    private fun request(path: String, body: JSONObject? = null): String {
        val connection = URL("$apiUrl/processing/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Any code below 300 counts as success, such as 200 or 201; 4xx and 5xx go to the error
        // path.
        if (connection.responseCode < 300) return connection.inputStream.reader().readText()
        val error = JSONObject(connection.errorStream.reader().readText())
        // A missing or unknown code becomes Code.unknown; for example "invalidToken" maps to
        // unknown.
        val code = ApiError.Code.values().find { it.name == error.optString("code") } ?: ApiError.Code.unknown
        throw ApiException(ApiError(code, error.optString("message")))
    }

    private fun <T> list(array: JSONArray, item: (JSONObject) -> T) = List(array.length()) { item(array.getJSONObject(it)) }
}
