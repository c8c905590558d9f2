package buttonresources;

public final class ButtonColor {
    public static final int DISABLED_BACKGROUND = ru.telvolin.travel.R.color.ui_disabled_background;
    public static final int DISABLED_ICON = ru.telvolin.travel.R.color.ui_disabled_text;
    public static final int DISABLED_TEXT = ru.telvolin.travel.R.color.ui_disabled_text;
}
