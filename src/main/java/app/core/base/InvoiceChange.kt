/*
 * Outcome derived from invoice events: no change, another status, paid, or failed with status.
 */
package app.core.base

sealed class InvoiceChange {
    object NoChange : InvoiceChange()
    class Changed(val status: String) : InvoiceChange()
    object Paid : InvoiceChange()
    class Failed(val status: String) : InvoiceChange()
}
