/*
 * Checkout API contract: read the invoice, its events and payments, and pay; paymentId and
 * paymentExternalId hold ids that pay sets.
 */
package app.checkout.repository

import money.rbk.domain.entity.*

interface CheckoutRepository {

    var paymentId: String?

    var paymentExternalId: String?

    fun invoice(): Invoice

    fun events(): List<InvoiceEvent>

    fun payments(): List<Payment>

    fun pay(tool: PaymentTool, contactInfo: ContactInfo)

    fun userId(): String
}
