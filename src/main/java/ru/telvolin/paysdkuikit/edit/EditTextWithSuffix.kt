/*
 * Formats and decorates text input in one EditText subclass: money mode groups digits and draws a
 * currency sign, date mode inserts dots, filters keystrokes and draws the rest of a hint, and
 * email mode draws a hint while the field is empty. Money mode and date mode each attach a
 * TextWatcher. The watcher rebuilds the text in a copy, sets it back with setText and then moves
 * the cursor. A shared formatting flag makes both watchers ignore the change events that their own
 * setText raises. Date mode also installs an InputFilter that accepts, rejects or itself rewrites
 * each keystroke before the watcher runs, and onDraw paints at most one decoration, checking
 * currency first, then date, then email.
 */
package ru.telvolin.paysdkuikit.edit

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import app.livedata.getColorCompat
import app.livedata.getDimensionFloat
import app.payment.ui.ColorIds
import app.payment.ui.DimenIds
import app.payment.ui.StringIds
import app.text.digitsWithoutPrefix

/**
 * EditText that can draw:
 * - a currency suffix after money input formatted with thousands separators
 * - the remaining part of a date hint after date input
 * - an email hint while the field is focused and empty
 */
class EditTextWithSuffix(
    context: Context,
    attrs: AttributeSet,
) : EditText(context, attrs) {

    /**
     * These colors are resolved once at construction. hintColor paints the placeholder digit, the
     * rest of the date hint and the email hint.
     */
    val hintColor = context.getColorCompat(ColorIds.textHint)
    val inputTextColor = context.getColorCompat(ColorIds.textPrimary)
    val disabledColor = context.getColorCompat(ColorIds.textPrimary)
    /**
     * Called from onKeyPreIme with each key code and event before the default handling; null means
     * no callback.
     */
    private var onKeyPreImeListener: ((Int, KeyEvent?) -> Unit)? = null
    /**
     * Holds the text left by the last money formatting pass. adjustCursorAfterEdit reads it before
     * it is overwritten, and while it is still empty the cursor goes to the end.
     */
    private var pendingText: String = ""
    /**
     * Guard shared by both watchers. It is set around their own setText so the change events it
     * raises are ignored and the text is not formatted twice.
     */
    private var formatting = false

    /**
     * Drawn after the money text. Its measured width also sets the extra right padding while
     * withCurrency is on.
     */
    var currency: String = "\u20bd"
    /**
     * Drawn in the hint color at the left padding when the money field is empty, and measured in
     * place of the text to position the currency.
     */
    private var placeholderDigit = "0"
    /**
     * Gap between the text and the currency when drawing; currencyExtraRight reads the same
     * dimension again.
     */
    private val suffixSpacing = context.getDimensionFloat(DimenIds.suffixSpacing)
    /**
     * Drawn after the typed date and read by index when a character is deleted in date mode.
     */
    private val dateHint = context.getString(StringIds.inputCellDateHint)
    private val timeHint = context.getString(StringIds.inputCellTimeHint)
    private val passwordHint = context.getString(StringIds.inputCellPasswordHint)
    private val emailHint = context.getString(StringIds.inputCellEmailHint)
    /**
     * Together with a non-null currentLengthFilterForMoney, this is the base limit that
     * formatMoney widens by one per inserted space; Int.MAX_VALUE turns the widening off.
     */
    var maxLengthForMoney = Int.MAX_VALUE
    /**
     * Largest count of integer digits kept by limitIntegerPart; Int.MAX_VALUE skips the limit.
     */
    var maxLengthForIntegerPart = Int.MAX_VALUE
    /**
     * When set, it replaces the string resource as the date hint, both for drawing and for the
     * characters restored on deletion.
     */
    var customDateHint: String? = null
    /**
     * Only checked for null: a non-null value lets formatMoney replace the length filter.
     */
    var currentLengthFilterForMoney: InputFilter.LengthFilter? = null

    // On paste, sets the clipboard text without its phone prefix when 10 characters remain
    var clearPhonePrefixOnPaste: Boolean = false

    var customHint: CharSequence? = null
        set(value) {
            field = value
            invalidate()
        }

    var customSuffix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    /**
     * The color is chosen once from the enabled state at construction; the setEnabled override
     * only calls super and does not change it.
     */
    init {
        setTextColor(if (!isEnabled) disabledColor else inputTextColor)
    }

    var withCurrency: Boolean = false
        set(value) {
            // The old value decides how much currency padding to strip before the new value is
            // stored, because the setPadding override adds it back only while withCurrency is
            // true. Example: with right padding 16 and a currency extra of 30, turning on gives 16
            // + 30 = 46 and turning off gives 46 − 30 = 16 again.
            val baseRight = if (field) paddingRight - currencyExtraRight() else paddingRight
            field = value
            setPadding(paddingLeft, paddingTop, baseRight, paddingBottom)

            // The money watcher reformats on every edit only while this mode is on.
            if (value) {
                addTextChangedListener(currencyWatcher)
            } else {
                removeTextChangedListener(currencyWatcher)
            }
        }

    var withTime: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var withPassword: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Enable date formatting mode that:
     * - Shows placeholder hint for incomplete dates
     * - Inserts dots automatically
     * - Validates date input
     */
    var withDateV2: Boolean = false
        set(value) {
            field = value
            invalidate()
            // The watcher and the filter are added and removed together; the filter is matched
            // against the stored dateFilter instance, so only that one is dropped.
            if (value) {
                addTextChangedListener(dateWatcher)
                filters += dateFilter
            } else {
                removeTextChangedListener(dateWatcher)
                filters = filters.filter { it != dateFilter }.toTypedArray()
            }
        }

    var withEmail: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    fun setOnKeyPreImeListener(listener: (Int, KeyEvent?) -> Unit) {
        onKeyPreImeListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // The listener sees each key before the IME but cannot consume it; the method always
        // returns the default result.
        onKeyPreImeListener?.invoke(keyCode, event)

        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Paste is intercepted only with clearPhonePrefixOnPaste. Clipboard access runs in
        // runCatching, so any failure yields null and falls back to the default paste.
        if (id == android.R.id.paste && clearPhonePrefixOnPaste) {
            val pastedContent = kotlin.runCatching {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

                clipboard?.primaryClip?.getItemAt(0)?.text
            }.getOrNull()

            pastedContent?.let {
                val pastedText = it.toString().digitsWithoutPrefix()

                // Only a 10-character result replaces the whole text and consumes the action; any
                // other length goes through the default paste unchanged.
                if (pastedText.length == 10) {
                    setText(pastedText)
                    return true
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Every padding change, including framework ones, gets the currency width added on the
        // right while withCurrency is on, so callers pass the padding without it.
        val extraRight = if (withCurrency) {
            currencyExtraRight()
        } else {
            0
        }
        super.setPadding(left, top, extraRight + right, bottom)
    }

    private fun currencyExtraRight(): Int {
        // Width of the currency text plus suffixSpacing on each side, truncated to whole pixels.
        val currentWidth = paint.measureText(currency).toInt()
        val suffixAndTextSpacing = context.getDimensionFloat(DimenIds.suffixSpacing).toInt()
        // spacing on both sides of the currency
        return currentWidth + suffixAndTextSpacing * 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Runs after the normal text has been drawn.
        if (withCurrency) {
            drawCurrencySuffix(canvas)
        } else if (withDateV2) {
            drawDateHint(canvas)
        } else if (withEmail) {
            drawEmailHint(canvas)
        }
    }

    /**
     * Built once per view, so the setter of withDateV2 can remove the same instances it added.
     */
    private val dateWatcher: DateTextWatcher = DateTextWatcher(this)
    /**
     * Only source, dstart and dest are passed on; the source range and dend are ignored.
     */
    private val dateFilter = InputFilter { source, _, _, dest, dstart, _ ->
        filterDateInput(source, dstart, dest)
    }

    // Currency formatting logic
    private val currencyWatcher: AutoPaymentRegisterConverter = AutoPaymentRegisterConverter(this)

    // Draws hint for email input (appears when field is empty and focused)
    private fun drawEmailHint(canvas: Canvas?) {
        // Drawn at x = 0 on the text baseline. The paint color is restored afterwards so normal
        // text keeps its color.
        if (hasFocus() && (text?.length == 0)) {
            paint.color = hintColor
            canvas?.drawText(emailHint, 0f, baseline.toFloat(), paint)
            paint.color = inputTextColor
        }
    }

    // Calculates and draws currency symbol at calculated position
    private fun drawCurrencySuffix(canvas: Canvas?) {
        var textToDraw = text.toString()
        // This is the character offset at the bottom-right corner, that is how many characters fit
        // before the right edge. Only that prefix is measured, so for long text the currency stays
        // inside the view.
        var textLength = getOffsetForPosition(measuredWidth.toFloat(), height.toFloat())

        // An empty field shows a hint-colored placeholder digit and measures that single character
        // instead.
        if (textToDraw.isEmpty()) {
            paint.color = hintColor
            textToDraw += placeholderDigit
            canvas?.drawText(placeholderDigit, paddingLeft.toFloat(), baseline.toFloat(), paint)
            paint.color = inputTextColor
            textLength = 1
        }

        val currentWidth = paint.measureText(textToDraw, 0, textLength)

        // Example: left padding 16, measured text width 80 and spacing 4 put the currency at x =
        // 100.
        var suffixStartX = paddingLeft + currentWidth + suffixSpacing

        // text is wider than the view and faded at the right edge
        if (currentWidth > measuredWidth && rightFadingEdgeStrength == 1f) {
            suffixStartX += suffixSpacing
        }

        canvas?.drawText(currency, suffixStartX, baseline.toFloat(), paint)
    }

    // Draws the part of the date hint that is not typed yet
    private fun drawDateHint(canvas: Canvas?) {
        paint.color = hintColor
        // The x position is the typed text width plus the left padding.
        val currentWidth = paint.measureText(text.toString()) + paddingLeft
        val widthFromOffset = 10 // date example length
        // The offset works out to the typed length: 10 − (10 − n) = n. With 3 characters typed,
        // the first 3 hint characters are dropped and the rest is drawn right after the text.
        val offset = widthFromOffset - (widthFromOffset - (text?.length ?: 0))
        canvas?.drawText(getDateHint().drop(offset), currentWidth, baseline.toFloat(), paint)
    }

    /**
     * Main currency formatting pipeline that:
     * 1. Cleans input (removes whitespace, leading zeros and extra dots, keeps two fraction digits)
     * 2. Prefixes a leading dot with zero
     * 3. Limits the integer part and groups its digits by three with spaces
     * 4. Widens the length filter by the inserted spaces
     */
    private fun formatMoney(editable: Editable): Editable {
        // Works on a copy, which updateFormatting sets back with setText.
        val formatted = SpannableStringBuilder(editable)

        /**
         * 1) Cleans input
         * 00012 -> 12
         * 1.2.3 -> 1.23
         * 23.232 -> 23.23
         */
        removeWhitespace(formatted)
        // Separators from an earlier pass are stripped first, so counting and grouping see only
        // digits and the dot. Commas then become dots, so '1,5' is handled as '1.5'.
        normalizeDecimalSeparator(formatted)

        // removeLeadingZeros keeps a zero that is followed by the dot; prefixZeroBeforeDot adds
        // one back when the text starts with the dot.
        removeLeadingZeros(formatted)
        trimDecimalPart(formatted)

        /**
         * 2) Prefixes a leading dot with zero
         * .5 -> 0.5
         */
        prefixZeroBeforeDot(formatted)

        /**
         * 3) Formats integer part with separators
         * 123456 -> 123 456
         */
        if (maxLengthForIntegerPart != Int.MAX_VALUE) {
            // Runs on text without spaces, so the cut counts digits only.
            limitIntegerPart(formatted)
        }
        val text = formatted.toString()
        val reversed = text.reversed()

        // position of the dot counted from the end, -1 without a fraction
        val fraction = reversed.indexOfFirst { it == DOT[0] }
        // Holds the positions in the space-free text where a space goes in front of the digit at
        // that index. A set drops the duplicates the loop can produce, and its insertion order is
        // ascending, which insertSpaces relies on. Example: for '1234.56' the fraction index is 2,
        // so len is 4.
        val set = mutableSetOf<Int>()

        // length of the integer part
        val len = formatted.length - (fraction + 1)

        // short integer parts need no separators
        if (len < 4) {
            // There is nothing to insert, and the length filter is left unchanged.
            insertSpaces(set, formatted)
            return formatted
        }

        // Worked cases: len 4 gives {1} and '1 234'; len 5 gives {2} and '12 345'; len 6 gives {3}
        // and '123 456'; len 8 gives {2, 5} and '12 345 678'.
        val modThree = len % 3
        var pos = 1

        // A short leading group of 1 or 2 digits gets its space first. pos is moved back so that
        // the loop below, after adding modThree, lands on the following group boundaries.
        if (modThree > 0 && modThree != len) {
            set.add(modThree)
            pos = modThree - 1
        }
        // With len 7 and modThree 1 the loop yields 1 (already present), then 4, then 7, which
        // equals len and is skipped, so the set is {1, 4}.
        while (pos * 3 < len) {
            var index = pos * 3
            if (modThree > 0) {
                // Below 6 digits only one space exists, at modThree, and the set keeps it once.
                if (len < 6) {
                    index = modThree
                } else {
                    index += modThree
                }
            }
            // No space is placed after the last integer digit, which would sit before the dot or
            // at the end.
            if (index != len) {
                set.add(index)
            }
            ++pos
        }

        /**
         * 4) Inserts the spaces and widens the length filter
         */
        insertSpaces(set, formatted)
        // Example: maxLengthForMoney 10 and two inserted spaces give a LengthFilter of 12. Every
        // existing LengthFilter is replaced by this one.
        if (currentLengthFilterForMoney != null && maxLengthForMoney != Int.MAX_VALUE) {
            filters = filters.filter { it !is InputFilter.LengthFilter }.toTypedArray()
            // increase current length
            filters += InputFilter.LengthFilter(maxLengthForMoney + set.size)
        }
        return formatted
    }

    // Adds thousand separators based on position set
    private fun insertSpaces(set: Set<Int>, formatted: Editable) {
        // Each offset i is in space-free coordinates, so the count of spaces already inserted is
        // added: {1, 4} puts spaces at 1 and 5, giving '1 234 567'.
        set.forEachIndexed { index, i ->
            formatted.insert(index + i, SPACE)
        }
    }

    private fun getDateHint(): String {
        return customDateHint ?: dateHint
    }

    private fun trimDecimalPart(formatted: Editable) {
        val textLength = formatted.length
        var commaPosition = -1

        for (i in 0 until textLength) {
            if (formatted[i] == DOT[0]) {
                commaPosition = i
                break
            }
        }

        // if a decimal dot exists
        if (commaPosition != -1) {
            // Scans from the end, so deleting a dot never shifts a character still to be visited:
            // '1.2.3' becomes '1.23'.
            var lastPosition = formatted.length - 1
            // remove every further dot
            for (i in lastPosition downTo commaPosition + 1) {
                if (formatted[i] == DOT[0]) {
                    formatted.delete(i, i + 1)
                }
                if (i == commaPosition + 1) break
            }
            var charAmount = 0
            // The length is read again after the dots are removed. The third fraction character
            // and everything after it are cut in one delete.
            lastPosition = formatted.length
            // 23.232 -> 23.23
            for (pos in commaPosition + 1 until lastPosition) {
                charAmount++
                if (charAmount > 2) {
                    formatted.delete(pos, formatted.length)
                    break
                }
            }
        }
    }

    /**
     * Removes every dot, one per recursive call, so the recursion depth equals the number of dots.
     */
    private fun removeDots(formatted: Editable) {
        val pos = formatted.indexOfFirst {
            it == DOT[0]
        }

        if (pos != -1) {
            formatted.delete(pos, pos + 1)
            removeDots(formatted)
        }
    }

    private fun removeWhitespace(formatted: Editable) {
        // Works backwards, so a deletion never shifts an index not yet checked.
        for (i in formatted.length - 1 downTo 0) {
            if (formatted[i].isWhitespace()) {
                formatted.delete(i, i + 1)
            }
        }
    }

    private fun removeLeadingZeros(formatted: Editable) {
        // Strips zeros one at a time, but keeps a zero followed by the dot and never empties the
        // text: '000' ends as '0' and '00.5' as '0.5'.
        while (formatted.length > 1 && formatted.first() == '0' && formatted.getOrNull(1) != DOT[0]) {
            formatted.delete(0, 1)
        }
    }

    private fun prefixZeroBeforeDot(formatted: Editable) {
        if (formatted.startsWith(DOT[0])) {
            formatted.insert(0, ZERO)
        }
    }

    /**
     * Limits the integer part of the paying amount to maxLengthForIntegerPart digits
     */
    private fun limitIntegerPart(formatted: Editable) {
        // Only integer digits past the limit are cut and the fraction stays: with a limit of 3,
        // '12345.6' becomes '123.6'.
        val decimalIndex = formatted.indexOf(DOT[0])

        if (decimalIndex == -1) {
            if (formatted.length > maxLengthForIntegerPart) {
                formatted.delete(
                    maxLengthForIntegerPart,
                    formatted.length,
                )
            }
        } else {
            val integerPart = formatted.subSequence(0, decimalIndex).length
            if (integerPart > maxLengthForIntegerPart) {
                formatted.delete(
                    maxLengthForIntegerPart,
                    decimalIndex,
                )
            }
        }
    }

    private fun normalizeDecimalSeparator(formatted: Editable) {
        var i = 0
        // Each comma is replaced by one dot in place, so the length and indexes do not change.
        while (i < formatted.length) {
            if (formatted[i] == ',') {
                formatted.replace(i, i + 1, DOT)
            }
            i++
        }
    }

    /**
     * After editing adjusts cursor position accounting for added/removed thousand separators
     */
    private fun adjustCursorAfterEdit(
        isAttemptAddZero: Boolean,
        lastPosition: Int,
        newText: String,
        formatted: String,
    ) {
        // newText is the text after formatting and formatted is the text before the user edit. A
        // lone '0' puts the cursor after it.
        if (newText.length == 1 && newText.firstOrNull() == '0') {
            setSelection(newText.length)
            return
        }

        val cleanedFormatText = newText.trim()
        val cleanedInitialText = formatted.trim()

        // Cases are checked in order. A lone zero or dot typed into an empty field sends the
        // cursor to 0. No earlier formatting result sends it to the end. Zero-led texts keep it
        // after the zero. When the old text equals the new one with a zero in front, it moves back
        // one. Otherwise it shifts by the change in space count.
        val newPosition = if (isAttemptAddZero) {
            CURSOR_POSITION_ZERO
        } else if (pendingText.isEmpty()) {
            text.length
        } else if (
            (formatted.startsWith('0') && formatted.contains(DOUBLE_ZERO_DOT)) ||
            (lastPosition == 0 && newText.startsWith('0')) ||
            (cleanedFormatText == ZERO + DOT + ZERO.repeat(2))
        ) {
            // keep the cursor right after the leading zero
            CURSOR_POSITION_ONE
        } else if (ZERO + cleanedFormatText == cleanedInitialText) {
            lastPosition - 1
        } else {
            val spaceCountAfter = newText.count { it == SPACE[0] }
            val spaceCountBefore = formatted.count { it == SPACE[0] }

            // Example: typing '7' at the end of '123 456' gives selection 8. The new '1 234 567'
            // has one more space, so the cursor lands on 9, the end.
            lastPosition + (spaceCountAfter - spaceCountBefore)
        }

        // An out-of-range result falls back to the raw selection, which is then capped at the
        // current text length.
        val finalPosition = if (newPosition in 0..newText.length) {
            newPosition
        } else {
            lastPosition
        }
        setSelection(finalPosition.coerceAtMost(text?.length ?: 0))
    }

    /**
     * Moves cursor after date formatting by the number of added or removed dots
     */
    private fun moveCursorAfterDotEdit(
        lastPosition: Int,
        newText: Editable,
        formatted: Editable,
    ) {
        // newText is the formatted result and formatted is the text the watcher received. Example:
        // formatting '123' to '12.3' adds one dot, so a cursor at 3 moves to 4.
        val newDotsCount = newText.count { it == DOT[0] }
        val oldDotsCount = formatted.count { it == DOT[0] }
        val positionAdjustment = newDotsCount - oldDotsCount
        val newPosition = lastPosition + positionAdjustment

        val finalPosition = if (newPosition >= 0 && newPosition <= newText.length) {
            newPosition
        } else {
            lastPosition
        }
        setSelection(finalPosition.coerceAtMost(text?.length ?: 0))
    }

    // True when the source starts with a digit
    private fun isDigitSource(source: CharSequence?): Boolean =
        source != "" && source?.get(0)?.isDigit() == true

    private fun isValidDateInsertion(source: CharSequence?, dstart: Int, dest: Spanned?): Boolean {
        // Returns true only for a digit typed into a complete 10-character text. At the end, the
        // character before must not be a letter; in the middle, the character at dstart must be
        // neither a letter nor a dot. filterDateInput rejects exactly these cases.
        if (source.isNullOrEmpty() || dest.isNullOrEmpty() || dest.length != 10) return false

        val isInvalidCursorPos = if (dest.length == dstart) {
            !source[0].isDigit() || dest[dstart - 1].isLetter()
        } else {
            !source[0].isDigit() || dest[dstart].isLetter() || dest[dstart] == '.'
        }

        return !isInvalidCursorPos
    }

    /**
     * Handles a digit typed onto a date separator (dot):
     * - Appending it at the end of the date
     * - Replacing the placeholder character after the dot
     *
     * @return null if the input was applied directly, an empty string to reject it
     */
    private fun handleDateSeparatorInput(
        dest: Spanned,
        dstart: Int,
        source: CharSequence?,
    ): CharSequence? {
        // Only reached when dest[dstart] is a dot. The first branch covers a trailing dot, so
        // dstart + 1 is in range for the second branch.
        return when {
            dest.length == dstart + 1 -> {
                // Append to end of date (e.g. "12.12." + "1")
                setText(
                    SpannableStringBuilder(text)
                        .append(source),
                )
                setSelection(text.length)
                null
            }

            dest[dstart + 1].isLetter() -> {
                // Replace next character (e.g. "12.aa" -> "12.1a")
                val selection = selectionEnd
                setText(
                    SpannableStringBuilder(text)
                        .replace(dstart + 1, dstart + 2, source),
                )
                // The cursor moves past the dot and the new digit, hence + 2.
                setSelection(selection + 2)
                null
            }

            else -> ""
        }
    }

    /**
     * Main date input filter that:
     * - Validates numeric input
     * - Handles separator logic
     * - Manages cursor positions
     * - Prevents invalid characters
     */
    private fun filterDateInput(source: CharSequence?, dstart: Int, dest: Spanned?): CharSequence? {
        // Branches are tried in order. null keeps the typed text, an empty string drops it, and
        // branches that call setText rewrite the text themselves. Typed dots are always dropped,
        // because formatDate places them.
        return when {
            source == "." -> ""

            isValidDateInsertion(source, dstart, dest) -> ""

            // Multi-character sources, edits into empty text and typing at the end pass unchanged
            // and are left to formatDate.
            source == null || dest == null ||
                dest.isEmpty() || source.length > 1 || dstart == dest.length -> null

            isValidDateInsertion(source, dstart, dest) -> ""

            // A deletion becomes the hint character at that index, so erasing a digit restores the
            // placeholder in its place, and the cursor steps back one.
            source == "" -> {
                if (selectionEnd != 0) setSelection(selectionEnd - 1)
                return getDateHint()[dstart].toString()
            }

            // A digit typed onto a placeholder letter overwrites that letter instead of being
            // inserted before it, and the cursor moves one past it.
            isDigitSource(source) && dest[dstart].isLetter() -> {
                val selection = selectionEnd
                setText(
                    SpannableStringBuilder(text)
                        .replace(dstart, dstart + 1, source),
                )
                setSelection(selection + 1)
                null
            }

            // A digit typed in the middle over a digit is dropped; over a dot,
            // handleDateSeparatorInput decides.
            isDigitSource(source) && dstart < dest.length -> {
                if (dest[dstart] != '.') ""
                else {
                    handleDateSeparatorInput(dest, dstart, source)
                }
            }

            dstart == dest.length && dest[dstart - 1] == '.' -> {
                setText(
                    SpannableStringBuilder(text)
                        .append(source),
                )
                setSelection(text.length)
                null
            }

            else -> null
        }
    }

    /**
     * Formats date input with automatic separator insertion:
     * - Removes all existing dots, clears text without digits
     * - Adds dots after day and month
     */
    private fun formatDate(editable: Editable): Editable {
        // Works on a copy with all dots removed and then places them again; text without any digit
        // is cleared. Examples: '12' becomes '12.', '120' becomes '12.0', '1205' becomes '12.05.'
        // and '12052' becomes '12.05.2'.
        val formatted = SpannableStringBuilder(editable)
        removeDots(formatted)

        val hasFirstDigit = formatted.firstOrNull { it.isDigit() } != null
        if (!hasFirstDigit) formatted.clear()

        when {
            formatted.length == 2 -> {
                formatted.append(DOT[0])
            }

            formatted.length == 4 -> {
                // After removeDots, formatted[1] is never a dot, so the dot at 2 is always
                // inserted.
                if (formatted[1] != DOT[0]) formatted.insert(2, DOT)
                formatted.append(DOT[0])
            }

            formatted.length > 4 -> {
                formatted.insert(2, DOT)
                formatted.insert(5, DOT)
            }

            formatted.length > 2 -> formatted.insert(2, DOT)
        }
        return formatted
    }

    /**
     * Money-mode watcher: it records the text before each user edit, then in afterTextChanged
     * reformats through formatMoney and repositions the cursor.
     */
    internal class AutoPaymentRegisterConverter(
        private val editText: EditTextWithSuffix,
    ) : TextWatcher {
        // Text before the change
        private var initialText: String = ""

        // Whether a single '0' or '.' was typed into an empty field
        private var attemptZero: Boolean = false

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            // Skipped while formatting, so the watcher's own setText does not overwrite the text
            // saved before the user edit.
            if (!editText.formatting) initialText = text.toString()
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || editText.formatting) return

            // Set before any setText below, so the change events it triggers return early in both
            // watchers. handleZeroAttempt must run first because updateFormatting reads
            // attemptZero.
            editText.formatting = true

            handleZeroAttempt(editable)
            updateFormatting(editable)

            editText.formatting = false
        }

        /**
         * Handles a single "0" or "." typed into an empty field:
         * - Tracks consecutive zero attempts
         * - Resets selection when multiple attempts detected
         */
        private fun handleZeroAttempt(editable: Editable) {
            val zeroChar = editable.firstOrNull()
            val limitedToSingleChar = editable.length == 1 && (zeroChar == DOT[0] || zeroChar == '0')
            // A second lone '0' or '.' in a row moves the cursor to the start and clears the flag.
            if (limitedToSingleChar && attemptZero) {
                attemptZero = false
                editText.setSelection(CURSOR_POSITION_ZERO)
            }

            // Flagged only when the text became a lone '0' or '.' from empty text. Example: typing
            // '.' into an empty field formats to '0.' and adjustCursorAfterEdit puts the cursor at
            // 0.
            attemptZero = limitedToSingleChar && initialText.isEmpty()
        }

        /**
         * Main formatting coordinator that:
         * - Calls money formatter
         * - Handles post-edit cursor positioning
         */
        private fun updateFormatting(editable: Editable) {
            // The selection is read before setText, which moves it. pendingText is updated last so
            // adjustCursorAfterEdit still sees the previous result.
            val atLastPosition = editText.selectionEnd
            editText.setText(editText.formatMoney(editable))
            editText.adjustCursorAfterEdit(
                attemptZero,
                atLastPosition,
                editText.text.toString(),
                initialText,
            )
            editText.pendingText = editText.text.toString()
        }
    }

    companion object {
        private const val CURSOR_POSITION_ZERO = 0
        private const val CURSOR_POSITION_ONE = 1
        private const val SPACE = " "
        private const val DOT = "."
        private const val ZERO = "0"
        private const val DOUBLE_ZERO_DOT = "00."

        /**
         * Date-mode watcher: it keeps the selection, sets the formatted date back under the
         * formatting guard, then shifts the cursor by the change in dot count.
         */
        class DateTextWatcher(private var editText: EditTextWithSuffix) : TextWatcher {

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editText.formatting) return
                editable.let {
                    val selection: Int = editText.selectionEnd
                    editText.formatting = true
                    val formatted = editText.formatDate(editable)
                    editText.setText(formatted)
                    // The guard is cleared before the cursor is moved, since setSelection changes
                    // no text.
                    editText.formatting = false
                    editText.moveCursorAfterDotEdit(selection, formatted, editable)
                }
            }
        }
    }
}
