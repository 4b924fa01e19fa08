/*
 * Input for a Google Pay token request: the shop id and currency.
 */
package app.checkout.usecase.model

class GpayInputModel(val shopId: String, val currency: String)
