/*
 * Shows an avatar card that displays either an image or a text label. The image is a placeholder
 * drawable or a gender icon picked for the current size. The constructor inflates the layout and
 * then applies the XML attributes through the property setters. Each setter changes the views at
 * once, so the binding has to exist before any of them runs. The decision about what to show is
 * made by two helpers. `showBySecondary` picks which of them runs, and a non-null placeholder wins
 * in both.
 */
package ru.telvolin.design

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import avatarbinding.AvatarBinding
import avatarmodel.AvatarGender
import avatarmodel.AvatarShowMode
import avatarmodel.AvatarSize
import avatarresources.DesignColor
import avatarresources.DesignStyleable

open class Avatar constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Assigned in `inflateBinding` from `init`. The property defaults above are plain field values
     * that never run the setters, so they do not touch the binding.
     */
    private lateinit var binding: AvatarBinding

    /**
     * Можно переопределить вызов в нужном классе.
     * В дефолтной реализации возвращается стандартный интерфейс [ImageView]
     */
    open val imageView: ImageView
        get() = binding.avatarPlaceholderImageView

    /**
     * Установить иконку пола.
     *
     * - По умолчанию - [AvatarGender.NO_GENDER]
     */
    var avatarGender: AvatarGender? = null
        set(value) {
            field = value
            // Refreshes through the gender helper even when the mode is TEXT. With a non-blank
            // text the image is hidden and the text view shown.
            updateGenderVisibility()
        }

    /**
     * Установить изображение в аватар
     *
     * - По умолчанию - null
     */
    var avatarPlaceholder: Drawable? = null
        set(value) {
            field = value
            // The image takes over from the text in any mode. Both helpers check
            // `avatarPlaceholder` first, so later refreshes keep it in front.
            binding.avatarPlaceholderImageView.setImageDrawable(field)
            binding.avatarPlaceholderImageView.isVisible = true
            binding.avatarTextView.isVisible = false
        }

    /**
     * Показать вторичную иконку вместо текста
     *
     * - По умолчанию - [AvatarShowMode.GENDER]
     */
    var showBySecondary: AvatarShowMode = AvatarShowMode.GENDER
        set(value) {
            field = value

            // Only the helper for the new mode runs. It sets both views, so the other helper's
            // earlier result is replaced.
            if (value == AvatarShowMode.GENDER) {
                updateGenderVisibility()
            } else {
                updateTextVisibility()
            }
        }

    /**
     * Установить цвет аватара.
     */
    @ColorInt
    var avatarBackgroundColor: Int = getColor(context, defaultValue)
        set(value) {
            field = value
            binding.avatarCard.setCardBackgroundColor(field)
        }

    /**
     * Установить размер аватара
     *
     * - По умолчанию - [AvatarSize.EXTRA_SMALL]
     */
    var avatarSize: AvatarSize = AvatarSize.EXTRA_SMALL
        set(value) {
            field = value
            // Card size, radius and text style change first. Then the visible content is
            // refreshed, because the gender drawable depends on the size and text is never shown
            // at EXTRA_SMALL.
            setAvatarParams(value)
            if (showBySecondary == AvatarShowMode.GENDER) {
                updateGenderVisibility()
            } else {
                updateTextVisibility()
            }
        }

    /**
     * Установить текст аватара, по умолчанию будет стоять [AvatarGender.NO_GENDER]
     */
    var avatarText: String? = ""
        set(value) {
            field = value
            updateTextVisibility()
        }

    init {
        // Inflation must come before reading attributes, because every setter those reads trigger
        // writes into the binding.
        inflateBinding()
        readAttributes(context, attrs)
    }

    private fun updateGenderVisibility() {
        // For example, with no placeholder, mode TEXT and `avatarText` of "  ", the blank-text
        // branch yields true and the gender icon is shown.
        val isGender = when {
            // если aplaceholder изображение в приоритете
            avatarPlaceholder != null -> false
            // иконка пола всегда
            showBySecondary == AvatarShowMode.GENDER -> true
            // иконка, если текст не заполнен
            avatarText.isNullOrBlank() -> true
            else -> false
        }

        // устанавливаем иконку, если нужно
        if (isGender) {
            // A null `avatarGender` falls back to the NO_GENDER icon for the current size.
            binding.avatarPlaceholderImageView
                .setImageDrawable(getDrawable(context, avatarGender?.getDrawableRes(avatarSize) ?: AvatarGender.NO_GENDER.getDrawableRes(avatarSize)))
        }

        // The two views are set as complements, so exactly one of them is visible after this call.
        val isVisible = isGender || avatarPlaceholder != null

        binding.avatarPlaceholderImageView.isVisible = isVisible
        binding.avatarTextView.isGone = isVisible
    }

    private fun updateTextVisibility() {
        // For example, with mode TEXT, size EXTRA_SMALL and text "AB", the result is false. The
        // image view is then shown with whatever drawable it last held, because this helper sets
        // no drawable.
        val isVisibleText = when {
            // если picture в приоритете
            avatarPlaceholder != null -> false
            // если иконка показывается
            showBySecondary != AvatarShowMode.TEXT -> false
            // если размер аватара экстра-маленький
            avatarSize == AvatarSize.EXTRA_SMALL -> false
            // если текст заполнен
            !avatarText.isNullOrBlank() -> true
            else -> false
        }

        binding.avatarTextView.apply {
            // The text is assigned even when hidden, so it is already in place when the mode or
            // size later makes it visible.
            text = avatarText
            isVisible = isVisibleText
        }

        binding.avatarPlaceholderImageView.isGone = isVisibleText
    }

    private fun inflateBinding() {
        binding = AvatarBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, DesignStyleable.AVATAR)

        try {
            // The order matters because each setter refreshes the views and the last refresh wins.
            // Mode, colour and size come first, then placeholder, gender and text, and finally the
            // possible mode switch.
            showBySecondary = AvatarShowMode.fromValue(
                array.getInteger(DesignStyleable.AVATAR_SHOW_BY_SECONDARY, AvatarShowMode.GENDER.ordinal)
            )
            avatarBackgroundColor =
                array.getColor(DesignStyleable.AVATAR_BACKGROUND_COLOR, getColor(context, defaultValue))
            avatarSize = AvatarSize.fromValue(
                array.getInteger(DesignStyleable.AVATAR_SIZE, AvatarSize.EXTRA_SMALL.ordinal)
            )
            // `getDrawable` returns null when the attribute is absent.
            avatarPlaceholder = array.getDrawable(DesignStyleable.AVATAR_PLACEHOLDER)

            avatarGender = AvatarGender.fromValue(
                array.getInteger(DesignStyleable.AVATAR_GENDER, AvatarGender.NO_GENDER.ordinal)
            )

            // `getString` returns null when the attribute is absent. `updateTextVisibility` treats
            // that the same as blank text.
            avatarText = array.getString(DesignStyleable.AVATAR_TEXT)

            // если есть текст и не задан пол, то показываем текст по умолчанию
            if (!avatarText.isNullOrBlank() && avatarGender == null) {
                // Switching to TEXT runs `updateTextVisibility`, so the text replaces the icon
                // unless a placeholder is set.
                showBySecondary = AvatarShowMode.TEXT
            }
        } finally {
            // A TypedArray must be recycled once read. Doing it in `finally` covers a throwing
            // setter too.
            array.recycle()
        }
    }

    private fun setAvatarParams(avatarSize: AvatarSize) {
        // setup text
        binding.avatarTextView.apply {
            TextViewCompat.setTextAppearance(this, avatarSize.getTextSize())
            // The colour is set after the text appearance because `setTextAppearance` applies any
            // text colour the style defines. This order lets AVATAR_TEXT win.
            setTextColor(getColor(context, DesignColor.AVATAR_TEXT))
        }

        // setup layout params
        with(binding.avatarCard) {
            val cardSize = resources.getDimensionPixelSize(avatarSize.getSize())
            // Width and height get the same value, so the card is square. Reassigning
            // `layoutParams` makes the view lay itself out again with the new size.
            layoutParams = layoutParams.apply {
                width = cardSize
                height = cardSize
            }
            radius = resources.getDimensionPixelSize(avatarSize.getCornerRadius()).toFloat()
        }
    }
}
