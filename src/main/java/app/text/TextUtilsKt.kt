/*
 * Strips formatting and a leading prefix from phone number strings, and colours each character of
 * an editable text by whether it is a letter.
 */
package app.text

import android.text.Editable
import android.text.Spannable
import android.text.style.ForegroundColorSpan

private val defaultPrefixes = arrayOf("7", "8")
fun String.digitsWithoutPrefix(
    prefixToRemove: Array<String> = defaultPrefixes,
    defaultPhoneNumbersLength: Int = 11
): String {
    val input = this.replace("[^0-9]".toRegex(), "")
    // Only an input of exactly this length loses a prefix, and the first match in array order
    // wins: "+7 (912) 345-67-89" becomes the 11 digits "79123456789", then "9123456789".
    if (input.length == defaultPhoneNumbersLength) prefixToRemove.forEach {
        if (input.startsWith(it)) return input.substring(it.length)
    }
    return input
}
fun Editable.colorLetters(greyColor: Int, blackColor: Int) {
    try {
        for (i in 0 until length) {
            val s = get(i)
            if (s.isLetter()) {
                setSpan(ForegroundColorSpan(greyColor), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                setSpan(ForegroundColorSpan(blackColor), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }
}
