/*
 * Builds an icon button on the press-scaling base: the constructor inflates a layout holding a
 * background view, an image and a label, then reads XML attributes through the public property
 * setters. Each setter immediately redraws what it affects, with size and type rebuilding a
 * rounded GradientDrawable and the text color, and drawable and tint refreshing the image. The
 * deprecated button-prefixed properties only forward to their newer counterparts.
 */
package ru.telvolin.design

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import blur.BlurHelper
import buttons.ButtonColor
import buttons.ButtonStyleable
import databinding.IconButtonBinding

/** Icon Button */
@Suppress("TooManyFunctions")
public open class IconButton(context: Context, attrs: AttributeSet) :
    PressScaleButton(context, attrs) {

    /**
     * Assigned in initBinding before any setter runs; the property initializers below store values
     * directly without calling setters, so nothing touches the views earlier.
     */
    private lateinit var binding: IconButtonBinding

    /** Icon button image */
    public open val imageView: ImageView
        get() = binding.imageView

    /** Icon button drawable */
    @Deprecated(
        message = "Используйте drawable",
        replaceWith = ReplaceWith("drawable", "ru.telvolin.design.IconButton.drawable")
    )
    public var buttonDrawable: Drawable? = null
        set(value) {
            field = value
            // Forwarding goes one way: setting drawable directly leaves this property's stored
            // value unchanged.
            drawable = field
        }

    /** Icon button size */
    @Deprecated(
        message = "Используйте size",
        replaceWith = ReplaceWith("size", "ru.telvolin.design.IconButton.size")
    )
    public var buttonSize: ButtonSize2 = ButtonSize2.SMALL
        set(value) {
            field = value
            size = field
        }

    /** Icon button type */
    @Deprecated(
        message = "Используйте type",
        replaceWith = ReplaceWith("type", "ru.telvolin.design.IconButton.type")
    )
    public var buttonType: ButtonStyle = ButtonStyle.PRIMARY
        set(value) {
            field = value
            type = field
        }

    /** Icon button size */
    public var size: ButtonSize2 = buttonSize
        set(value) {
            field = value
            setIconButtonSize(value)
            // Runs after the resize because the background's corner radius is read from the new
            // size.
            setButtonBackground()
        }

    /** Icon button type */
    public var type: ButtonStyle = buttonType
        set(value) {
            field = value
            setButtonBackground()
            // Turns blur on through the base layout only for BLUR and off for every other type.
            setBlurEnabled(type == ButtonStyle.BLUR)
        }

    /** Icon button drawable */
    public var drawable: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }

    /** Drawable tint */
    public var drawableTint: Int = 0
        set(value) {
            // 0 is ignored, so an earlier tint stays in place; a missing XML tint attribute
            // (default 0) leaves the icon untinted.
            if (value != 0) {
                field = value
                updateIcon()
            }
        }

    /** Button Label */
    public var label: String = ""
        set(value) {
            binding.textView.text = value
            // The label shows only when non-empty and the size isn't SMALL; it is judged against
            // the size at the moment of setting, which is why applyAttributes sets size before
            // label.
            binding.textView.visibility = if (value.isNotEmpty() && size != ButtonSize2.SMALL) View.VISIBLE else View.GONE
            field = value
        }

    init {
        initBinding()
        applyAttributes(context, attrs)
    }

    private fun initBinding() {
        binding = IconButtonBinding.inflate(LayoutInflater.from(context))
            .also { addView(it.root) }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, ButtonStyleable.iconButton).apply {
            try {
                // type is applied before size, so its first background uses the default SMALL size
                // and is then rebuilt by the size setter.
                type = ButtonStyle.fromOrdinal(getInteger(ButtonStyleable.iconButtonType, 0))
                size = ButtonSize2.fromOrdinal(getInteger(ButtonStyleable.iconButtonSize, 0))
                drawable = getDrawable(ButtonStyleable.iconButtonDrawable)
                drawableTint = getColor(ButtonStyleable.iconButtonDrawableTint, 0)
                label = getString(ButtonStyleable.iconButtonLabel).orEmpty()
                if (type == ButtonStyle.BLUR) {
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true

                    // If no activity is found, the outline clipping stays but applyBlur is
                    // skipped.
                    BlurHelper.findActivity(context)?.let {
                        BlurHelper.applyBlur(this@IconButton, it)
                        setBlurEnabled(true)
                    }
                }
            } finally {
                // Recycled in finally so the typed array is released even when a lookup throws.
                recycle()
            }
        }
    }

    private fun updateIcon() {
        // setTint changes the drawable object itself, so the same instance shown elsewhere is
        // tinted as well.
        if (drawableTint != 0) drawable?.setTint(drawableTint)
        binding.imageView.setImageDrawable(drawable)
    }

    private fun setButtonBackground(@ColorInt colorInt: Int? = null) {
        binding.backgroundView.background = createBackground(context, colorInt)
        val textColorRes = if (isEnabled) type.textColorId else ButtonColor.disabledText
        binding.textView.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    private fun createBackground(context: Context, @ColorInt colorInt: Int?): GradientDrawable {
        return GradientDrawable().apply {
            @ColorInt val setColor =
                colorInt ?: ContextCompat.getColor(context, type.backgroundColorId)
            color = ColorStateList.valueOf(setColor)
            cornerRadius = context.resources.getDimension(size.cornerRadius)

            // Disabled state replaces either color with ButtonColor.disabledBackground.
            if (!isEnabled) {
                setColor(
                    ColorStateList.valueOf(ContextCompat.getColor(context, ButtonColor.disabledBackground)),
                )
            }
        }
    }

    private fun setIconButtonSize(buttonHeight: ButtonSize2) {
        binding.imageView.layoutParams = binding.imageView.layoutParams.apply {
            // Icon width and height both take the single dimension from size.size, keeping the
            // image square; the label is given the same width.
            this.width = resources.getDimensionPixelSize(buttonHeight.size)
            this.height = resources.getDimensionPixelSize(buttonHeight.size)
        }

        binding.textView.width = resources.getDimensionPixelSize(buttonHeight.size)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Redraws because background and text color both depend on isEnabled; this and any size or
        // type change rebuild the background from type, discarding a color passed to
        // setIconButtonColor or setIconButtonColorId.
        setButtonBackground()
    }

    public open fun setIconButtonColor(@ColorInt color: Int) {
        setButtonBackground(color)
    }

    public open fun setIconButtonColorId(@ColorRes colorResId: Int) {
        setButtonBackground(ContextCompat.getColor(context, colorResId))
    }
}
