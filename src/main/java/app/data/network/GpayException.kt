/*
 * Sealed Google Pay failures; NotReadyToPay is one shared exception object.
 */
package app.data.network

sealed class GpayException : Exception() {

    object NotReadyToPay : GpayException()
}
