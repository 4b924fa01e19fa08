/*
 * Checkout screen built in code. onCreate points Repositories at the invoice named in the intent
 * extras, runs DeliverUseCase to show the invoice and, after that, ReadyToPayInteractor to learn
 * the currency and enable Google Pay. Card and Google Pay payments both go through pay into
 * CheckoutInteractor. A result is pushed as a ResultFragment on the back stack, which hides the
 * form until the stack is empty again, and errors are shown in statusText. ScreenController's
 * buttons reach the form through onShow and onHide.
 */
package app.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.*
import android.widget.*
import app.checkout.usecase.*
import app.checkout.usecase.model.*
import app.core.base.CheckoutInfo
import app.di.Repositories
import app.format.ExpiryValidator
import app.ui.clicks.*

class CheckoutActivity : FragmentActivity(), ClickActions {

    val invoiceText by lazy { TextView(this) }
    val statusText by lazy { TextView(this) }
    val cardNumber by lazy { field("Card number") }
    val expiry by lazy { field("MM/YY") }
    val cvv by lazy { field("CVV") }
    val cardHolder by lazy { field("Card holder") }
    val email by lazy { field("Email") }
    val gpayButton by lazy { button("Google Pay") { payByGpay() } }
    val form by lazy { column(cardNumber, expiry, cvv, cardHolder, email, button("Pay") { payByCard() }, gpayButton) }
    // Empty until ReadyToPayInteractor answers; onCreate disables the Google Pay button until that
    // answer arrives.
    private var currency = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, and an empty apiUrl falls back to the default
        // base URL.
        fun extra(name: String) = intent.getStringExtra(name).orEmpty()
        Repositories.init(applicationContext, extra("apiUrl").ifEmpty { "https://api.rbk.money/v2" }, extra("invoiceId"), extra("invoiceAccessToken"), extra("userId"))
        val controller = ScreenController(this, this)
        gpayButton.isEnabled = false
        setContentView(column(
            invoiceText, statusText,
            button("Back", BackStackClickListener(controller)),
            button("Dismiss", DismissClickListener(controller)),
            button("Pause", PauseClickListener(controller)),
            button("Show", ToggleClickListener(controller)),
            button("Exit", ExitClickListener(controller)),
            form
        ).apply { id = CONTENT_ID })
        // The form is shown only when the back stack is empty: pushing a ResultFragment hides it,
        // and popping the last one shows it again.
        supportFragmentManager.addOnBackStackChangedListener { show(supportFragmentManager.backStackEntryCount == 0) }

        // Readiness is checked only after delivery succeeds, so a failed delivery
        // (RootDetectedException in the test) leaves Google Pay disabled.
        DeliverUseCase().execute(Unit, { result ->
            invoiceText.text = "${result.description}\n${result.price}"
            ReadyToPayInteractor().execute(PollInputModel(false), { ready ->
                currency = ready.checkoutInfo.currency
                gpayButton.isEnabled = true
            }, ::showError)
        }, ::showError)
    }

    override fun onShow() = show(true)

    override fun onHide() = show(false)

    private fun show(visible: Boolean) {
        form.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun payByCard() {
        // A rejected expiry sets the field error and sends nothing; the test's 13/30 is refused
        // and 12/40 is accepted.
        if (!ExpiryValidator.isValidExpiry("${expiry.text}")) {
            expiry.error = "Invalid expiry date"
            return
        }
        pay(PaymentInputModel.Card("${email.text}", "${cardNumber.text}", "${expiry.text}", "${cardHolder.text}", "${cvv.text}"))
    }

    // Uses the shop id stored in the Google Pay repository and the currency from readiness; the
    // token result is then paid the same way as a card.
    private fun payByGpay() = GpayPaymentInteractor().execute(GpayInputModel(Repositories.gpay().client(), currency), {
        pay(PaymentInputModel.Gpay("${email.text}", it.paymentData))
    }, ::showError)

    private fun pay(inputModel: PaymentInputModel) = CheckoutInteractor().execute(inputModel, ::showResult, ::showError)

    private fun showResult(info: CheckoutInfo) {
        // Results can arrive after destruction; they are then dropped instead of being committed
        // to a dead FragmentManager.
        if (isDestroyed) return
        // stateChange shows as its class name, so amount 1,234.56, currency RUB and Paid end in
        // "1,234.56 RUB\nPaid", the text the card test waits for.
        val result = "${info.invoiceData}\n${info.amount} ${info.currency}\n${info.stateChange.javaClass.simpleName}"
        // Allowing state loss lets the commit run while the activity is stopped, as in the card
        // test after pause().stop(); a state restore may then lose the fragment.
        supportFragmentManager.beginTransaction().add(CONTENT_ID, ResultFragment(result)).addToBackStack(null).commitAllowingStateLoss()
    }

    private fun showError(error: Throwable) {
        // Shows the class name plus the message, or the name alone when the message is null, such
        // as NotReadyToPay; the tests match on these names.
        statusText.text = "${error.javaClass.simpleName} ${error.message.orEmpty()}"
    }

    private fun field(hint: String) = EditText(this).apply { this.hint = hint }

    private fun button(text: String, listener: View.OnClickListener) = Button(this).apply {
        this.text = text
        setOnClickListener(listener)
    }

    private fun column(vararg views: View) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        views.forEach(::addView)
    }

    // the payment result, on the back stack
    class ResultFragment(private val result: String = "") : Fragment() {
        /**
         * Shows result in a single TextView; after re-creation through the no-argument constructor
         * that the default value provides, result is empty.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(activity).apply { text = result }
    }

    private companion object {
        /**
         * Id of the root column; ResultFragment views are added to it below the form.
         */
        const val CONTENT_ID = 1
    }
}
