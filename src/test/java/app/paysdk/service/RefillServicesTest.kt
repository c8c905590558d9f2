package app.paysdk.service

import android.Manifest
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import ru.telvolin.paysdkuikit.type
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.ContactsFragment
import app.pay.refill.PayFragment
import app.payment.MTSPayInitOptions
import app.payment.PayResult
import app.payment.PayResultType
import app.payment.RefillOptions
import app.payment.SessionOptions
import app.payment.models.ScenarioType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import testing.PayBackend
import testing.PhoneContacts
import testing.awaitPay
import testing.currentTag
import testing.payResult
import testing.screen
import testing.startPay

@RunWith(RobolectricTestRunner::class)
class RefillServicesTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server
    private val shared get() = PaySdk.obtain().paymentManager.sharedData

    /** A refill started through the SDK's entry: its session loads and the services root screen opens. */
    private fun startRefill(): MTSPayActivity {
        val session = server.addSession("0")
        val pay = startPay(MTSPayInitOptions(sessionOptions = SessionOptions(session.id), refillOptions = RefillOptions()))
        awaitPay { pay.screen is ServiceRootFragment }
        assertTrue(pay.screen is ServiceRootFragment)
        return pay
    }

    /** Taps the item of a list on the current screen whose cell shows [title]. */
    private fun MTSPayActivity.tap(listId: Int, title: String) {
        val list = findViewById<RecyclerView>(listId)
        // Only rows currently laid out are searched; first throws when no row has that title.
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<PaySdkUiKitCell>(R.id.paySdkRefillUiSimpleItemCell).getTitle() == title }
        item.performClick()
    }

    /** On a refill's pay screen a new card is entered and paid, and the result screen closed: the caller's result. */
    private fun MTSPayActivity.payByNewCard(): PayResult {
        awaitPay { findViewById<View>(R.id.paySdkBottomButtonPayContainer).visibility == View.VISIBLE }
        findViewById<EditText>(R.id.inputCardNumberEditText).type("4111111130001111")
        // Expiry typed as four digits, month then year.
        findViewById<EditText>(R.id.inputExpDateEditText).type("1230")
        findViewById<EditText>(R.id.inputCvcEditText).type("123")
        // Pay is pressed only once the button is enabled by the filled form.
        awaitPay { findViewById<View>(R.id.paySdkRefillUiButtonPay).isEnabled }
        findViewById<View>(R.id.paySdkRefillUiButtonPay).performClick()
        return payResult()
    }

    @Test
    fun phoneTopUpWithTheNumberPickedFromContacts() {
        // Contacts come from the test provider, and the permission is granted so the contacts
        // screen can read them.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val pay = startRefill()

        // Item 0 of the accounts list is the phone top-up; item 1 is the bill.
        pay.findViewById<RecyclerView>(R.id.paySdkMtsPayAccountsRecycler).getChildAt(0).performClick()
        awaitPay { pay.screen is ContactsFragment && pay.findViewById<RecyclerView>(R.id.paySdkRefillContactsRecyclerViewContacts).childCount > 0 }
        // Picking the contact looks up services for its number, then opens the pay screen.
        pay.tap(R.id.paySdkRefillContactsRecyclerViewContacts, "Иван Петров")

        awaitPay { currentTag == ScenarioType.PAYMENT.name }
        assertTrue("v1/payment/simple/services" in server.requests)
        assertEquals("МТС", shared.servicesParams.name)
        // Stored as ten digits without the country code, shown formatted with +7.
        assertEquals("9161234567", shared.refillServiceOptions.phone)
        assertEquals("+7 916 123-45-67", shared.payDetails)
        assertTrue(pay.screen is PayFragment)
        assertEquals(PayResultType.PAY_SUCCESS, pay.payByNewCard().resultType)
    }

    @Test
    fun billTopUp() {
        val pay = startRefill()

        pay.findViewById<RecyclerView>(R.id.paySdkMtsPayAccountsRecycler).getChildAt(1).performClick()
        awaitPay { pay.screen is ServiceBillFragment }
        pay.findViewById<EditText>(R.id.paySdkUIKitBillEditText).setText("123456789")
        // Two services answer for this bill number.
        awaitPay { pay.findViewById<RecyclerView>(R.id.paySdkRefillUiSimpleBillRecycler).childCount == 2 }
        pay.tap(R.id.paySdkRefillUiSimpleBillRecycler, "МГТС")

        awaitPay { currentTag == ScenarioType.PAYMENT.name }
        // The service id joins its code with the bill number.
        assertEquals("mgts-123456789", shared.servicesParams.id)
        // The bill is shown in groups of three.
        assertEquals("123 456 789", shared.payDetails)
        assertTrue(pay.screen is PayFragment)

        // the bill is paid by a new card: the service's params go first, then the payment
        assertEquals(PayResultType.PAY_SUCCESS, pay.payByNewCard().resultType)
        // The params request must come before the process request; a missing one gives -1, which
        // fails the range, and the message lists all requests.
        assertTrue(server.requests.toString(), server.requests.indexOf("v1/payment/simple/params") in 0 until server.requests.indexOf("v1/payment/process"))
    }

    @Test
    fun typedPhoneThatCanNotBeToppedUpShowsTheError() {
        val pay = startRefill()
        pay.findViewById<RecyclerView>(R.id.paySdkMtsPayAccountsRecycler).getChildAt(0).performClick()
        awaitPay { pay.screen is ContactsFragment }
        val input = pay.findViewById<EditText>(R.id.paySdkUiKitContactsInputEditText)

        // A full ten-digit number is looked up; this one gets the cannot-top-up message and the
        // screen stays.
        input.setText("4951234567")
        awaitPay { "v1/payment/simple/services" in server.requests }
        awaitPay { pay.findViewById<TextView>(R.id.paySdkUiKitContactsInputTextViewBottomLabel).text == "Пополнение по этому номеру невозможно" }
        assertEquals("Пополнение по этому номеру невозможно", pay.findViewById<TextView>(R.id.paySdkUiKitContactsInputTextViewBottomLabel).text)
        assertEquals(ContactsFragment::class.java, pay.screen?.javaClass)
    }

    @Test
    fun emptyOrShortPhoneAsksNoServices() {
        val pay = startRefill()
        pay.findViewById<RecyclerView>(R.id.paySdkMtsPayAccountsRecycler).getChildAt(0).performClick()
        awaitPay { pay.screen is ContactsFragment }
        val input = pay.findViewById<EditText>(R.id.paySdkUiKitContactsInputEditText)

        // A short number then cleared must ask nothing.
        input.setText("916")
        input.setText("")
        // A never-true condition just waits 500, giving any delayed lookup time to be sent before
        // checking none was.
        awaitPay(500) { false }
        assertTrue("v1/payment/simple/services" !in server.requests)
        assertEquals(0, pay.findViewById<RecyclerView>(R.id.paySdkRefillContactsRecyclerViewServices).childCount)
        assertEquals(ContactsFragment::class.java, pay.screen?.javaClass)
    }
}
