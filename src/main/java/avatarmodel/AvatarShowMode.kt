package avatarmodel

/** What the avatar shows without a picture: the gender icon or the text. */
enum class AvatarShowMode {
    GENDER, TEXT;

    companion object {
        fun fromValue(value: Int): AvatarShowMode = entries.getOrNull(value) ?: GENDER
    }
}
