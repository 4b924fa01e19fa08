// Stand-in for Google Pay, which no registry here serves: the members the app calls.
// The wallet is empty (not ready, no token) until a test or a run calls addCard.
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object Wallet {
    internal val cards = mutableListOf<Pair<Int, String>>()

    fun addCard(network: Int, cardNumber: String) = cards.add(network to cardNumber)

    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient()

    class WalletOptions {
        class Builder {
            fun build() = WalletOptions()
        }
    }
}

object WalletConstants {
    const val PAYMENT_METHOD_CARD = 1
    const val PAYMENT_METHOD_TOKENIZED_CARD = 2
    const val CARD_NETWORK_MASTERCARD = 4
    const val CARD_NETWORK_VISA = 5
}

class IsReadyToPayRequest {
    val methods = mutableListOf<Int>()
    val networks = mutableListOf<Int>()

    inner class Builder {
        fun addAllowedPaymentMethods(values: Collection<Int>) = apply { methods += values }
        fun addAllowedCardNetworks(values: Collection<Int>) = apply { networks += values }
        fun build() = this@IsReadyToPayRequest
    }

    companion object {
        fun newBuilder() = IsReadyToPayRequest().Builder()
    }
}

class PaymentDataRequest(val json: String) {
    companion object {
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentData(private val json: String) {
    fun toJson() = json
}

class PaymentsClient {
    /**
     * Ready only when a card of a requested network was added with addCard; Google Pay asks the
     * device's account instead.
     */
    fun isReadyToPay(request: IsReadyToPayRequest) =
        Task(request.methods.isNotEmpty() && Wallet.cards.any { it.first in request.networks }, null)

    // an opaque token from the request and the card
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val card = Wallet.cards.firstOrNull() ?: return Task(null, ApiException("No card in the wallet"))
        return Task(PaymentData("""{"paymentMethodData": {"tokenizationData": {"token": "${(request.json + card).hashCode()}"}}}"""), null)
    }
}
