package ru.telvolin.paysdkuikit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.payment.ui.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.travel.R
import java.math.BigDecimal
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class InputRulesTest {

    @Test
    fun amountBelowMinimumOrFailedCheckIsAnError() {
        val view = show { PaySdkUIKitEditTextAmountInputView(it) }
        var overflow: Triple<Boolean, Boolean, Boolean>? = null
        view.onExceededLimit = { min, max, error -> overflow = Triple(min, max, error) }
        // The limits are 10 to 15000, so typing 5 is below the minimum.
        view.setLimits(BigDecimal(10), BigDecimal(15000))
        view.findViewById<EditText>(R.id.paySdkUIKitEditTextAmount).type("5")

        val bottom = view.findViewById<TextView>(R.id.paySdkUIKitBottomTextView)
        assertEquals("Минимальная сумма 10", bottom.text.toString())
        // The callback gets min-exceeded, max-exceeded and error flags: below minimum gives true,
        // false, true.
        assertEquals(Triple(true, false, true), overflow)

        view.setAmount("100")
        // A failed limit check shows its own error even for a valid amount.
        view.setLimitError(true)
        assertEquals("Не удалось проверить сумму", bottom.text.toString())
        assertEquals(View.VISIBLE, bottom.visibility)
    }

    @Test
    fun dateOutsideTheRangeOrNotRealIsAnError() {
        val view = show { PaySdkUIKitEditTextDateInputView(it) }
        view.setDateRange(
            Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 1) },
            Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 31) }
        )
        val edit = view.findViewById<EditText>(ViewIds.paySdkUIKitEditTextDate)
        val bottom = view.findViewById<TextView>(ViewIds.paySdkUIKitBottomTextView)

        edit.type("31122025")
        assertEquals("Дата раньше допустимой", bottom.text.toString())
        // setDate validates the same way as typing does.
        view.setDate(Calendar.getInstance().apply { set(2027, Calendar.JANUARY, 5) })
        assertEquals("Дата не может быть позже 31.12.2026", bottom.text.toString())
        edit.setText("")
        // February 31 is rejected as not a real date.
        edit.type("31022026")
        assertEquals("Неверная дата", bottom.text.toString())
        edit.setText("")
        // A valid date inside the range hides the error text.
        edit.type("15062026")
        assertEquals(View.GONE, bottom.visibility)
    }

    @Test
    fun expiredCardAndShortAmexCodeAreNotReported() {
        val view = show { PaySdkUIKitInputCardView(it) }
        var reported: String? = null
        view.onCardDataInputCompleted = { _, number, _, _, cvc -> reported = "$number $cvc" }
        view.findViewById<EditText>(ViewIds.inputCardNumberEditText).type("378282246310005")
        // 01/20 is already past, so nothing is reported even with full card data.
        view.findViewById<EditText>(ViewIds.inputExpDateEditText).type("0120")
        // Three digits are not enough for the 15-digit card number.
        view.findViewById<EditText>(ViewIds.inputCvcEditText).type("123")
        assertNull(reported)

        view.findViewById<EditText>(ViewIds.inputExpDateEditText).apply { setText(""); type("1230") }
        // The report comes only once both the expiry and the four-digit code are valid.
        view.findViewById<EditText>(ViewIds.inputCvcEditText).apply { setText(""); type("1234") }
        assertEquals("378282246310005 1234", reported)
    }
}
