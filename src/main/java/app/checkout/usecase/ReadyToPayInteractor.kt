/*
 * Asks Google Pay whether the device can pay with the configured payment methods and card
 * networks. If it can, invoice polling starts and its CheckoutInfo is reported wrapped in
 * ReadyToPayResult. The readiness task's outcome goes to ReadyToPayListener, which reaches the
 * poll use case through this interactor's public checkoutStateUseCase.
 */
package app.checkout.usecase

import app.checkout.repository.GpayRepository
import app.checkout.usecase.base.UseCase
import app.checkout.usecase.model.PollInputModel
import app.core.base.CheckoutInfo
import app.core.base.ReadyToPayResult
import app.data.repository.GpayRepositoryImpl
import app.di.Repositories
import com.google.android.gms.wallet.IsReadyToPayRequest

class ReadyToPayInteractor(
    private val gpayRepository: GpayRepository = Repositories.gpay(),
    val checkoutStateUseCase: UseCase<PollInputModel, CheckoutInfo> = InvoicePollUseCase()
) : UseCase<PollInputModel, ReadyToPayResult>() {

    override fun execute(
        inputModel: PollInputModel,
        onResultCallback: (ReadyToPayResult) -> Unit,
        onErrorCallback: (Throwable) -> Unit
    ) {
        // Adapts the poll result to ReadyToPayResult, so the listener can hand this callback
        // straight to polling.
        val onReady: (CheckoutInfo) -> Unit = { checkoutInfoModel ->
            onResultCallback.invoke(ReadyToPayResult(checkoutInfoModel))
        }

        val request = IsReadyToPayRequest.newBuilder()
        request.addAllowedPaymentMethods(GpayRepositoryImpl.allowedPaymentMethods)
        request.addAllowedCardNetworks(GpayRepositoryImpl.allowedCardNetworks)

        gpayRepository.paymentsClient.isReadyToPay(request.build())
            .addOnCompleteListener(
                ReadyToPayListener(
                    this,
                    inputModel,
                    onReady,
                    onErrorCallback
                )
            )
    }
}
