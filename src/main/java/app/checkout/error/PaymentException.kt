/*
 * Sealed set of payment failures; PollTimeoutException puts the exceeded poll limit, in
 * milliseconds, into its message.
 */
package app.checkout.error

sealed class PaymentException(message: String) : Exception(message) {

    object RootDetectedException : PaymentException("")

    object NoPaymentMethodsException : PaymentException("There is no supported payment methods")

    class PollTimeoutException(maxPollTimeMillis: Long) : PaymentException("Maximum application poll time ($maxPollTimeMillis ms) exceeded")
}
