package avatarresources;

public final class DesignColor {
    public static final int AVATAR_TEXT = ru.telvolin.travel.R.color.ui_text_primary;
}
