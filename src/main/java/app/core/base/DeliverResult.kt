/*
 * Delivered invoice details; CheckoutActivity shows description and price in invoiceText.
 */
package app.core.base

class DeliverResult(val invoiceId: String, val userId: String, val price: String, val description: String, val status: String)
