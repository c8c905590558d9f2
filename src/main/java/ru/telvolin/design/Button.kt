/*
 * Provides a sized, styled button that shows a label with optional left and right icons, or a
 * spinning loader in place of the label. State lives in a few properties (height, variant, loader,
 * text, custom text colour, drawables). Their setters re-apply the dimensions, background, text
 * colour and icon tint right away. The deprecated properties only forward to their replacements.
 * Enabled state is kept in a private flag behind `isEnabled`, so `setEnabled` and the loader
 * decide the look and whether touches act. Subclasses can follow height, text style and text
 * colour changes through three open hooks.
 */
package ru.telvolin.design

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import blur.applyBlur
import blur.getActivity
import buttonbinding.ButtonBinding
import buttonresources.ButtonColor
import buttonresources.ButtonStyleable

open class Button : PressScaleButton {

    /**
     * Assigned by `inflateBinding` in each constructor before any setter runs. Property defaults
     * do not run setters, so they never touch the binding.
     */
    protected lateinit var binding: ButtonBinding

    /**
     * Используйте [leftDrawable]
     */
    @Deprecated(
        message = "Используйте leftDrawable",
        replaceWith = ReplaceWith("leftDrawable", "ru.telvolin.design.Button.leftDrawable")
    )
    var buttonDrawable: Drawable? = null
        set(value) {
            field = value
            // Forwards to `leftDrawable`, so tinting and padding follow the same path.
            leftDrawable = value
        }

    var leftDrawable: Drawable? = null
        set(value) {
            field = value
            // The current `rightDrawable` is passed along, so both icons are re-tinted and set
            // together.
            updateCompoundDrawables(field, rightDrawable, heightState)
        }

    var rightDrawable: Drawable? = null
        set(value) {
            field = value
            updateCompoundDrawables(leftDrawable, field, heightState)
        }

    /**
     * Backs `isEnabled`. `showLoader` clears it directly without going through `setEnabled`, so
     * the background and colours are not refreshed there.
     */
    private var enabledState: Boolean = true

    /**
     * Используйте [heightState]
     */
    @Deprecated(
        message = "Используйте heightState",
        replaceWith = ReplaceWith("heightState", "ru.telvolin.design.Button.heightState")
    )
    var buttonHeight: ButtonSize = ButtonSize.SMALL
        set(value) {
            field = value
            heightState = field
        }

    /**
     * Устаналивает стейт размера кнопки
     *
     * - По умолчанию - [ButtonSize.SMALL]
     */
    var heightState: ButtonSize = ButtonSize.SMALL
        set(value) {
            field = value

            // The height is written into the container's existing layout params rather than new
            // ones.
            binding.container.layoutParams.height = resources.getDimensionPixelOffset(field.height)

            // The padding is horizontal only: the vertical padding is always zero.
            val padding = resources.getDimensionPixelOffset(field.textPadding)

            binding.textContainer.setPadding(padding, 0, padding, 0)

            // Background, text style and loader size all depend on height. `onHeightChanged` runs
            // last so a subclass sees the finished state.
            updateBackground(heightState, typeState)
            setButtonTextStyle(heightState)
            setLoaderSize(heightState)

            onHeightChanged()
        }

    /**
     * Используйте [typeState]
     */
    @Deprecated(
        message = "Используйте typeState",
        replaceWith = ReplaceWith("typeState", "ru.telvolin.design.Button.typeState")
    )
    var buttonType: ButtonVariant = ButtonVariant.PRIMARY
        set(value) {
            field = value
            typeState = field
        }

