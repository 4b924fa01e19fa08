/*
 * Form input for a card or Google Pay payment, each with the payer's email; tool() builds the
 * PaymentTool JSON that CheckoutRepositoryImpl.pay sends.
 */
package app.checkout.usecase.model

import money.rbk.domain.entity.ContactInfo
import money.rbk.domain.entity.PaymentTool
import org.json.JSONObject

sealed class PaymentInputModel(val email: String) {

    val contactInfo get() = ContactInfo(email)

    class Card(email: String, val cardNumber: String, val expDate: String, val cardHolder: String, val cvv: String) : PaymentInputModel(email) {
        fun tool() = PaymentTool(JSONObject().put("paymentToolType", "CardData").put("cardNumber", cardNumber)
            .put("expDate", expDate).put("cvv", cvv).put("cardHolder", cardHolder))
    }

    class Gpay(email: String, val paymentData: String) : PaymentInputModel(email) {
        /**
         * paymentData must be JSON object text, or JSONObject throws JSONException; the token is
         * nested as an object, not a string.
         */
        fun tool(gatewayMerchantId: String) = PaymentTool(JSONObject().put("paymentToolType", "TokenizedCardData")
            .put("provider", "GooglePay").put("gatewayMerchantID", gatewayMerchantId).put("paymentToken", JSONObject(paymentData)))
    }
}
