/*
 * Runs RootCheckLambda on UseCase's background pool with both repositories, runOnMain and
 * onResultCallback; anything it throws reaches onErrorCallback on the main thread.
 */
package app.checkout.usecase

import app.checkout.usecase.base.UseCase
import app.core.base.DeliverResult
import app.di.Repositories

class DeliverUseCase : UseCase<Unit, DeliverResult>() {

    override fun execute(inputModel: Unit, onResultCallback: (DeliverResult) -> Unit, onErrorCallback: (Throwable) -> Unit) =
        runAsync(onErrorCallback, RootCheckLambda(Repositories.checkout(), Repositories.gpay(), runOnMain, onResultCallback))
}
