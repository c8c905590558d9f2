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

@RunWith(RobolectricTestRunner::class)
class PaySdkUIKitInputCardViewTest {

    @Test
    fun typedCardIsMaskedCheckedAndReported() {
        val view = show { PaySdkUIKitInputCardView(it) }
        var reported: List<String>? = null
        view.onCardDataInputCompleted = { brand, number, month, year, cvc -> reported = listOf(brand, number, month, year, cvc) }

        val number = view.findViewById<EditText>(ViewIds.inputCardNumberEditText)
        // Digits are typed one by one so the mask adds spaces as they arrive: 16 digits become 4
        // groups of 4.
        number.type("4111111111111111")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        view.findViewById<EditText>(ViewIds.inputExpDateEditText).type("1230")
        assertEquals("12/30", view.findViewById<EditText>(ViewIds.inputExpDateEditText).text.toString())
        // Four digits are typed, but only three are reported. The year "30" is reported as "2030",
        // and the brand label carries the last four digits.
        view.findViewById<EditText>(ViewIds.inputCvcEditText).type("1234")

        assertEquals(listOf("VISA ••1111", "4111111111111111", "12", "2030", "123"), reported)
    }

    @Test
    fun numberFailingLuhnShowsErrorAfterLeavingTheField() {
        val view = show { PaySdkUIKitInputCardView(it) }
        var reported: Any? = null
        view.onCardDataInputCompleted = { _, _, _, _, _ -> reported = Unit }

        // This differs from the valid 4111111111111111 only in the last digit, so it fails the
        // Luhn check. The error shows once typing moves on to the next fields, and the callback is
        // not invoked.
        view.findViewById<EditText>(ViewIds.inputCardNumberEditText).type("4111111111111112")
        view.findViewById<EditText>(ViewIds.inputExpDateEditText).type("1230")
        view.findViewById<EditText>(ViewIds.inputCvcEditText).type("123")

        assertEquals(View.VISIBLE, view.findViewById<TextView>(ViewIds.inputCardNumberDescription).visibility)
        assertNull(reported)
    }
}
