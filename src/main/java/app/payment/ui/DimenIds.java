package app.payment.ui;

/** Dimension ids of the payment screens and the UI kit. */
public final class DimenIds {
    public static final int badgeCornerRadius = ru.telvolin.travel.R.dimen.ui_corner_small;
    public static final int badgeIconPadding = ru.telvolin.travel.R.dimen.ui_padding_small;
    public static final int bannerAnimationAmplitude = ru.telvolin.travel.R.dimen.ui_padding_medium;
    public static final int bannerCornerRadius = ru.telvolin.travel.R.dimen.ui_corner_medium;
    public static final int buttonIconPadding = ru.telvolin.travel.R.dimen.ui_padding_small;
    public static final int cashbackInset = ru.telvolin.travel.R.dimen.ui_padding_small;
    public static final int cashbackRadius = ru.telvolin.travel.R.dimen.ui_corner_medium;
    public static final int snackbarBottomMargin = ru.telvolin.travel.R.dimen.ui_snackbar_bottom_margin;
    public static final int snackbarCornerRadius = ru.telvolin.travel.R.dimen.ui_corner_medium;
    public static final int suffixSpacing = ru.telvolin.travel.R.dimen.ui_suffix_spacing;
}
