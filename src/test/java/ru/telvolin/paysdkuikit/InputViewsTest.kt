package ru.telvolin.paysdkuikit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.payment.ui.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.paysdkuikit.contacts.PaySdkUiKitEditTextContactsInput
import ru.telvolin.travel.R
import java.math.BigDecimal
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class InputViewsTest {

    @Test
    fun amountIsGroupedAndCheckedAgainstLimits() {
        val view = show { PaySdkUIKitEditTextAmountInputView(it) }
        var amount: BigDecimal? = null
        view.onAmountChanged = { amount = it }
        view.setLimits(BigDecimal(10), BigDecimal(15000))
        val edit = view.findViewById<EditText>(R.id.paySdkUIKitEditTextAmount)

        edit.type("20000")
        // The field groups thousands with a plain space.
        assertEquals("20 000", edit.text.toString())
        assertEquals(BigDecimal(20000), amount)
        val bottom = view.findViewById<TextView>(R.id.paySdkUIKitBottomTextView)
        assertEquals(View.VISIBLE, bottom.visibility)
        assertEquals("Максимальная сумма 15\u00a0000", bottom.text.toString())

        view.setAmount("")
        // The third decimal is dropped: 1234.567 shows as "1 234.56". That is within limits, so
        // the error hides.
        edit.type("1234.567")
        assertEquals("1 234.56", edit.text.toString())
        assertEquals(View.GONE, bottom.visibility)

        view.setAmount("")
        // A lone decimal point reports zero, not null.
        edit.type(".")
        assertEquals(BigDecimal.ZERO, amount)
    }

    @Test
    fun otpCodeIsReportedAndResendFollowsTheTimer() {
        val view = show { PaySdkUIKitOTPInputView2(it) }
        var code: String? = null
        var resent = false
        view.onCodeEntryCompleted = { code = it }
        view.onResendCodeClick = { resent = true }
        view.setPhoneAndCodeLength("+7 916 123-45-67", 4)
        assertEquals("Код отправлен на номер +7 916 123-45-67", view.findViewById<TextView>(ViewIds.paySdkUIKitOTPDescription).text.toString())

        view.setTimeLeft(59)
        // Only the latest time left is shown. The timer stays disabled while it counts.
        view.setTimeLeft(58)
        val timer = view.findViewById<TextView>(ViewIds.paySdkUIKitTimerTitle)
        assertEquals("Отправить код повторно через 58 с", timer.text.toString())
        assertFalse(timer.isEnabled)

        val input = view.findViewById<EditText>(R.id.paySdkUIKitOTPEditTextInput)
        // With code length 4, the fifth digit is ignored, and "1234" is reported when the fourth
        // is typed.
        input.type("12345")
        assertEquals("1234", code)

        // Reaching zero enables resend. Clicking it fires the callback and clears the input.
        view.setTimeLeft(0)
        assertTrue(timer.isEnabled)
        timer.performClick()
        assertTrue(resent)
        assertEquals("", input.text.toString())
    }

    @Test
    fun phoneEmailBillAndDateAreMaskedAndReported() {
        val phone = show { PaySdkUIKitEditTextPhoneInputView(it) }
        var typedPhone: String? = null
        phone.onPhoneChanged = { typedPhone = it }
        phone.findViewById<EditText>(R.id.paySdkUIKitPhoneEditText).type("9161234567")
        // The field shows the masked number, but the callback gets the bare ten digits.
        assertEquals("916 123-45-67", phone.findViewById<EditText>(R.id.paySdkUIKitPhoneEditText).text.toString())
        assertEquals("9161234567", typedPhone)

        val email = show { PaySdkUIKitEditTextEmailInputView(it) }
        var typedEmail: String? = null
        email.onEmailChanged = { typedEmail = it }
        email.findViewById<EditText>(ViewIds.paySdkUIKitEmailEditText).type("ivan@mail.ru")
        assertEquals("ivan@mail.ru", typedEmail)

        val bill = show { PaySdkUIKitEditTextBillInputView(it) }
        var typedBill: String? = null
        bill.onBillChanged = { typedBill = it }
        bill.findViewById<EditText>(ViewIds.paySdkUIKitBillEditText).type("1234567890123")
        // Bill digits are grouped in threes for display and reported without spaces.
        assertEquals("123 456 789 012 3", bill.findViewById<EditText>(ViewIds.paySdkUIKitBillEditText).text.toString())
        assertEquals("1234567890123", typedBill)

        val date = show { PaySdkUIKitEditTextDateInputView(it) }
        var picked: Calendar? = null
        date.onDateChanged = { picked = it }
        // Typed as ddMMyyyy and shown with dots.
        date.findViewById<EditText>(ViewIds.paySdkUIKitEditTextDate).type("15032030")
        assertEquals("15.03.2030", date.findViewById<EditText>(ViewIds.paySdkUIKitEditTextDate).text.toString())
        assertEquals(2030, picked?.get(Calendar.YEAR))
        // Calendar months start at zero, hence MARCH rather than 3.
        assertEquals(Calendar.MARCH, picked?.get(Calendar.MONTH))
    }

    @Test
    fun contactSearchTellsPhoneFromName() {
        val view = show { PaySdkUiKitEditTextContactsInput(it) }
        var input: String? = null
        view.onCompleteInput = { input = it }
        val edit = view.findViewById<EditText>(ViewIds.paySdkUiKitContactsInputEditText)
        val prefix = view.findViewById<View>(ViewIds.paySdkUiKitContactsInputPhonePrefix)

        // Digits are treated as a phone number: masked, reported bare, with the prefix shown.
        edit.type("9161234567")
        assertEquals("916 123-45-67", edit.text.toString())
        assertEquals("9161234567", input)
        assertEquals(View.VISIBLE, prefix.visibility)

        view.setText("")
        // Letters are treated as a name: reported as typed, and the phone prefix hides.
        edit.type("Анна")
        assertEquals("Анна", input)
        assertEquals(View.GONE, prefix.visibility)
    }
}
