/*
 * Builds a card entry form view from a layout: masked inputs for card number, expiry date and CVC,
 * plus a save-card checkbox, all wired up in the init blocks. Each field's text listener stores
 * the new value, resets that field's touched flag, runs its validator and then redraws the field's
 * icons, background and error text. Focus listeners mark a field touched and report its validity
 * through onInputChanged. Every validator ends in notifyCardDataState, which fires
 * onCardDataInputCompleted once all three flags are true and onCardDataInputIncorrect otherwise.
 * The detected card brand sets the card number length limits, the CVC length and the label sent
 * with complete data.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import kotlin.jvm.JvmOverloads

import app.livedata.setVisibleOrGone

import app.payment.ui.CardField
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.MonthInputFilter
import app.payment.ui.StringIds
import app.payment.ui.ViewIds

import app.ui.util.CardValidator
import app.ui.util.PasswordTransformation
import app.ui.util.createRoundOutlineProvider

import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText

import inputmask.CardBrand

class PaySdkUIKitInputCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each flag is set when its field loses focus and cleared on every text change. It lets error
     * text stay visible for an incomplete value once the user has left the field.
     */
    private var cardNumberTouched = false
    private var expireDateTouched = false
    private var cvcTouched = false

    /**
     * Each flag is recomputed only by its own validate function. isAllDataValid needs all three,
     * and focusInvalidField checks them in number, date, CVC order.
     */
    private var isCardNumberValid = false
    private var isExpireDateValid = false
    private var isCvcValid = false

    var onViewClicked: (() -> Unit)? = null
    var onCVCInfoClicked: (() -> Unit)? = null
    var onScanClicked: (() -> Unit)? = null
    private var isScanAvailable = false
    private var cardInfoImageUrl: String? = null

    /**
     * Receives the brand label, card number, expiry month, four-digit year and CVC, in that order.
     * It is called again after every change that leaves all fields valid.
     */
    var onCardDataInputCompleted: ((String, String, String, String, String) -> Unit)? = null
    var onCardNumberInput: ((String) -> Unit)? = null
    var onCardDataInputIncorrect: (() -> Unit)? = null
    /**
     * Fired when a field becomes valid while it still has focus.
     */
    var onInputFormChanged: ((CardField) -> Unit)? = null
    /**
     * Fired on focus loss with the field's validity at that moment.
     */
    var onInputChanged: ((CardField, Boolean) -> Unit)? = null

    /**
     * Left unchanged while the brand is UNKNOWN, so it can still hold the label of an earlier
     * brand.
     */
    private var cardBrandLabel = ""
    private var cardNumber = ""
    private var expireDate = ""
    private var expireMonth = ""
    private var expireYear = ""
    private var cvc = ""
    private var cardBrand: CardBrand = CardBrand.UNKNOWN
    /**
     * Holds the latest detection result; cardBrand follows it only when the two differ, so the CVC
     * filter is rebuilt only on a brand change.
     */
    private var detectedCardBrand: CardBrand = CardBrand.UNKNOWN

    // The layout has to be inflated before the views below are looked up
    init {
        View.inflate(context, LayoutRes.cardInputView, this)
    }

    private val container: ConstraintLayout = findViewById(ViewIds.inputCardContainer)
    private val cardNumberInput: PaySdkUIKitInputMaskEditText = findViewById(ViewIds.inputCardNumberEditText)
    private val expireDateInput: PaySdkUIKitInputMaskEditText = findViewById(ViewIds.inputExpDateEditText)
    private val cvcInput: PaySdkUIKitInputMaskEditText = findViewById(ViewIds.inputCvcEditText)
    private val saveCardCheckBox: PaySdkUIKitCheckBoxView = findViewById(ViewIds.cbSaveCardCheckBoxView)

    private val cardTypeImage: ImageView = findViewById(ViewIds.inputCardNumberCardTypeImage)
    private val clearCardNumberImage: ImageView = findViewById(ViewIds.inputCardNumberClearImage)
    private val scanImage: ImageView = findViewById(ViewIds.inputScanImage)
    private val expireDateErrorImage: ImageView = findViewById(ViewIds.inputExpDateErrorImage)
    private val clearExpireDateImage: ImageView = findViewById(ViewIds.inputExpDateClearImage)
    private val cardNumberErrorImage: ImageView = findViewById(ViewIds.inputCardNumberErrorImage)
    private val cvcVisibleImage: ImageView = findViewById(ViewIds.inputCvcVisibleImage)

    private val cvcInfoImage: ImageView = findViewById(ViewIds.inputCvcInfoImage)
    private val cvcErrorImage: ImageView = findViewById(ViewIds.inputCvcErrorImage)
    private val toolsChangeText: TextView = findViewById(ViewIds.toolsChangeText)
    private val cardNumberDescription: TextView = findViewById(ViewIds.inputCardNumberDescription)
    private val expireDateDescription: TextView = findViewById(ViewIds.inputExpDateDescription)
    private val cvcDescription: TextView = findViewById(ViewIds.inputCvcDescription)


    /**
     * Must stay after the view properties above, because Kotlin runs property initializers and
     * init blocks in declaration order and these calls use those views.
     */
    init {
        scanImage.setOnClickListener { onScanClicked?.invoke() }
        setupOutline()
        updateScanVisibility()
        setupCardNumberField()
        setupExpireDateField()
        setupCvcField()
        setupSaveCardCheckBox()
    }

    private fun updateScanVisibility() {
        // The scan icon shows only while no card number has been typed and scanning was enabled
        // through setIsScanAvailable.
        scanImage.setVisibleOrGone(cardNumber.isEmpty() && isScanAvailable)
    }

    private fun toggleCvcVisibility() {
        // Unmasks only when the field has focus and is currently masked; every other call masks
        // it. Calling this on focus loss therefore always hides the CVC.
        if (cvcInput.isFocused && cvcInput.transformationMethod is PasswordTransformation) {
            cvcInput.transformationMethod = null
            cvcVisibleImage.setImageResource(DrawableRes.iconCvcShow)
        } else {
            cvcInput.transformationMethod = PasswordTransformation()
            cvcVisibleImage.setImageResource(DrawableRes.iconCvcHide)
        }

        // Puts the caret back at the end of the digits after the transformation method is swapped.
        if (cvc.isNotEmpty()) {
            cvcInput.setSelection(cvc.length)
        }
    }

    /**
     * Valid only when the length equals the brand's CVC length, for example 4 digits for AMEX and
     * 3 for any other brand. The digits get no further check.
     */
    private fun validateCvc() {
        isCvcValid = false

        if (cvc.length == getCVCLength()) {
            isCvcValid = true
            if (cvcInput.isFocused) {
                onInputFormChanged?.invoke(CardField.CVC)
            }
        }

        notifyCardDataState()
    }

    /**
     * The CardValidator check runs only once the number reaches the brand's minimum length;
     * anything shorter is invalid. A valid number typed up to the brand's maximum length moves
     * focus to the expiry field.
     */
    private fun validateCardNumber() {
        if (cardNumber.length >= cardBrand.cardMinLength) {
            isCardNumberValid = CardValidator.isCardNumberValid(cardNumber)

            if (isCardNumberValid && cardNumberInput.isFocused) {
                onInputFormChanged?.invoke(CardField.CARD)

                if (cardNumber.length == cardBrand.cardMaxLength) {
                    expireDateInput.requestFocus()
                }
            }
        } else {
            isCardNumberValid = false
        }

        updateCardBrandLabel()
        notifyCardDataState()
    }

    private fun validateExpireDate() {
        // Only a full 5-character value is checked. For example, "07/29" splits at the slash into
        // month "07" and year "2029". A valid date moves focus to the CVC even when the date field
        // is not focused.
        if (expireDate.length == 5) {
            isExpireDateValid = CardValidator.isExpiryDateValid(expireDate)

            if (isExpireDateValid) {
                if (expireDateInput.isFocused) {
                    onInputFormChanged?.invoke(CardField.DATE)
                }

                cvcInput.requestFocus()
                val parts = expireDate.split("/")
                expireMonth = parts[0]
                expireYear = "20${parts[1]}"
            }

        } else {
            // expireMonth and expireYear keep their old values here. They are only reported while
            // isExpireDateValid is true, and that flag is only set to true together with them.
            isExpireDateValid = false
        }

        notifyCardDataState()
    }

    /**
     * The CVC field starts masked, with the hide icon and a length filter for the current brand.
     * updateCardBrand swaps the filter when the brand changes.
     */
    private fun setupCvcField() {
        cvcInput.apply {
            transformationMethod = PasswordTransformation()
            cvcVisibleImage.setImageResource(DrawableRes.iconCvcHide)
            cvcInfoImage.setVisibleOrGone(true)
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(getCVCLength()))
            setOnCompleteTextChanged { _, formattedValue ->
                cvc = formattedValue
                cvcTouched = false
                validateCvc()
                updateCvcViews()
            }
        }

        cvcInfoImage.setOnClickListener {
            onCVCInfoClicked?.invoke()
        }

        cvcVisibleImage.setOnClickListener {
            toggleCvcVisibility()
        }

        // On focus loss this marks the field touched, masks it again and reports its validity. The
        // views are redrawn on both focus gain and focus loss.
        cvcInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                cvcTouched = true
                toggleCvcVisibility()
                onInputChanged?.invoke(CardField.CVC, isCvcValid)
            }
            updateCvcViews()
        }
    }

    private fun getCVCLength(): Int {
        return if (cardBrand == CardBrand.AMEX) 4 else 3
    }

    /**
     * The date field stores the formatted value, so the slash is part of expireDate and counts
     * toward its length of 5.
     */
    private fun setupExpireDateField() {
        expireDateInput.apply {
            filters = arrayOf<InputFilter>(MonthInputFilter())
            setOnCompleteTextChanged { _, formattedValue ->
                expireDate = formattedValue
                expireDateTouched = false
                validateExpireDate()
                updateExpireDateState()
            }
        }

        expireDateInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                expireDateTouched = true
                onInputChanged?.invoke(CardField.DATE, isExpireDateValid)
            }
            updateExpireDateState()
        }

        clearExpireDateImage.setOnClickListener {
            expireDateInput.setText("")
        }
    }

    private fun setupSaveCardCheckBox() {
        val content = context.getString(StringIds.saveCardDescription)
        val data = InfoItem.InfoItemWithButton(
            content,
            false,
        )
        saveCardCheckBox.setData(data)
    }

    private fun setupCardNumberField() {
        // Stores the extracted value, not the formatted one. Brand detection must come before
        // validation, because the length limits and the CVC length are read from cardBrand.
        cardNumberInput.setOnCompleteTextChanged { extractedValue, _ ->
            cardNumber = extractedValue
            cardNumberTouched = false
            // Reported on every change, before the number is validated.
            onCardNumberInput?.invoke(cardNumber)
            updateScanVisibility()
            updateCardBrand()
            validateCardNumber()
            updateCardNumberState()
            updateCardBrandLabel()
        }

        cardNumberInput.setOnFocusChangeListener { _, hasFocus ->
            updateCardImage()
            if (!hasFocus) {
                cardNumberTouched = true
                onInputChanged?.invoke(CardField.CARD, isCardNumberValid)
            }

            updateCardNumberState()
        }

        clearCardNumberImage.setOnClickListener {
            cardNumberInput.setText("")
        }
    }

    private fun isAllDataValid(): Boolean {
        return isCardNumberValid && isExpireDateValid && isCvcValid
    }

    private fun setupOutline() {
        container.apply {
            clipToOutline = true
            outlineProvider = createRoundOutlineProvider()
        }
    }

    private fun updateCardImage() {
        // The image shows only for a valid number of at least the brand's minimum length, and only
        // while the number field is unfocused. A set cardInfoImageUrl is loaded with Glide;
        // otherwise the brand's drawable is used.
        if (isCardNumberValid && cardNumber.length >= cardBrand.cardMinLength) {
            cardTypeImage.setVisibleOrGone(!cardNumberInput.isFocused)
            cardInfoImageUrl?.let {
                Glide.with(context).load(it).centerCrop().into(cardTypeImage)
            } ?: cardTypeImage.setImageResource(cardBrand.resId)
        } else {
            cardTypeImage.setVisibleOrGone(false)
        }
    }

    private fun updateCvcViews() {
        // Both icons are hidden first, so each case below turns on only what it needs. The first
        // two cases return early. In the remaining incomplete case, exactly one of the focused and
        // unfocused blocks runs.
        cvcInfoImage.setVisibleOrGone(false)
        cvcVisibleImage.setVisibleOrGone(false)

        // Если поле CVC пустое -> отображаем инфо
        if (cvc.isEmpty()) {
            cvcInput.letterSpacing = 0f
            cvcInfoImage.setVisibleOrGone(true)
            cvcInput.setBackgroundResource(DrawableRes.backgroundNormal)
            return
        }

        // Если поле CVC заполнено -> отображаем глаз
        if (cvc.length == getCVCLength()) {
            cvcVisibleImage.setVisibleOrGone(true)
            cvcDescription.setVisibleOrGone(false)
            cvcInput.setBackgroundResource(DrawableRes.backgroundNormal)
            return
        }

        // Поле CVC не заполнено, есть фокус -> отображаем глаз
        if (cvcInput.isFocused) {
            cvcInput.letterSpacing = 0.3f
            cvcVisibleImage.setVisibleOrGone(true)
            // While the field is focused, the error text shows only if the field was left before
            // and has not been edited since.
            cvcDescription.setVisibleOrGone(cvcTouched)
            cvcErrorImage.setVisibleOrGone(false)
            cvcInput.setBackgroundResource(DrawableRes.backgroundNormal)
        }

        // Поле CVC не заполнено, фокус потерян -> отображаем ошибку
        if (!cvcInput.isFocused) {
            cvcInput.letterSpacing = 0.3f
            cvcDescription.setVisibleOrGone(true)
            cvcErrorImage.setVisibleOrGone(true)
            cvcInput.setBackgroundResource(DrawableRes.backgroundError)
        }
    }

    private fun updateCardBrandLabel() {
        // For example, AMEX with a valid number ending in 0005 gives "AMEX ••0005", while an
        // invalid number gives just the brand name.
        if (cardBrand != CardBrand.UNKNOWN) {
            cardBrandLabel = if (!isCardNumberValid) {
                cardBrand.name
            } else {
                "${cardBrand.name} ••${cardNumber.takeLast(4)}"
            }
        }
    }

    private fun updateCardBrand() {
        detectedCardBrand = CardBrand.detect(cardNumber)
        // After a brand change, the new filter only limits further typing. isCvcValid is
        // recomputed here because validateCvc does not run on a card number change.
        if (detectedCardBrand != cardBrand) {
            cardBrand = detectedCardBrand
            cvcInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(getCVCLength()))
            isCvcValid = cvc.length == getCVCLength()
        }
    }

    /**
     * Shared drawing for the card number and expiry fields. textLength is the completion
     * threshold: the brand's minimum length for the card number and 5 for the date. A complete
     * value shows an error only when it is invalid and unfocused; an incomplete one shows the
     * error background and icon once focus is gone.
     */
    private fun updateFieldState(
        text: String,
        textLength: Int,
        isTextValid: Boolean,
        isEditStopChange: Boolean,
        editedView: View,
        imageClear: View,
        imageErrorInfo: View,
        textViewErrorDesc: View
    ) {
        when {
            // Text is empty
            text.isEmpty() -> {
                editedView.setBackgroundResource(DrawableRes.backgroundNormal)
                imageClear.setVisibleOrGone(false)
                textViewErrorDesc.setVisibleOrGone(false)
            }

            // Text completed
            // Show clear icon while focused, error state if invalid
            text.length >= textLength -> {
                imageClear.setVisibleOrGone(editedView.isFocused)
                imageErrorInfo.setVisibleOrGone(!(isTextValid || editedView.isFocused))
                textViewErrorDesc.setVisibleOrGone(!isTextValid)
                editedView.setBackgroundResource(
                    when {
                        !isTextValid && !editedView.isFocused -> DrawableRes.backgroundError
                        else -> DrawableRes.backgroundNormal
                    }
                )
            }

            // Text not completed yet
            // Show clear icon, error info icon, error desc text
            else -> {
                imageClear.setVisibleOrGone(editedView.isFocused)
                // While the field is still focused, the error text appears only if the field was
                // left earlier and has not been edited since.
                textViewErrorDesc.setVisibleOrGone(isEditStopChange || !editedView.isFocused)
                imageErrorInfo.setVisibleOrGone(!editedView.isFocused)
                editedView.setBackgroundResource(
                    if (editedView.isFocused) DrawableRes.backgroundNormal else DrawableRes.backgroundError
                )
            }
        }
    }

    // Обработчик поля expire date
    private fun updateExpireDateState() {
        updateFieldState(
            expireDate,
            5,
            isExpireDateValid,
            expireDateTouched,
            expireDateInput,
            clearExpireDateImage,
            expireDateErrorImage,
            expireDateDescription
        )
    }

    // Обработчик поля card number
    private fun updateCardNumberState() {
        updateFieldState(
            cardNumber,
            cardBrand.cardMinLength,
            isCardNumberValid,
            cardNumberTouched,
            cardNumberInput,
            clearCardNumberImage,
            cardNumberErrorImage,
            cardNumberDescription
        )
    }

    /**
     * Public, and called after every validation. Listeners therefore get a completed or incorrect
     * call on each change, possibly several times with the same data.
     */
    fun notifyCardDataState() {
        if (isAllDataValid()) {
            onCardDataInputCompleted?.invoke(
                cardBrandLabel,
                cardNumber,
                expireMonth,
                expireYear,
                cvc
            )
        } else {
            onCardDataInputIncorrect?.invoke()
        }
    }

    fun focusInvalidField() {
        // Checks the fields in form order so the first invalid one gets focus; when all are valid,
        // focus lands on the CVC.
        when {
            !isCardNumberValid -> cardNumberInput.requestFocus()
            !isExpireDateValid -> expireDateInput.requestFocus()
            else -> cvcInput.requestFocus()
        }
    }

    fun clearCvcInput() {
        cvcInput.setText(null)
    }

    fun clearAllInputs() {
        cardNumberInput.setText(null)
        expireDateInput.setText(null)
        cvcInput.setText(null)
    }

    /**
     * Only the three inputs and the card clear icon are toggled. Focus moves to the first invalid
     * field both when progress starts and when it ends.
     */
    fun setInProgress(inProgress: Boolean) {
        cardNumberInput.isEnabled = !inProgress
        expireDateInput.isEnabled = !inProgress
        cvcInput.isEnabled = !inProgress
        clearCardNumberImage.isEnabled = !inProgress
        focusInvalidField()
    }

    /**
     * The click listener is only set when more than one payment tool exists. isEnabled here is
     * this view's own flag, which setInProgress does not change.
     */
    fun setToolsChangeVisible(isSinglePaymentTool: Boolean) {
        toolsChangeText.setVisibleOrGone(!isSinglePaymentTool)
        if (!isSinglePaymentTool) {
            toolsChangeText.setOnClickListener {
                if (isEnabled) {
                    onViewClicked?.invoke()
                }
            }
        }
    }

    /**
     * An empty argument leaves the matching field as it is. Focus ends on the CVC, the one value
     * not passed in.
     */
    fun setCardData(cardNumber: String, expireData: String) {
        if (cardNumber.isNotEmpty()) {
            cardNumberInput.apply {
                setText(cardNumber)
                updateCardImage()
            }
        }

        if (expireData.isNotEmpty()) {
            expireDateInput.setText(expireData)
        }

        cvcInput.requestFocus()
    }

    /**
     * A null URL makes updateCardImage fall back to the brand's drawable.
     */
    fun setCardInfo(imageUrl: String?) {
        cardInfoImageUrl = imageUrl
        updateCardImage()
    }

    fun setIsScanAvailable(isAvailable: Boolean) {
        isScanAvailable = isAvailable
        updateScanVisibility()
    }

    companion object
}