    /**
     * Устаналивает стейт варианта кнопки
     *
     * - По умолчанию - [ButtonVariant.PRIMARY]
     */
    var typeState: ButtonVariant = ButtonVariant.PRIMARY
        set(value) {
            field = value
            updateBackground(heightState, field)
            (if (isEnabled) getActualTextColor() else getColor(context, ButtonColor.DISABLED_TEXT))
                .let { color ->
                    binding.textView.setTextColor(color)
                    onTextColorChanged(color)
                }

            setLoaderBackground(field)

            // The icon tint comes from the variant's `textColorRes`, so the icons must be tinted
            // again when the variant changes.
            updateCompoundDrawables(leftDrawable, rightDrawable, heightState)

            // для blur
            setBlurEnabled(typeState == ButtonVariant.BLUR)
        }

    /**
     * Используйте [loaderState]
     */
    @Deprecated(
        message = "Используйте loaderState",
        replaceWith = ReplaceWith("loaderState", "ru.telvolin.design.Button.loaderState")
    )
    var buttonLoader: EnabledState = EnabledState.DISABLED
        set(value) {
            field = value
            loaderState = field
        }

    /**
     * Устаналивает стейт индикации состояния отображения/скрытия Loader
     *
     * - Возможные значения - [EnabledState.ENABLED], [EnabledState.DISABLED]
     * - По умолчанию - [EnabledState.DISABLED]
     */
    var loaderState: EnabledState = EnabledState.DISABLED
        set(value) {
            field = value
            // The `isLoading` guards stop recursion. `showLoader` assigns ENABLED back to this
            // property, and since the progress bar is already visible, neither branch runs again.
            if (field == EnabledState.ENABLED && !isLoading()) {
                showLoader()
            } else if (field == EnabledState.DISABLED && isLoading()) {
                hideLoader()
            }
        }

    /**
     * Используйте [text]
     */
    @Deprecated(
        message = "Используйте text",
        replaceWith = ReplaceWith("text", "ru.telvolin.design.Button.text")
    )
    var buttonText: String? = ""
        set(value) {
            field = value
            binding.textView.text = field
        }

    /**
     * Устаналивает надпись внутри кнопки
     */
    var text: String? = ""
        set(value) {
            field = value
            binding.textView.text = field
        }

    /**
     * Используйте [customTextColor]
     */
    @Deprecated(
        message = "Используйте textColor",
        replaceWith = ReplaceWith("textColor", "ru.telvolin.design.Button.textColor")
    )
    @ColorInt
    var buttonTextColor: Int = 0
        set(value) {
            // Zero is treated as "no custom colour", so a zero value is ignored and fully
            // transparent black cannot be set this way.
            if (value != 0) {
                field = value
                customTextColor = value
            }
        }

    /**
     * Устаналивает кастомный цвет текста кнопки
     *
     * - По умолчанию - [typeState]
     */
    @ColorInt
    var customTextColor: Int = 0
        set(value) {
            if (value != 0) {
                field = value

                // While disabled, the colour is only stored. `setEnabled(true)` picks it up later
                // through `getActualTextColor`.
                if (isEnabled) {
                    // если 'enabled', меняем цвет
                    binding.textView.setTextColor(value)
                    onTextColorChanged(value)
                }

                updateCompoundDrawables(leftDrawable, rightDrawable, heightState)
            }
        }

    constructor(context: Context) : super(context) {
        // This constructor reads no attributes, so the views keep the inflated layout's own values
        // until a property is set.
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
        readAttributes(context, attrs)
    }

    open fun onHeightChanged() {}

    open fun onTextStyleChanged() {}

    open fun onTextColorChanged(@ColorInt color: Int) {}

    /**
     * Установить иконку с индикацией [ProgressBar]
     */
    open fun showLoader() {
        // Clearing the flag makes touches inert while loading. `updateBackground` counts loading
        // as enabled, so the button does not fade.
        enabledState = false

        binding.textContainer.isVisible = false
        binding.progressBar.isVisible = true

        binding.progressBar.startSpinning()

        // Re-enters the `loaderState` setter, where the guard sees the loader already visible and
        // does nothing.
        loaderState = EnabledState.ENABLED
    }

