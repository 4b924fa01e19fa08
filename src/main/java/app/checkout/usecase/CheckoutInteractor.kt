/*
 * Starts or resumes a payment and then hands off to invoice polling for the outcome. A stored
 * payment id is reused. If there is none, a stored external id is matched against the repository's
 * payment list to recover one. Only when both fail is a new payment made through pay. Polling
 * results and errors pass through wrappers that clear the stored ids, so a later call starts
 * afresh after a failure or a paid invoice.
 */
package app.checkout.usecase

import app.checkout.repository.CheckoutRepository
import app.checkout.repository.GpayRepository
import app.checkout.usecase.base.UseCase
import app.checkout.usecase.model.PaymentInputModel
import app.checkout.usecase.model.PollInputModel
import app.core.base.CheckoutInfo
import app.core.base.InvoiceChange
import app.data.network.ApiException
import app.di.Repositories
import money.rbk.domain.entity.ApiError

class CheckoutInteractor(
    private val checkoutRepository: CheckoutRepository = Repositories.checkout(),
    private val gpayRepository: GpayRepository = Repositories.gpay(),
    private val checkoutStateUseCase: UseCase<PollInputModel, CheckoutInfo> = InvoicePollUseCase()
) : UseCase<PaymentInputModel, CheckoutInfo>() {

    override fun execute(
        inputModel: PaymentInputModel,
        onResultCallback: (CheckoutInfo) -> Unit,
        onErrorCallback: (Throwable) -> Unit
    ) {
        // Any failure, from paying or from polling, drops the payment id, so the next execute
        // looks it up again or pays again.
        val errorCallback = { error: Throwable ->
            checkoutRepository.paymentId = null
            onErrorCallback.invoke(error)
        }
        val resultCallback = { checkoutInfo: CheckoutInfo ->
            if (checkoutInfo.stateChange is InvoiceChange.Paid) {
                checkoutRepository.paymentId = null
                checkoutRepository.paymentExternalId = null
            }
            onResultCallback.invoke(checkoutInfo)
        }
        runAsync(errorCallback) {
            // Recovers the id of a payment already created under this external id, so a retry
            // finds it rather than calling pay again.
            if (checkoutRepository.paymentId == null) {
                checkoutRepository.paymentExternalId?.let { paymentExternalId ->
                    checkoutRepository.payments().firstOrNull { it.externalID == paymentExternalId }
                        ?.let { checkoutRepository.paymentId = it.id }
                }
            }

            if (checkoutRepository.paymentId == null) {
                val tool = when (inputModel) {
                    is PaymentInputModel.Card -> inputModel.tool()
                    is PaymentInputModel.Gpay -> inputModel.tool(gpayRepository.client())
                }
                try {
                    checkoutRepository.pay(tool, inputModel.contactInfo)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    if (t is ApiException && t.error.code == ApiError.Code.invalidInvoiceStatus) {
                        // an invalid invoice status does not stop the checkout
                    } else {
                        throw t
                    }
                }
            }

            // Polling is started on the main thread; InvoicePollUseCase does its own background
            // work through runAsync.
            runOnMain {
                checkoutStateUseCase.execute(PollInputModel(), resultCallback, errorCallback)
            }
        }
    }
}
