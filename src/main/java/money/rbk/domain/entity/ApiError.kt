package money.rbk.domain.entity

/**
 * message is empty when the error body has none.
 */
class ApiError(val code: Code, val message: String) {
    // unknown: any other code
    enum class Code { invalidInvoiceStatus, unknown }
}
