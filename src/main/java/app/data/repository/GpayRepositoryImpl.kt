/*
 * Google Pay repository: keeps one PaymentsClient from Wallet, remembers a shop id for client(),
 * and requests a payment token synchronously. client() throws UninitializedPropertyAccessException
 * until setShopId has run.
 */
package app.data.repository

import android.content.Context
import app.checkout.repository.GpayRepository
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.*

class GpayRepositoryImpl(context: Context) : GpayRepository {

    override val paymentsClient = Wallet.getPaymentsClient(context, Wallet.WalletOptions.Builder().build())

    private lateinit var shopId: String

    override fun setShopId(shopId: String) {
        this.shopId = shopId
    }

    override fun client() = shopId

    override fun requestPaymentToken(shopId: String, currency: String): String {
        val request = """{"allowedPaymentMethods": [{"type": "CARD", "tokenizationSpecification": {"type": "PAYMENT_GATEWAY",
            "parameters": {"gatewayMerchantId": "$shopId"}}}], "transactionInfo": {"currencyCode": "$currency"}}"""
        // Tasks.await blocks until Google Pay answers, and Play services throws if it is called on
        // the main thread; the shopId argument, not the stored one, becomes gatewayMerchantId.
        return Tasks.await(paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request))).toJson()
    }

    companion object {
        /**
         * Card and tokenized-card methods and the Visa and Mastercard networks, as collections of
         * WalletConstants.
         */
        val allowedPaymentMethods = listOf(WalletConstants.PAYMENT_METHOD_CARD, WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
        val allowedCardNetworks = listOf(WalletConstants.CARD_NETWORK_VISA, WalletConstants.CARD_NETWORK_MASTERCARD)
    }
}
