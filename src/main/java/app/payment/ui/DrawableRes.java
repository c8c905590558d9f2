package app.payment.ui;

/** Drawable ids of the payment screens and the UI kit. */
public final class DrawableRes {
    public static final int arrowDown = ru.telvolin.travel.R.drawable.ui_icon_arrow_down;
    public static final int arrowUp = ru.telvolin.travel.R.drawable.ui_icon_arrow_up;
    public static final int backgroundDefault = ru.telvolin.travel.R.drawable.ui_input_background;
    public static final int backgroundError = ru.telvolin.travel.R.drawable.ui_input_background_error;
    public static final int backgroundInverted = ru.telvolin.travel.R.drawable.ui_input_background_focused;
    public static final int backgroundNormal = ru.telvolin.travel.R.drawable.ui_input_background;
    public static final int cashbackActiveIcon = ru.telvolin.travel.R.drawable.ui_icon_cashback;
    public static final int cashbackInactiveIcon = ru.telvolin.travel.R.drawable.ui_icon_cashback_inactive;
    public static final int checkedIcon = ru.telvolin.travel.R.drawable.ui_icon_checked;
    public static final int uncheckedIcon = ru.telvolin.travel.R.drawable.ui_icon_unchecked;
    public static final int editBackground = ru.telvolin.travel.R.drawable.ui_input_background;
    public static final int editBackgroundError = ru.telvolin.travel.R.drawable.ui_input_background_error;
    public static final int editBackgroundErrorFocused = ru.telvolin.travel.R.drawable.ui_input_background_focused;
    public static final int editBackgroundFocused = ru.telvolin.travel.R.drawable.ui_input_background_focused;
    public static final int ic_amex = ru.telvolin.travel.R.drawable.ic_amex;
    public static final int ic_discover = ru.telvolin.travel.R.drawable.ic_discover;
    public static final int ic_jcb = ru.telvolin.travel.R.drawable.ic_jcb;
    public static final int ic_maestro = ru.telvolin.travel.R.drawable.ic_maestro;
    public static final int ic_mastercard = ru.telvolin.travel.R.drawable.ic_mastercard;
    public static final int ic_mir = ru.telvolin.travel.R.drawable.ic_mir;
    public static final int ic_union = ru.telvolin.travel.R.drawable.ic_union;
    public static final int ic_visa = ru.telvolin.travel.R.drawable.ic_visa;
    public static final int iconCvcHide = ru.telvolin.travel.R.drawable.ui_icon_cvc_hide;
    public static final int iconCvcShow = ru.telvolin.travel.R.drawable.ui_icon_cvc_show;
    public static final int iconDefault = ru.telvolin.travel.R.drawable.ui_icon_error;
    public static final int iconError = ru.telvolin.travel.R.drawable.ui_icon_error;
    public static final int iconInfo = ru.telvolin.travel.R.drawable.ui_icon_info;
    public static final int iconSuccess = ru.telvolin.travel.R.drawable.ui_icon_success;
    public static final int iconWarning = ru.telvolin.travel.R.drawable.ui_icon_warning;
    public static final int inputBackground = ru.telvolin.travel.R.drawable.ui_input_background;
    public static final int inputBackgroundError = ru.telvolin.travel.R.drawable.ui_input_background_error;
    public static final int inputErrorBackground = ru.telvolin.travel.R.drawable.ui_input_background_error;
}
