/*
 * A payment's id and optional externalID, as listed by CheckoutRepositoryImpl.payments.
 */
package money.rbk.domain.entity

class Payment(val id: String, val externalID: String?)
