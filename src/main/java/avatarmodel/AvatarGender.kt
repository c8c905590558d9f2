package avatarmodel

import ru.telvolin.travel.R

/** Gender whose icon the avatar shows; [NO_GENDER] is read from attributes as no gender set. */
enum class AvatarGender {
    NO_GENDER, MALE, FEMALE;

    fun getDrawableRes(size: AvatarSize): Int = when (this) {
        NO_GENDER -> R.drawable.ui_avatar_no_gender
        MALE -> R.drawable.ui_avatar_male
        FEMALE -> R.drawable.ui_avatar_female
    }

    companion object {
        fun fromValue(value: Int): AvatarGender? = entries.getOrNull(value)?.takeIf { it != NO_GENDER }
    }
}
