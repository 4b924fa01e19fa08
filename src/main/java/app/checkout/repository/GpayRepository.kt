/*
 * Google Pay access: a PaymentsClient, a shop id stored by setShopId and read back by client(),
 * and token requests.
 */
package app.checkout.repository

import com.google.android.gms.wallet.PaymentsClient

interface GpayRepository {

    val paymentsClient: PaymentsClient

    fun setShopId(shopId: String)

    fun client(): String

    // blocks; returns Google Pay's PaymentData JSON
    fun requestPaymentToken(shopId: String, currency: String): String
}
