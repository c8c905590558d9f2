/*
 * Input filter for a month/year expiry field. It rebuilds the text the edit would produce and
 * keeps the edit only if the result still matches a partial month, optional slash and two-digit
 * pattern. A lone first digit from 2 to 9 gets a leading zero.
 */
package app.payment.ui

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

internal class MonthInputFilter : InputFilter {

    private fun isInvalidMonthStart(src: CharSequence, dest: Spanned): Boolean {
        return dest.isEmpty() &&
                src.isNotEmpty() &&
                !src.contains('/') &&
                src.first() != '0' &&
                src.first() != '1'
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Typing 5 into an empty field returns "05", and the pattern check is skipped.
        return if (isInvalidMonthStart(src = source, dest = dest))
            "0".plus(source)
        else {
            val src = source.toString()
            val destText = dest.toString()
            val destUntilChanged = destText.substring(0, dstart)
            val destAfterChanged =
                if (dstart + src.length < destText.length) {
                    destText.substring(dstart + src.length)
                } else ""
            val expectedDate = destUntilChanged.plus(src).plus(destAfterChanged)
            // Null keeps the typed source as is, while an empty string drops it, so typing 3 after
            // "1" is rejected.
            if (Pattern.matches(
                    "^((0[ 1-9]{0,1})|(1[ 0-2]{0,1}))\\/{0,1}[ 1-9]{0,1}[ \\d]{0,1}$",
                    expectedDate
                )
            ) null else ""
        }
    }
}
