/*
 * Maps invoice events to an InvoiceChange from the last change across all events: none gives
 * NoChange, paid or fulfilled Paid, failed or cancelled Failed, others Changed.
 */
package app.checkout.converter

import app.core.base.InvoiceChange
import money.rbk.domain.entity.InvoiceEvent

class InvoiceChangesConverter : (List<InvoiceEvent>) -> InvoiceChange {

    override fun invoke(events: List<InvoiceEvent>): InvoiceChange {
        val status = events.flatMap { it.changes }.lastOrNull()?.status ?: return InvoiceChange.NoChange
        return when (status) {
            "paid", "fulfilled" -> InvoiceChange.Paid
            "failed", "cancelled" -> InvoiceChange.Failed(status)
            else -> InvoiceChange.Changed(status)
        }
    }
}
