package app.payment.ui;

/** Color ids of the payment screens and the UI kit. */
public final class ColorIds {
    public static final int colorDefault = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int colorInverted = ru.telvolin.travel.R.color.ui_white;
    public static final int defaultTextColor = ru.telvolin.travel.R.color.ui_text_secondary;
    public static final int errorTextColor = ru.telvolin.travel.R.color.ui_text_error;
    public static final int gradientColor1 = ru.telvolin.travel.R.color.ui_gradient1;
    public static final int gradientColor2 = ru.telvolin.travel.R.color.ui_gradient2;
    public static final int gradientColor3 = ru.telvolin.travel.R.color.ui_gradient3;
    public static final int gradientColor4 = ru.telvolin.travel.R.color.ui_gradient4;
    public static final int linkColor = ru.telvolin.travel.R.color.ui_link;
    public static final int linkColorPressed = ru.telvolin.travel.R.color.ui_link_pressed;
    public static final int snackbarBackground = ru.telvolin.travel.R.color.ui_snackbar_background;
    public static final int textDefault = ru.telvolin.travel.R.color.ui_text_secondary;
    public static final int textError = ru.telvolin.travel.R.color.ui_text_error;
    public static final int textHint = ru.telvolin.travel.R.color.ui_text_hint;
    public static final int textPrimary = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int titleTextColor = ru.telvolin.travel.R.color.ui_text_primary;
}
