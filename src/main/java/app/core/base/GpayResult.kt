/*
 * Google Pay PaymentData JSON, which CheckoutActivity passes into PaymentInputModel.Gpay.
 */
package app.core.base

class GpayResult(val paymentData: String)
