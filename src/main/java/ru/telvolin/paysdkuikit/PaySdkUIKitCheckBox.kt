/*
 * A checkbox that adds an error drawable state. The three set methods choose the checked, enabled
 * and error values together. onCreateDrawableState appends the error attribute while isError is
 * true. Every check change clears the error, so the error must be set after checking.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.payment.ui.AttrIds

class PaySdkUIKitCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var ERROR_STATE_SET: IntArray = intArrayOf(AttrIds.error)
    private var isError: Boolean = false

    private fun setIsError(newIsError: Boolean) {
        isError = newIsError
        refreshDrawableState()
    }

    fun setNormalChecked(isCheckedValue: Boolean) {
        // Assigning isChecked goes through the setChecked override, which clears the error.
        isChecked = isCheckedValue
        isEnabled = true
        isError = false
    }

    fun setCheckedDisabled(isCheckedValue: Boolean) {
        isChecked = isCheckedValue
        isEnabled = false
        isError = false
    }

    fun setCheckedWithError(isCheckedValue: Boolean) {
        isChecked = isCheckedValue
        isEnabled = true
        isError = true
        // This refreshes the drawable state here only for an unchecked value.
        if (!isCheckedValue) setIsError(true)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // This reserves one extra slot for the error attribute, which mergeDrawableStates writes
        // into.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        return if (isError) {
            View.mergeDrawableStates(drawableState, ERROR_STATE_SET)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun setChecked(checked: Boolean) {
        isError = false
        // The error is cleared before super.setChecked, which refreshes the drawable state itself.
        setIsError(false)
        super.setChecked(checked)
    }
}
