/*
 * Draws a deprecated circular button: an image inside a card view with an optional label, sized
 * either from an explicit diameter or from the size's resource. Size and diameter setters both
 * call updateLayout, which sizes the image, rounds the card into a circle and matches the label
 * width; the type setter and the color methods write the card background color.
 */
package ru.telvolin.design

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import buttons.ButtonStyleable
import databinding.RoundButtonBinding

/** Round Button */
@Suppress("TooManyFunctions")
@Deprecated(message = "Используйте IconButton", ReplaceWith("IconButton", "ru.telvolin.design.IconButton"))
public open class RoundButton(context: Context, attrs: AttributeSet) :
    PressScaleButton(context, attrs) {

    private lateinit var binding: RoundButtonBinding

    /** Icon button image */
    public open val imageView: ImageView
        get() = binding.imageView

    /** Button drawable */
    public var buttonDrawable: Drawable? = null
        set(value) {
            field = value
            binding.imageView.setImageDrawable(value)
        }

    /** Diameter */
    public var buttonDiameter: Int = 0
        set(value) {
            field = value
            // Passes the current buttonSize along, so a change to either property recomputes the
            // layout from both.
            updateLayout(buttonSize, value)
        }

    /** Button size */
    public var buttonSize: LegacyIconButtonSize = LegacyIconButtonSize.SMALL
        set(value) {
            field = value
            updateLayout(value, buttonDiameter)
        }

    /** Button Label */
    public var buttonLabel: String? = ""
        set(value) {
            binding.textView.text = value
            // Visibility uses buttonSize as it is at this moment, so applyAttributes reads size
            // before the label.
            binding.textView.visibility = if (buttonSize != LegacyIconButtonSize.SMALL && !value.isNullOrEmpty()) View.VISIBLE else
                View.GONE
            field = value
        }

    /** Button type */
    public var buttonType: LegacyIconButtonType = LegacyIconButtonType.PRIMARY
        set(value) {
            field = value
            // Replaces any color set through setRoundButtonColor or setRoundButtonColorId.
            setRoundButtonColor(value)
        }

    init {
        initBinding()
        applyAttributes(context, attrs)
    }

    private fun initBinding() {
        binding = RoundButtonBinding.inflate(LayoutInflater.from(context))
            .also { addView(it.root) }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, ButtonStyleable.roundButton).apply {
            try {
                // Setting size first runs updateLayout with buttonDiameter still 0, briefly sizing
                // everything to 0; the diameter read below (default -1) then recomputes it.
                buttonSize = LegacyIconButtonSize.fromOrdinal(getInteger(ButtonStyleable.roundButtonSize, 0))
                buttonType = LegacyIconButtonType.fromOrdinal(getInteger(ButtonStyleable.roundButtonType, 0))
                buttonDrawable = getDrawable(ButtonStyleable.roundButtonDrawable)
                buttonDiameter = getDimensionPixelOffset(ButtonStyleable.roundButtonDiameter, -1)
                buttonLabel = getString(ButtonStyleable.roundButtonLabel)
            } finally {
                // Recycled in finally so the typed array is released even if a read throws.
                recycle()
            }
        }
    }

    private fun updateLayout(buttonHeight: LegacyIconButtonSize, buttonDiameter: Int) {
        // -1 means use the size's resource: no XML diameter gives -1 and falls back to sizeRes,
        // while any other value, 0 included, is used as pixels.
        val diameter = if (buttonDiameter == -1) {
            resources.getDimensionPixelOffset(buttonHeight.sizeRes)
        } else {
            buttonDiameter
        }

        binding.imageView.layoutParams = binding.imageView.layoutParams.apply {
            this.width = diameter
            this.height = diameter
        }

        binding.cardView.apply {
            // Half the diameter gives a full circle, e.g. 48 px yields radius 24f; integer
            // division rounds odd diameters down, 49 giving 24f.
            radius = (diameter / 2).toFloat()
        }

        binding.textView.layoutParams.apply { this.width = diameter }
    }

    private fun setRoundButtonColor(buttonType: LegacyIconButtonType) {
        binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context, buttonType.backgroundColorRes))
    }

    public open fun getRoundButtonColor(): Int {
        // Returns the card color list's default color, not a state-specific one.
        return binding.cardView.cardBackgroundColor.defaultColor
    }

    public open fun setRoundButtonColorId(@ColorRes colorResId: Int) {
        binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    public open fun setRoundButtonColor(@ColorInt color: Int) {
        binding.cardView.setCardBackgroundColor(color)
    }
}