    /**
     * Убрать иконку индикации [ProgressBar]
     */
    open fun hideLoader() {
        // Goes through `setEnabled(true)`, which refreshes background, tint and text colour. The
        // button ends up enabled whatever its state was before `showLoader`.
        isEnabled = true

        binding.progressBar.clearAnimation()
        binding.progressBar.isVisible = false
        binding.textContainer.isVisible = true

        loaderState = EnabledState.DISABLED
    }

    /**
     * @return true если иконка в состоянии загрузки [ProgressBar]
     */
    open fun isLoading(): Boolean = binding.progressBar.isVisible

    override fun isEnabled(): Boolean = enabledState

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is ButtonSavedState) {
            super.onRestoreInstanceState(state.superState)
            // Goes through `setEnabled`, so the restored state is also drawn. `mode` carries the
            // custom text colour.
            isEnabled = state.isEnabled
            customTextColor = state.mode
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return ButtonSavedState(superState).apply {
            // A loading button is saved as enabled. Only these two values are written, so the
            // loader itself is not stored here.
            isEnabled = this@Button.isEnabled || this@Button.isLoading()
            mode = this@Button.customTextColor
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The event is always consumed, so a disabled or loading button neither presses nor
        // clicks, and the touch does not reach views behind it.
        if (isEnabled) {
            super.onTouchEvent(event)
        }
        return true
    }

    private fun inflateBinding() {
        binding = ButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    private fun getActualTextColor(): Int {
        return if (customTextColor == 0) {
            // With no custom colour, the label uses the variant's border colour, while icons use
            // its `textColorRes`.
            getColor(context, typeState.borderColorRes)
        } else {
            customTextColor
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, ButtonStyleable.BUTTON)

        try {
            // Height is read before variant because the variant setter's background uses
            // `heightState`. An absent attribute gives ordinal 0.
            heightState = ButtonSize.fromOrdinal(
                array.getInteger(ButtonStyleable.HEIGHT_STATE, 0)
            )

            typeState = ButtonVariant.fromOrdinal(
                array.getInteger(ButtonStyleable.TYPE_STATE, 0)
            )

            loaderState = EnabledState.fromOrdinal(
                array.getInteger(ButtonStyleable.LOADER_STATE, 0)
            )

            text = array.getString(ButtonStyleable.TEXT)

            // Both this line and the next end in `leftDrawable`, so the value read by the next
            // line is the one kept.
            buttonDrawable = array.getDrawable(ButtonStyleable.BUTTON_DRAWABLE)
            leftDrawable = array.getDrawable(ButtonStyleable.LEFT_DRAWABLE)
            rightDrawable = array.getDrawable(ButtonStyleable.RIGHT_DRAWABLE)

            // Goes through `setEnabled`, so a disabled XML state is drawn at once.
            isEnabled = array.getBoolean(ButtonStyleable.ENABLED, true)

            // Read after `isEnabled` so the setter decides with the final enabled state. Zero, the
            // default, means no custom colour.
            customTextColor = array.getInteger(ButtonStyleable.CUSTOM_TEXT_COLOR, 0)

            // blur
            if (typeState == ButtonVariant.BLUR) {
                // Clips the view to its background's rounded outline so the blur does not spill
                // past the corners.
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = true

                // blur
                context.getActivity()?.let { activity ->
                    applyBlur(activity)
                    setBlurEnabled(true)
                }
            }
        } finally {
            array.recycle()
        }
    }

    private fun updateBackground(
        buttonHeight: ButtonSize,
        buttonType: ButtonVariant
    ) {
        // Loading counts as enabled here. For example, a disabled button that is not loading gets
        // DISABLED_BACKGROUND and alpha 0.6, while a loading one stays at full opacity with the
        // variant colour.
        background = createBackground(context, buttonType, buttonHeight, isEnabled || isLoading())
        alpha = if (isEnabled || isLoading()) 1f else 0.6f
    }

    private fun createBackground(
        context: Context,
        type: ButtonVariant,
        height: ButtonSize,
        isEnabled: Boolean
    ): GradientDrawable =
        GradientDrawable()
            .apply {
                color = ColorStateList.valueOf(
                    getColor(context, type.backgroundColorRes)
                )
                cornerRadius = context.resources.getDimension(height.cornerRadius)
                // The variant colour set above is replaced when disabled, while the corner radius
                // stays.
                if (!isEnabled) {
                    color = ColorStateList.valueOf(getColor(context, ButtonColor.DISABLED_BACKGROUND))
                }
            }

    private fun updateCompoundDrawables(
        leftDrawable: Drawable?,
        rightDrawable: Drawable?,
        buttonHeight: ButtonSize
    ) {
        with(binding.textView) {
            // Null drawables pass through as null, which removes that icon.
            setCompoundDrawablesWithIntrinsicBounds(
                leftDrawable?.let { tintDrawable(it, typeState, enabledState) },
                null,
                rightDrawable?.let { tintDrawable(it, typeState, enabledState) },
                null
            )
            compoundDrawablePadding = resources.getDimensionPixelOffset(
                buttonHeight.drawablePadding
            )
        }
    }

    private fun tintDrawable(
        drawable: Drawable,
        buttonType: ButtonVariant,
        enabled: Boolean
    ): Drawable {
        // `mutate` gives the drawable its own state, so the tint does not spread to other users of
        // the same resource.
        val newDrawable = drawable.mutate()
        // Same choice as the label colour, except enabled icons fall back to `textColorRes` rather
        // than `borderColorRes`.
        val color = if (enabled) {
            if (customTextColor == 0) {
                getColor(context, buttonType.textColorRes)
            } else {
                customTextColor
            }
        } else {
            getColor(context, ButtonColor.DISABLED_ICON)
        }
        DrawableCompat.setTint(newDrawable, color)
        return newDrawable
    }

    fun TextView.applyTextStyle(@StyleRes style: Int) {
        TextViewCompat.setTextAppearance(this, style)
        // Every button label is single-line and upper-case whatever style is applied.
        isSingleLine = true
        isAllCaps = true
    }

    private fun setButtonTextStyle(buttonHeight: ButtonSize) {
        binding.textView.apply {
            applyTextStyle(buttonHeight.textStyle)
            onTextStyleChanged()
            // The colour is applied again after the text appearance, because `setTextAppearance`
            // can overwrite it.
            getActualTextColor().let { color ->
                binding.textView.setTextColor(color)
                onTextColorChanged(color)
            }
        }
    }

    /**
     * Установка цвета иконки ProgressBar в зависимости от переданного [ButtonVariant]
     */
    private fun setLoaderBackground(type: ButtonVariant) {
        // The loader's look is taken from the variant's icon resource, set as its background.
        binding.progressBar.background = getDrawable(context, type.iconColorRes)
    }

    private fun setLoaderSize(buttonHeight: ButtonSize) {
        binding.progressBar.updateLayoutParams {
            // Width and height use the same dimension, so the loader is square.
            width = resources.getDimensionPixelOffset(buttonHeight.loaderSize)
            height = resources.getDimensionPixelOffset(buttonHeight.loaderSize)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // `super` runs first and the private flag after it. The refreshes below read the flag
        // through `isEnabled`, so they see the new value.
        super.setEnabled(enabled)

        enabledState = enabled

        updateBackground(heightState, typeState)

        // Icon tint switches between the variant or custom colour and DISABLED_ICON through
        // `enabledState`.
        updateCompoundDrawables(leftDrawable, rightDrawable, heightState)

        val actualTextColor = if (enabledState) {
            getActualTextColor()
        } else {
            getColor(context, ButtonColor.DISABLED_TEXT)
        }
        binding.textView.setTextColor(actualTextColor)
        onTextColorChanged(actualTextColor)
    }
}
