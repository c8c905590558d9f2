/*
 * A vertical LinearLayout that inflates a checkbox with a description, secondary text, error text
 * and info icon, and draws one of three appearances driven by a ValidationResult. setData clears
 * the children through resetViews, fills the texts, binds click handlers for the enabled and error
 * variants, then assigns state. The state setter calls applyState, which restyles the views and
 * redraws the checkbox. syncCheckBox picks the checkbox's disabled, normal or error rendering from
 * the current state, so state must be set before it runs. XML attributes are read once in init and
 * routed through setData.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.livedata.getColorCompat

/**
 * Виджет, который имеет три состояния
 * 1 - default
 * 2 - disabled
 * 3 - error
 * Состояние меняется при помощи [setState]
 */
class PaySdkUIKitCheckBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val checkBox: PaySdkUIKitCheckBox
    private val descriptionTextView: TextView
    private val additionalDescriptionView: TextView
    private val errorTextView: TextView
    private val infoImageView: ImageView

    /**
     * Receives the new checked value only through handlers bound for InfoItemWithButton or
     * ErrorInfoItem; for SimpleInfoItem it is never called, because resetViews removed the
     * checkbox listener and none is rebound.
     */
    var checkedListener: ((Boolean) -> Unit)? = null

    /**
     * The setter stores the value first, because applyState reads state through syncCheckBox; e.g.
     * assigning Invalid("Required") shows that text and redraws the checkbox in its error look
     * while keeping its checked value.
     */
    var state: ValidationResult = ValidationResult.Valid
        set(value) {
            field = value
            applyState(field)
        }

    init {
        // inflate attaches the layout's children to this view, so the findViewById calls below
        // resolve them.
        inflate(context, R.layout.paysdkuikit_checkbox_view, this)

        checkBox = findViewById<PaySdkUIKitCheckBox>(R.id.paySdkUIKitCheckBox)
        descriptionTextView = findViewById<TextView>(R.id.paySdkUIKitTextViewDescriptionContent)
        additionalDescriptionView = findViewById<TextView>(R.id.paySdkUIKitTextViewAdditionalDescription)
        errorTextView = findViewById<TextView>(R.id.paySdkUIKitTextViewError)
        infoImageView = findViewById<ImageView>(R.id.paySdkUIKitImageViewInfo)

        orientation = VERTICAL
        isClickable = true

        // Without attrs, as when built from code, no data is bound and the caller must call
        // setData.
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PaySdkUIKitCheckBoxView)

            // The state attribute is compared with CheckBoxMode ordinals, so the XML values must
            // follow enum order (0 enabled, 1 disabled, 2 error); any other integer matches no
            // branch and leaves the views as inflated.
            val mode = styledAttributes.getInt(R.styleable.PaySdkUIKitCheckBoxView_state, CheckBoxMode.ENABLED.ordinal)
            val mainText = styledAttributes.getString(R.styleable.PaySdkUIKitCheckBoxView_text).orEmpty()
            val additionalText = styledAttributes.getString(R.styleable.PaySdkUIKitCheckBoxView_additionalText)
            val isShowInfoIcon = styledAttributes.getBoolean(R.styleable.PaySdkUIKitCheckBoxView_showInfoIcon, false)

            styledAttributes.recycle()

            when (mode) {
                // The info-click lambda is empty, so tapping the icon does nothing until setData
                // is called with a real listener.
                CheckBoxMode.ENABLED.ordinal -> setData(
                    InfoItem.InfoItemWithButton(
                        mainText = mainText,
                        additionalText = additionalText,
                        isChecked = false,
                        isShowInfoIcon = isShowInfoIcon,
                        infoButtonClickListener = {}
                    )
                )

                CheckBoxMode.DISABLED.ordinal -> setData(
                    InfoItem.SimpleInfoItem(
                        mainText = mainText,
                        additionalText = additionalText,
                        isChecked = false,
                        isShowInfoIcon = isShowInfoIcon
                    )
                )

                CheckBoxMode.ERROR.ordinal -> setData(
                    InfoItem.ErrorInfoItem(
                        mainText = mainText,
                        additionalText = additionalText,
                        isChecked = false,
                        isShowInfoIcon = isShowInfoIcon
                    ) {}
                )
            }
        }
    }

    /**
     * Устанавливает данные
     * @data типа [InfoItem] - данные для виджета
     */
    fun setData(data: InfoItem) {
        // Clearing first stops an earlier item's leftovers, such as its error text, icon or
        // checkbox listener, from carrying over.
        resetViews()

        descriptionTextView.visibility = View.VISIBLE
        descriptionTextView.text = data.mainText
        // This disabled colour stays only for SimpleInfoItem; the state assignment below switches
        // it to primary for the other two variants.
        descriptionTextView.setTextColor(context.getColorCompat(R.color.paysdkuikit_text_disabled))
        if (data.isShowInfoIcon) {
            infoImageView.visibility = View.VISIBLE
            infoImageView.isClickable = true
            infoImageView.isFocusable = true
        }

        data.additionalText?.let {
            additionalDescriptionView.visibility = View.VISIBLE
            additionalDescriptionView.setTextColor(context.getColorCompat(R.color.paysdkuikit_text_secondary))
            additionalDescriptionView.text = it
        }

        // Assigning state runs applyState, which redraws the checkbox with its old checked value;
        // syncCheckBox below then applies data.isChecked in the new look.
        state = when (data) {
            is InfoItem.InfoItemWithButton -> {
                bindEnabledActions(data)
                ValidationResult.Valid
            }

            is InfoItem.SimpleInfoItem -> {
                ValidationResult.Empty
            }

            is InfoItem.ErrorInfoItem -> {
                bindErrorActions(data)
                // If errorText is null, showErrorState leaves the error view hidden, since
                // resetViews just hid it.
                ValidationResult.Invalid(data.errorText)
            }
        }

        syncCheckBox(data.isChecked)
    }

    /**
     * Sets both the checked value and the checkbox look that matches state, so state must already
     * be final.
     */
    fun syncCheckBox(isChecked: Boolean) {
        when (state) {
            is ValidationResult.Empty -> checkBox.setCheckedDisabled(isChecked)
            is ValidationResult.Valid -> checkBox.setNormalChecked(isChecked)
            is ValidationResult.Invalid -> checkBox.setCheckedWithError(isChecked)
        }
    }

    fun isChecked() = checkBox.isChecked()

    /**
     * The checkbox is redrawn first so its look follows the new state even when state is set
     * directly, without setData.
     */
    private fun applyState(value: ValidationResult) {
        syncCheckBox(isChecked())
        when (value) {
            is ValidationResult.Valid -> showDefaultState()
            is ValidationResult.Empty -> showDisabledState()
            is ValidationResult.Invalid -> showErrorState(value.errorText)
        }
    }

    private fun showDefaultState() {
        showEnabledAppearance()
        errorTextView.visibility = View.GONE
    }

    /**
     * Only the description and info icon stop responding; the icon stays visible if it was shown.
     */
    private fun showDisabledState() {
        descriptionTextView.setTextColor(context.getColorCompat(R.color.paysdkuikit_text_disabled))
        descriptionTextView.isEnabled = false
        descriptionTextView.isClickable = false
        infoImageView.isEnabled = false
        infoImageView.isClickable = false
        errorTextView.visibility = View.GONE
    }

    /**
     * With a null error the error view is left as it was.
     */
    private fun showErrorState(error: String?) {
        showEnabledAppearance()
        if (error != null) {
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = error
        }
    }

    /**
     * Toggling the checkbox fires the bound checked listener, which forwards the new value to
     * checkedListener.
     */
    private fun onDescriptionClick(view: View) {
        toggleChecked()
    }

    private fun onInfoClick(data: InfoItem.InfoItemWithButton, view: View) {
        data.infoButtonClickListener?.invoke()
    }

    private fun onCheckedChange(button: CompoundButton, isChecked: Boolean) {
        checkedListener?.invoke(isChecked)
    }

    /**
     * The info handler is bound only when the icon is shown, matching the visibility set in
     * setData.
     */
    private fun bindEnabledActions(data: InfoItem.InfoItemWithButton) {
        descriptionTextView.setOnClickListener(::onDescriptionClick)

        if (data.isShowInfoIcon) {
            infoImageView.setOnClickListener { onInfoClick(data, it) }
        }

        checkBox.setOnCheckedChangeListener(::onCheckedChange)
    }

    /**
     * The error-variant handlers mirror the enabled ones but take ErrorInfoItem data.
     */
    private fun onErrorDescriptionClick(view: View) {
        toggleChecked()
    }

    private fun onErrorInfoClick(data: InfoItem.ErrorInfoItem, view: View) {
        data.infoButtonClickListener?.invoke()
    }

    private fun onErrorCheckedChange(button: CompoundButton, isChecked: Boolean) {
        checkedListener?.invoke(isChecked)
    }

    private fun bindErrorActions(data: InfoItem.ErrorInfoItem) {
        descriptionTextView.setOnClickListener(::onErrorDescriptionClick)

        if (data.isShowInfoIcon) {
            infoImageView.setOnClickListener { onErrorInfoClick(data, it) }
        }

        checkBox.setOnCheckedChangeListener(::onErrorCheckedChange)
    }

    /**
     * Re-enables the info icon because showDisabledState may have turned it off for an earlier
     * item.
     */
    private fun resetViews() {
        errorTextView.text = ""
        descriptionTextView.text = ""
        additionalDescriptionView.text = ""
        infoImageView.isEnabled = true
        infoImageView.isClickable = true
        checkBox.setOnCheckedChangeListener(null)
        infoImageView.setOnClickListener(null)
        infoImageView.visibility = View.GONE
        errorTextView.visibility = View.GONE
        descriptionTextView.visibility = View.GONE
        additionalDescriptionView.visibility = View.GONE
    }

    private fun showEnabledAppearance() {
        descriptionTextView.setTextColor(context.getColorCompat(R.color.paysdkuikit_text_primary))
        descriptionTextView.isEnabled = true
        descriptionTextView.isClickable = true
        infoImageView.isEnabled = true
        infoImageView.isClickable = true
    }

    private fun toggleChecked() {
        // If a checked listener is bound, this change is reported through it to checkedListener.
        checkBox.isChecked = !checkBox.isChecked
    }

    /**
     * Ordinals map the integer XML state attribute to a data variant in init.
     */
    private enum class CheckBoxMode {
        ENABLED,
        DISABLED,
        ERROR
    }
}
