/*
 * Polls the invoice's event list once a second until the converted change is final, then loads the
 * invoice and reports its formatted price, amount, currency and state. execute records the start
 * time in lastPollTime, and every recursive pass of pollInvoice measures elapsed time against that
 * one instance field.
 */
package app.checkout.usecase

import app.checkout.converter.InvoiceChangesConverter
import app.checkout.error.PaymentException.PollTimeoutException
import app.checkout.repository.CheckoutRepository
import app.checkout.usecase.base.UseCase
import app.checkout.usecase.model.PollInputModel
import app.di.Repositories
import money.rbk.domain.entity.InvoiceEvent
import app.core.base.CheckoutInfo
import app.core.base.InvoiceChange
import app.format.internationalFormat
import app.data.extension.formatPriceWithCurrency

class InvoicePollUseCase(
    private val checkoutRepository: CheckoutRepository = Repositories.checkout(),
    private val invoiceChangesConverter: (List<InvoiceEvent>) -> InvoiceChange = InvoiceChangesConverter()
) : UseCase<PollInputModel, CheckoutInfo>() {

    /**
     * Two minutes of polling (2 × 60 × 1000 = 120000 ms) are allowed before a timeout.
     */
    private val maxPollTimeMillis: Long = 2 * 60 * 1000L
    private var lastPollTime: Long = 0

    override fun execute(
        inputModel: PollInputModel,
        onResultCallback: (CheckoutInfo) -> Unit,
        onErrorCallback: (Throwable) -> Unit
    ) {
        this.lastPollTime = System.currentTimeMillis()
        pollInvoice(
            inputModel.retryOnPending,
            onResultCallback,
            onErrorCallback
        )
    }

    private fun pollInvoice(
        retryOnPending: Boolean,
        onResultCallback: (CheckoutInfo) -> Unit,
        onErrorCallback: (Throwable) -> Unit
    ) {
        runAsync(onErrorCallback) {
            val invoiceChange = invoiceChangesConverter.invoke(checkoutRepository.events())
            // A change is final when there is some change and either pending retries are off or
            // the change is not Changed. For example, Changed with retryOnPending true keeps
            // polling, and NoChange always keeps polling.
            val isFinal =
                invoiceChange != InvoiceChange.NoChange && (!retryOnPending || invoiceChange !is InvoiceChange.Changed)

            if (isFinal) {
                val invoice = checkoutRepository.invoice()
                val invoiceInfo = CheckoutInfo(
                    invoiceData = invoice.formatPriceWithCurrency(),
                    amount = internationalFormat.format(invoice.amount / 100.0),
                    currency = invoice.currency,
                    stateChange = invoiceChange
                )
                runOnMain {
                    onResultCallback.invoke(invoiceInfo)
                }
            } else {
                // Elapsed time is counted from execute, not from the previous pass. Past 120000 ms
                // the exception is thrown inside runAsync, which was given onErrorCallback.
                if (System.currentTimeMillis() - lastPollTime > maxPollTimeMillis) {
                    throw PollTimeoutException(maxPollTimeMillis)
                }
                runDelayed(1_000L) {
                    pollInvoice(retryOnPending, onResultCallback, onErrorCallback)
                }
            }
        }
    }
}
