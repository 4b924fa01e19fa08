/*
 * Readiness answer; CheckoutActivity takes its checkoutInfo currency and enables Google Pay.
 */
package app.core.base

class ReadyToPayResult(val checkoutInfo: CheckoutInfo)
