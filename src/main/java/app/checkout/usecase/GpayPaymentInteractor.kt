/*
 * Requests a Google Pay payment token for the given shop and currency inside runAsync, which is
 * given the error callback, and then delivers the token wrapped in GpayResult on the main thread.
 */
package app.checkout.usecase

import app.checkout.repository.GpayRepository
import app.checkout.usecase.base.UseCase
import app.checkout.usecase.model.GpayInputModel
import app.core.base.GpayResult
import app.di.Repositories

class GpayPaymentInteractor(
    private val gpayRepository: GpayRepository = Repositories.gpay()
) : UseCase<GpayInputModel, GpayResult>() {

    override fun execute(
        inputModel: GpayInputModel,
        onResultCallback: (GpayResult) -> Unit,
        onErrorCallback: (Throwable) -> Unit
    ) {
        runAsync(onErrorCallback) {
            val res =
                gpayRepository.requestPaymentToken(inputModel.shopId, inputModel.currency)
            runOnMain {
                onResultCallback.invoke(GpayResult(res))
            }
        }
    }
}
