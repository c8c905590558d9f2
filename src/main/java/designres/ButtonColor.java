package designres;

public final class ButtonColor {
    public static final int alwaysWhite = ru.telvolin.travel.R.color.ui_white;
    public static final int alwaysWhiteBorder = ru.telvolin.travel.R.color.ui_white;
    public static final int alwaysWhiteText = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int blurBackground = ru.telvolin.travel.R.color.ui_blur;
    public static final int defaultContent = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int defaultText = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int negativeBorder = ru.telvolin.travel.R.color.ui_negative;
    public static final int negativeText = ru.telvolin.travel.R.color.ui_negative;
    public static final int primaryAlternativeBackground = ru.telvolin.travel.R.color.ui_primary_alternative;
    public static final int primaryAlternativeContent = ru.telvolin.travel.R.color.ui_white;
    public static final int primaryBackground = ru.telvolin.travel.R.color.ui_primary;
    public static final int secondaryBackground = ru.telvolin.travel.R.color.ui_secondary;
    public static final int secondaryInvertedBackground = ru.telvolin.travel.R.color.ui_secondary_inverted;
}
