package snackbarres;

public final class SnackbarDimens {
    public static final int horizontalMargin = ru.telvolin.travel.R.dimen.ui_snackbar_bottom_margin;
}
