/*
 * Invoice parsed by CheckoutRepositoryImpl.invoice; description may be null, and amount is divided
 * by 100 for display.
 */
package money.rbk.domain.entity

class Invoice(val id: String, val shopID: String, val amount: Long, val currency: String, val product: String, val description: String?, val status: String)
