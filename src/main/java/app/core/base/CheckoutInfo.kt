/*
 * Payment outcome that CheckoutActivity.showResult shows: invoice text, amount, currency, state
 * change.
 */
package app.core.base

class CheckoutInfo(val invoiceData: String, val amount: String, val currency: String, val stateChange: InvoiceChange)
