/*
 * Handles completion of the Google Pay readiness task. A true result starts polling, while false
 * or null reports NotReadyToPay.
 */
package app.checkout.usecase

import app.checkout.usecase.model.PollInputModel
import app.core.base.CheckoutInfo
import app.data.network.GpayException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReadyToPayListener(
    val interactor: ReadyToPayInteractor,
    val inputModel: PollInputModel,
    val onResultCallback: (CheckoutInfo) -> Unit,
    val onErrorCallback: (Throwable) -> Unit
) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        try {
            // getResult rethrows a task failure of type ApiException, which is caught below.
            // Comparing with true treats a null result as not ready.
            if (task.getResult(ApiException::class.java) == true) {
                interactor.checkoutStateUseCase.execute(inputModel, onResultCallback, onErrorCallback)
            } else {
                onErrorCallback.invoke(GpayException.NotReadyToPay)
            }
        } catch (exception: ApiException) {
            onErrorCallback.invoke(exception)
        }
    }

}
