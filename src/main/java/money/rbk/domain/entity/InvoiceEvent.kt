/*
 * An invoice event and its changes; InvoiceChangesConverter reads the status of the last change.
 */
package money.rbk.domain.entity

class InvoiceEvent(val id: Int, val changes: List<Change>) {
    class Change(val changeType: String, val status: String)
}
