package avatarmodel

import ru.telvolin.travel.R

/** Avatar size: card size, corner radius and text appearance. */
enum class AvatarSize {
    EXTRA_SMALL, SMALL, MEDIUM, LARGE;

    fun getSize(): Int = when (this) {
        EXTRA_SMALL -> R.dimen.ui_avatar_extra_small
        SMALL -> R.dimen.ui_avatar_small
        MEDIUM -> R.dimen.ui_avatar_medium
        LARGE -> R.dimen.ui_avatar_large
    }

    fun getCornerRadius(): Int = when (this) {
        EXTRA_SMALL -> R.dimen.ui_corner_small
        SMALL -> R.dimen.ui_corner_medium
        MEDIUM -> R.dimen.ui_corner_large
        LARGE -> R.dimen.ui_corner_extra_large
    }

    fun getTextSize(): Int = if (this == LARGE) R.style.UiText_AvatarLarge else R.style.UiText_Avatar

    companion object {
        fun fromValue(value: Int): AvatarSize = entries.getOrNull(value) ?: EXTRA_SMALL
    }
}
