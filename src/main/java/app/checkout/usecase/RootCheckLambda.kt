/*
 * Runs as a no-argument function that checks for signs of a rooted device. Only if none is found
 * does it load the invoice, store the invoice's shop id for Google Pay and deliver a DeliverResult
 * on the main thread. Root is assumed if the build uses test keys, any listed su path exists, or
 * which prints a line for su. A rooted device ends in RootDetectedException instead of a result.
 */
package app.checkout.usecase

import app.checkout.error.PaymentException.RootDetectedException
import app.checkout.repository.CheckoutRepository
import app.checkout.repository.GpayRepository
import app.core.base.DeliverResult
import app.format.RootDetector
import app.data.extension.formatPriceWithCurrency
import java.io.File

class RootCheckLambda(
    private val checkoutRepository: CheckoutRepository,
    private val gpayRepository: GpayRepository,
    private val runOnMain: (() -> Unit) -> Unit,
    private val onResultCallback: (DeliverResult) -> Unit
) : () -> Unit {

    override operator fun invoke() {
        // known locations of su binaries and root tools
        var isRooted = RootDetector.isTestKeysBuild() || arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
        ).any { File(it).exists() }

        if (!isRooted) {
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
                // Any first output line means which found su; no output makes readLine return
                // null.
                isRooted = process.inputStream.bufferedReader().readLine() != null
            } catch (t: Throwable) {
                // a failed lookup counts as not rooted
            } finally {
                // The child process is destroyed whether the lookup succeeded or threw.
                process?.destroy()
            }
        }

        if (!isRooted) {
            val invoice = checkoutRepository.invoice()
            gpayRepository.setShopId(invoice.shopID)
            // The description field is the product name, followed by ". " and the description when
            // one is present.
            val result = DeliverResult(
                invoice.id,
                checkoutRepository.userId(),
                invoice.formatPriceWithCurrency(),
                "${invoice.product}${invoice.description?.let { ". $it" } ?: ""}",
                invoice.status
            )
            runOnMain {
                onResultCallback.invoke(result)
            }
        } else {
            throw RootDetectedException
        }
    }
}
