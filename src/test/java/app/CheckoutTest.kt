/*
 * Robolectric tests that drive CheckoutActivity against a local PaymentsApiServer and the stub
 * Google Pay wallet. launch passes the server URL and a fresh invoice's id and token as extras;
 * because onCreate re-inits Repositories, each launch repoints the shared repositories at that
 * invoice. Work finishes on background threads and posts to the main looper, so idleUntil polls:
 * it sleeps 10 ms, runs the posted callbacks, and fails after 1000 tries, about 10 seconds.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import app.checkout.converter.InvoiceChangesConverter
import app.checkout.usecase.CheckoutInteractor
import app.checkout.usecase.model.PaymentInputModel
import app.core.base.InvoiceChange
import app.di.Repositories
import app.format.DateFormatter
import app.format.ExpiryValidator.isValidExpiry
import app.format.ExpiryValidator.isValidMonthYear
import app.ui.CheckoutActivity
import com.google.android.gms.wallet.*
import money.rbk.domain.entity.InvoiceEvent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stubs.PaymentsApiServer
import java.util.Calendar

/**
 * One server for the whole file; each test adds its own invoice, and the server matches requests
 * by token, so tests stay apart.
 */
private val server = PaymentsApiServer()

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    // No userId extra is given, so userId becomes an empty string.
    private fun launch(invoice: PaymentsApiServer.Invoice) = Robolectric.buildActivity(CheckoutActivity::class.java, Intent()
        .putExtra("apiUrl", server.url).putExtra("invoiceId", invoice.id).putExtra("invoiceAccessToken", invoice.token)).setup()

    private fun idleUntil(condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fail("timed out")
    }

    // Searches the whole window, starting from the form's root view, for views whose text contains
    // the given text, ignoring case, including a ResultFragment's TextView.
    private fun CheckoutActivity.find(text: String) = ArrayList<View>().also { form.rootView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    // A containment match can find several views ("Pay" also matches "Google Pay"), so only the
    // view with the exact label is clicked.
    private fun CheckoutActivity.click(label: String) = find(label).first { (it as TextView).text == label }.performClick()

    @Test
    fun paysByCardAfterTheExpiryCheck() {
        val invoice = server.addInvoice(123456, "Tea")
        val screen = launch(invoice)
        val activity = screen.get()
        // Waits until delivery has filled invoiceText, which starts with the product name here.
        idleUntil { activity.invoiceText.text.startsWith("Tea\n") }
        activity.cardNumber.setText("4242424242424242")
        // Month 13 does not exist, so Pay is refused and only sets expiry.error.
        activity.expiry.setText("13/30")
        activity.click("Pay")
        assertNotNull(activity.expiry.error)
        activity.expiry.setText("12/40")
        activity.click("Pay")
        // The payment answer arrives while the activity is stopped, which showResult's commit
        // tolerates.
        screen.pause().stop()
        // The amount 123456 comes back as 1,234.56 RUB; the stub server marks a Luhn-valid card
        // such as 4242424242424242 as paid.
        idleUntil { activity.find("1,234.56 RUB\nPaid").isNotEmpty() }
        println(activity.find("RUB").joinToString("\n") { (it as TextView).text })
        // There is one payment despite two Pay clicks, because the first click was refused before
        // any request.
        assertEquals(1, invoice.payments.size)
        screen.resume()
        // Popping the ResultFragment empties the back stack, so the listener shows the form again.
        activity.click("Back")
        assertEquals(View.VISIBLE, activity.form.visibility)
    }

    @Test
    fun paysByGooglePayOnlyWithACardInTheWallet() {
        val invoice = server.addInvoice(100, "Tea")
        val empty = launch(invoice).get()
        // With no card in the wallet, the readiness step reports NotReadyToPay in statusText and
        // the button stays disabled.
        idleUntil { "NotReadyToPay" in empty.statusText.text }
        assertFalse(empty.gpayButton.isEnabled)
        // The card stays in the process-wide stub Wallet, so the second launch on the same unpaid
        // invoice finds it.
        Wallet.addCard(WalletConstants.CARD_NETWORK_VISA, "4242424242424242")
        val activity = launch(invoice).get()
        idleUntil { activity.gpayButton.isEnabled }
        activity.click("Google Pay")
        // The stub token carries no cardNumber, so the server checks an empty number; its Luhn sum
        // of 0 counts as valid and the invoice is paid.
        idleUntil { activity.find("Paid").isNotEmpty() }
    }

    @Test
    fun screenActions() {
        val activity = launch(server.addInvoice(100, "Tea")).get()
        // The test expects Pause and Dismiss to hide the form and Show to reveal it, checked right
        // after each click.
        for ((label, visibility) in listOf("Pause" to View.GONE, "Show" to View.VISIBLE, "Dismiss" to View.GONE)) {
            activity.click(label)
            assertEquals(visibility, activity.form.visibility)
        }
        activity.click("Exit")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun testKeysBuildDeliversNoInvoice() {
        // Test-keys build tags must make delivery fail with RootDetectedException and leave
        // invoiceText empty.
        ShadowBuild.setTags("test-keys")
        val activity = launch(server.addInvoice(100, "Tea")).get()
        idleUntil { "RootDetectedException" in activity.statusText.text }
        assertEquals("", "${activity.invoiceText.text}")
    }

    // Runs CheckoutInteractor directly with a card against the last launched invoice and returns
    // the state change or the error, whichever callback fires first.
    private fun checkout(cardNumber: String): Any? {
        var result: Any? = null
        CheckoutInteractor().execute(PaymentInputModel.Card("a@b.c", cardNumber, "12/40", "A B", "123"), { result = it.stateChange }, { result = it })
        idleUntil { result != null }
        return result
    }

    @Test
    fun paymentIsResumedByExternalIdAndInvalidInvoiceStatusTolerated() {
        val invoice = server.addInvoice(100, "Tea")
        launch(invoice)
        // A Luhn-invalid number, here ending in 1 instead of 2, fails the payment.
        assertTrue(checkout("4242424242424241") is InvoiceChange.Failed)
        // Clearing paymentId leaves paymentExternalId set; the second checkout must not add a
        // payment, so payments stays at 1.
        Repositories.checkout().paymentId = null
        assertTrue(checkout("4242424242424242") is InvoiceChange.Failed)
        assertEquals(1, invoice.payments.size)

        // On an already paid invoice the server answers a new payment with 400
        // invalidInvoiceStatus, yet checkout must report Paid.
        launch(server.addInvoice(100, "Tea", "paid"))
        assertSame(InvoiceChange.Paid, checkout("4242424242424242"))
    }

    @Test
    fun rules() {
        // Each status becomes one event with one change; the converter reads only the last of
        // them.
        fun change(vararg statuses: String) = InvoiceChangesConverter()(statuses.map { InvoiceEvent(0, listOf(InvoiceEvent.Change("", it))) })
        assertSame(InvoiceChange.NoChange, change())
        assertTrue(change("unpaid", "pending") is InvoiceChange.Changed)
        assertSame(InvoiceChange.Paid, change("pending", "paid"))
        // "cancelled" after "paid" gives Failed, because the last status decides.
        assertTrue(change("paid", "cancelled") is InvoiceChange.Failed)

        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based (0 is January), the same base that isValidMonthYear and
        // formatMonthYear take: 0 and 2030 format to 01/30.
        val month = Calendar.getInstance().get(Calendar.MONTH)
        assertTrue(isValidExpiry(DateFormatter.instance.formatMonthYear(month, year)))
        assertFalse(isValidMonthYear(month - 1, year))
        // Month 12 is out of range for a zero-based month.
        assertFalse(isValidMonthYear(12, year + 1))
        assertTrue(isValidMonthYear(0, year + 30))
        // An expiry 30 years ahead passes; 31 years ahead does not.
        assertFalse(isValidMonthYear(0, year + 31))
        // A one-digit month is refused.
        assertFalse(isValidExpiry("1/30"))
        assertEquals("01/30", DateFormatter.instance.formatMonthYear(0, 2030))
    }
}
