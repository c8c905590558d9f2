package snackbarres;

public final class SnackbarIcons {
    public static final int successIcon = ru.telvolin.travel.R.drawable.ui_icon_success;
    public static final int warningIcon = ru.telvolin.travel.R.drawable.ui_icon_warning;
    public static final int errorIcon = ru.telvolin.travel.R.drawable.ui_icon_error;
    public static final int infoIcon = ru.telvolin.travel.R.drawable.ui_icon_info;
    public static final int backgroundWithTitle = ru.telvolin.travel.R.drawable.ui_snackbar_background;
    public static final int backgroundWithoutTitle = ru.telvolin.travel.R.drawable.ui_snackbar_background;
}
