/*
 * Payer contact: only an email, which CheckoutRepositoryImpl.pay sends as contactInfo.email.
 */
package money.rbk.domain.entity

class ContactInfo(val email: String)
