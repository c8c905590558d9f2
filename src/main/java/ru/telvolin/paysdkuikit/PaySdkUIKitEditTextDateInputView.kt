/*
 * Wraps a masked text field for entering a day as dd.MM.yyyy, either by typing or through a system
 * date picker, and keeps a Calendar value checked against optional bounds. Typed text reaches the
 * completion listener, which parses it into date. A picked date goes through dateSetListener and
 * then setDate, which writes the text back into the field. validateDate sets the invalid flag from
 * date, minDate and maxDate, and updateViewState turns that flag into the background, the label
 * colors, the error message and which icon is shown. The owner hears about changes through
 * onDateChanged and about taps through the other callbacks.
 */
package ru.telvolin.paysdkuikit

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone
import app.payment.ui.ColorIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.ViewIds
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PaySdkUIKitEditTextDateInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var invalid: Boolean = false
    /**
     * Non-lenient parsing rejects out-of-range fields, such as day 31 in a 30-day month, instead
     * of rolling them into the next month, so that input parses to null and is shown as invalid.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy").apply { isLenient = false }
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null
    private var date: Calendar? = null
    /**
     * Set just before setDate writes picked text; the completion listener checks it, clears it and
     * then skips parsing that text again.
     */
    private var datePicked: Boolean = false
    private var alwaysShow: Boolean = false

    var onCalendarClicked: (() -> Unit)? = null
    var onDateChanged: ((Calendar?) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null

    private val editText: PaySdkUIKitInputMaskEditText
    private val calendarImage: ImageView
    private val helpImage: ImageView
    private val errorInfoImage: ImageView
    private val bottomText: TextView
    private val topText: TextView

    /**
     * Starts from the current moment, replaces year, month and day, and moves the time to
     * 23:59:59, as typed dates are; the month arrives 0-based, which is what Calendar expects.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val selectedDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        datePicked = true
        setDate(selectedDate)
    }

    init {
        inflate(context, LayoutRes.dateInputView, this)
        editText = findViewById(ViewIds.paySdkUIKitEditTextDate)
        helpImage = findViewById(ViewIds.paySdkUIKitHelpImageView)
        calendarImage = findViewById(ViewIds.paySdkUIKitImageViewCalendar)
        errorInfoImage = findViewById(ViewIds.paySdkUIKitImageViewErrorInfo)
        bottomText = findViewById(ViewIds.paySdkUIKitBottomTextView)
        topText = findViewById(ViewIds.paySdkUIKitTopTextView)
        // Tapping the icon only notifies the owner; the dialog opens when the owner calls
        // showDatePicker.
        calendarImage.setOnClickListener { onCalendarClicked?.invoke() }
        setupListeners()
    }

    /**
     * Range checks compare full instants, so the time of day matters: with minDate at 00:00 on the
     * 5th, a date entered as the 5th becomes 23:59:59 and passes, while a maxDate at 12:00 on the
     * 5th rejects that same day.
     */
    private fun validateDate() {
        if (date != null && minDate != null && date!!.time < minDate?.time!!) {
            invalid = true
            updateViewState()
        } else if (date != null && maxDate != null && date!!.time > maxDate?.time!!) {
            invalid = true
            updateViewState()
        } else {
            // A missing date also counts as invalid
            invalid = date == null
            updateViewState()
        }
    }

    private fun parseDate(dateString: String): Date? {
        return try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }

    private fun setupListeners() {
        // The second argument is the field text with mask characters, and its name hides the date
        // field, hence this.date below.
        editText.setOnCompleteTextChanged { _, date ->
            if (datePicked) {
                datePicked = false
                validateDate()
                updateViewState()
                onDateChanged?.invoke(this.date)
                return@setOnCompleteTextChanged
            }
            // Ten characters is the full dd.MM.yyyy length, for example 05.03.2024; only complete
            // text is parsed.
            if (date.length == 10) {
                val parsedDate = parseDate(date)
                var valid = true
                if (parsedDate != null) {
                    this.date = Calendar.getInstance().apply {
                        time = parsedDate
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }
                    validateDate()
                } else {
                    this.date = null
                    valid = false
                }
                if (!valid) {
                    invalid = true
                    updateViewState()
                }
            } else {
                // Partial input clears the date without flagging it, so no error shows while
                // typing; the focus handler later calls validateDate, which marks a null date
                // invalid.
                this.date = null
                invalid = false
                updateViewState()
            }
            onDateChanged?.invoke(this.date)
        }

        editText.onFocusChangeListener = OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }
            // Runs on both gaining and losing focus, so the background and icons switch between
            // their focused and unfocused variants.
            validateDate()
        }
    }

    private fun updateViewState() {
        when {
            invalid -> {
                editText.setBackgroundResource(
                    if (!editText.isFocused) DrawableRes.editBackgroundError else DrawableRes.editBackgroundErrorFocused
                )
                // These checks repeat validateDate's tests to choose the message; if both bounds
                // fail, the max message is set last and wins.
                if (date != null) {
                    if (minDate != null && date!!.time < minDate?.time!!) {
                        bottomText.text = context.getString(StringIds.dateBeforeMinError)
                    }
                    if (maxDate != null && date!!.time > maxDate?.time!!) {
                        bottomText.text = context.getString(StringIds.dateAfterMaxError, dateFormat.format(maxDate?.time!!))
                    }
                } else {
                    // With no date, an empty field gets the empty message, while leftover text
                    // that did not parse gets the invalid-date message.
                    bottomText.text = if (editText.text.isNullOrEmpty()) {
                        context.getString(StringIds.dateEmptyError)
                    } else {
                        context.getString(StringIds.dateInvalidError)
                    }
                }
            }
            else -> {
                editText.setBackgroundResource(
                    if (editText.isFocused) DrawableRes.editBackgroundFocused else DrawableRes.editBackground
                )
            }
        }
        topText.setTextColor(context.getColorCompat(if (invalid) ColorIds.textError else ColorIds.textDefault))
        bottomText.setVisibleOrGone(invalid)
        // These two conditions are complements, so exactly one of the calendar icon and the error
        // icon is visible at any time.
        calendarImage.setVisibleOrGone(editText.isFocused || !invalid)
        errorInfoImage.setVisibleOrGone(!editText.isFocused && invalid)
    }

    fun setAlwaysShow(alwaysShow: Boolean) {
        this.alwaysShow = alwaysShow
    }

    fun setInProgress(inProgress: Boolean) {
        editText.isEnabled = !inProgress
        calendarImage.isEnabled = !inProgress
    }

    /**
     * The bounds are only stored here; they take effect at the next validateDate call, from
     * typing, a pick or a focus change.
     */
    fun setDateRange(minDate: Calendar? = null, maxDate: Calendar? = null) {
        this.minDate = minDate
        this.maxDate = maxDate
    }

    fun setTopText(text: String?, showHelpImage: Boolean = false) {
        this.topText.setVisibleOrGone(!text.isNullOrEmpty())
        this.topText.text = text
        this.helpImage.setVisibleOrGone(showHelpImage)
        this.helpImage.setOnClickListener {
            imageViewClicked?.invoke()
        }
    }

    /**
     * Opens the system dialog set to the given calendar's day; a chosen date then goes through
     * dateSetListener.
     */
    fun showDatePicker(calendar: Calendar) {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            context,
            dateSetListener,
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * Stores the date and writes its dd.MM.yyyy form with the cursor at the end; this method
     * neither validates nor calls onDateChanged itself.
     */
    fun setDate(date: Calendar) {
        this.date = date
        val formattedDate = dateFormat.format(date.time)
        editText.setText(formattedDate)
        if (formattedDate.isNotEmpty()) {
            editText.setSelection(formattedDate.length)
        }
    }

    companion object
}
