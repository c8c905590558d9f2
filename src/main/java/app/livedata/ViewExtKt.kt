/*
 * Extension helpers for views, text views and contexts (visibility, dp and dimensions, compound
 * drawables, link styling, soft keyboard), plus string formatters for amounts, bill numbers, dates
 * and phone numbers. No state is kept; amounts go to RubleFormatter and drawables load through
 * getDrawableCompat.
 */
package app.livedata

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.payment.ui.RubleFormatter
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

internal fun View.setVisible() {
    visibility = View.VISIBLE
}


fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * A false value maps to GONE rather than INVISIBLE, so the hidden view gives up its layout space.
 */
fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) {
        setVisible()
    } else {
        setGone()
    }
}

/**
 * Scales by display density and rounds to the nearest integer: 3 dp at density 2.75 is 8.25,
 * giving 8.
 */
internal fun Context.dpToPx(value: Number): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).roundToInt()
}

internal fun TextView.removeUrlUnderline() {

    // Works on a copy of the text; each URLSpan gets a second URLSpan with the same url and range,
    // and that span turns underlining off when drawn.
    val spannableString = SpannableString(text)
    val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
    urlSpans.forEach {
        val url = it.url
        spannableString.setSpan(
            object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            spannableString.getSpanStart(it),
            spannableString.getSpanEnd(it),
            0
        )
    }

    text = spannableString
}

fun TextView.clearCompoundDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

public fun BigDecimal.formatAmountDefault(): String {
    return formatAmount(this)
}

/**
 * Both amount formatters pass hasRemainder = false; formatAmountFull goes through
 * formatWithCurrency instead of formatValue.
 */
public fun formatAmount(amount: BigDecimal): String {
    return RubleFormatter.formatValue(amount, hasRemainder = false)
}

public fun formatAmountFull(amount: BigDecimal): String {
    return RubleFormatter.formatWithCurrency(amount, hasRemainder = false)
}

/**
 * Разделение строки счета на блоки из трёх символов.
 */
internal fun formatWithSpaces(bill: String): String {
    // Adds a space after every three characters except at the very end: "1234567" becomes "123 456
    // 7", and "123456" becomes "123 456".
    return bill.replace("...(?!$)".toRegex(), "$0 ")
}

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? {
    return AppCompatResources.getDrawable(this, drawableRes)
}

public fun View.createInsetDrawable(
    @DrawableRes drawableResId: Int,
    insetLeft: Int?,
    insetTop: Int?,
    insetRight: Int?,
    insetBottom: Int?
): InsetDrawable {
    // Null insets become 0; a null drawable from getDrawableCompat is passed on as is.
    return InsetDrawable(
        context.getDrawableCompat(drawableResId),
        insetLeft ?: 0,
        insetTop ?: 0,
        insetRight ?: 0,
        insetBottom ?: 0
    )
}

public fun Context.getColorCompat(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(this, colorResId)
}

public fun Context.getDimensionPixelSize(@DimenRes dimenId: Int): Int {
    // Rounds the pixel value to the nearest integer, so 10.4 px gives 10 and 10.5 gives 11.
    return resources.getDimension(dimenId).roundToInt()
}

public fun Context.getDimensionFloat(@DimenRes dimenId: Int): Float {
    return resources.getDimension(dimenId)
}

/**
 * дата в формате dd.MM.yyyy
 */
public fun Calendar.formatDateDotted(): String {
    // Builds a new formatter on each call, using the default locale and time zone.
    return SimpleDateFormat("dd.MM.yyyy").format(time)
}

public fun String.capitalizeFirst(): String {
    // Needs a non-empty string, since substring(0, 1) throws on empty input; "abc" gives "Abc".
    return substring(startIndex = 0, endIndex = 1).uppercase() + substring(1)
}

public fun formatPhoneNumber(phone: String): String {
    // Expects at least ten characters without a country code, as stripCountryCode returns:
    // "9001234567" gives "+7 900 123-45-67"; extra characters are dropped, and shorter input
    // throws.
    val firstThreeDigits = phone.substring(0, 3)
    val secondThreeDigits = phone.substring(3, 6)
    val thirdDigits1 = phone.substring(6, 8)
    val thirdDigits2 = phone.substring(8, 10)
    return "+7 $firstThreeDigits $secondThreeDigits-$thirdDigits1-$thirdDigits2"
}

/**
 * Отрезает 7 в начале если номер длиной 11 символов.
 */
internal fun stripCountryCode(phone: String): String {
    // Only an 11-character string starting with 7 loses its first character: "79001234567" becomes
    // "9001234567", while "89001234567" is returned unchanged.
    val phoneWithoutCountryCode = if (phone.length == 11 && phone.subSequence(0, 1) == "7") {
        phone.removeRange(0, 1).toString()
    } else {
        phone
    }
    return phoneWithoutCountryCode
}

public fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
    clearFocus()
}

public fun View.showKeyboard() {
    // A detached view has no window to show the keyboard for, so the call does nothing.
    if (!ViewCompat.isAttachedToWindow(this)) return

    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
    // The view is made focusable in both modes so that requestFocus can succeed.
    if (!isFocusableInTouchMode) {
        isFocusableInTouchMode = true
    }
    if (!isFocusable) {
        isFocusable = true
    }
    requestFocus()
    (imm as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

inline fun TextView.setEndDrawableRes(@DrawableRes resId: Int) {
    // Each of these setters fills all four slots, so one drawable replaces any others; start and
    // end use the left and right slots.
    setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        context.getDrawableCompat(resId),
        null
    )
}

inline fun TextView.setEndDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        drawable,
        null
    )
}

inline fun TextView.setStartDrawableRes(@DrawableRes resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        context.getDrawableCompat(resId),
        null,
        null,
        null
    )
}

inline fun TextView.setStartDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(
        drawable,
        null,
        null,
        null
    )
}

inline fun TextView.setLinkColor(@ColorRes colorResId: Int) {
    setLinkTextColor(context.getColorCompat(colorResId))
}
