package buttons;

public final class ButtonColor {
    public static final int disabledText = ru.telvolin.travel.R.color.ui_disabled_text;
    public static final int disabledBackground = ru.telvolin.travel.R.color.ui_disabled_background;
}
