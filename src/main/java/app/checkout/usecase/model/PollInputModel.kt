/*
 * Input holding one flag, retryOnPending, true unless given; CheckoutActivity passes false.
 */
package app.checkout.usecase.model

class PollInputModel(val retryOnPending: Boolean = true)
