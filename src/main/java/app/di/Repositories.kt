/*
 * Process-wide holder of the two repositories. Each init replaces both, so the most recently
 * created CheckoutActivity's invoice wins; checkout() or gpay() before init throws
 * UninitializedPropertyAccessException.
 */
package app.di

import android.content.Context
import app.checkout.repository.CheckoutRepository
import app.checkout.repository.GpayRepository
import app.data.repository.CheckoutRepositoryImpl
import app.data.repository.GpayRepositoryImpl

object Repositories {

    private lateinit var checkout: CheckoutRepository
    private lateinit var gpay: GpayRepository

    fun init(context: Context, apiUrl: String, invoiceId: String, accessToken: String, userId: String) {
        checkout = CheckoutRepositoryImpl(apiUrl, invoiceId, accessToken, userId)
        gpay = GpayRepositoryImpl(context)
    }

    fun checkout() = checkout

    fun gpay() = gpay
}
