/*
 * Base for use cases: subclasses implement execute, and runAsync runs work on one cached pool
 * shared by every subclass, posting anything thrown to onError on the main thread.
 */
package app.checkout.usecase.base

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

abstract class UseCase<I, R> {

    abstract fun execute(inputModel: I, onResultCallback: (R) -> Unit, onErrorCallback: (Throwable) -> Unit)

    protected val runOnMain: (() -> Unit) -> Unit = { Handler(Looper.getMainLooper()).post(it) }

    protected fun runDelayed(delayMillis: Long, block: () -> Unit) = Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)

    /**
     * runAsync delivers no result itself; the block must post its own result through runOnMain.
     */
    protected fun runAsync(onError: (Throwable) -> Unit, block: () -> Unit) = executor.execute {
        try {
            block()
        } catch (t: Throwable) {
            runOnMain { onError(t) }
        }
    }

    private companion object {
        val executor = Executors.newCachedThreadPool()
    }
}
