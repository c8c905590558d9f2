package app.richtext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telvolin.design.Button
import ru.telvolin.design.ButtonVariant
import ru.telvolin.paysdkuikit.show
import ru.telvolin.travel.R

@RunWith(RobolectricTestRunner::class)
class RichTextAndBlurTest {

    @Test
    fun eachCommandStylesTheTextAppendedAfterIt() {
        // Each command styles only the text appended after it, so "Было " stays plain and the
        // strikethrough starts on "500 ".
        val text = SpannedBuilder(RuntimeEnvironment.getApplication())
            .append("Было ")
            .appendStrikethrough()
            .append("500 ")
            .appendTextColor(Color.RED)
            .append("450 ₽")
            .build()

        val struck = text.getSpans(0, text.length, StrikethroughSpan::class.java).single()
        // "Было " is five characters long, so the strikethrough span starts at offset 5.
        assertEquals(5, text.getSpanStart(struck))
        val red = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The color command comes after "500 ", so the red span covers "450 ₽" and nothing before
        // it.
        assertEquals("450 ₽", text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString())
        assertEquals(Color.RED, red.foregroundColor)
    }

    @Test
    fun blurButtonBlursTheWindowBehindItUntilItsVariantChanges() {
        val button = show {
            Button(it, Robolectric.buildAttributeSet().addAttribute(R.attr.typeState, "blur").addAttribute(R.attr.buttonText, "Далее").build())
        }
        assertTrue(button.isBlurEnabled)
        button.layout(0, 0, 300, 120)
        // The button is laid out and drawn once while blur is on, before its variant changes.
        button.draw(Canvas(Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888)))

        // Switching to any other variant turns the blur off.
        button.typeState = ButtonVariant.PRIMARY
        assertFalse(button.isBlurEnabled)
    }
}
