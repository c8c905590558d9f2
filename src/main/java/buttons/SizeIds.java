package buttons;

public final class SizeIds {
    public static final int heightSmall = ru.telvolin.travel.R.dimen.ui_button_height_small;
    public static final int heightMedium = ru.telvolin.travel.R.dimen.ui_button_height_medium;
    public static final int heightLarge = ru.telvolin.travel.R.dimen.ui_button_height_large;
    public static final int cornerRadiusSmall = ru.telvolin.travel.R.dimen.ui_corner_small;
    public static final int cornerRadiusMedium = ru.telvolin.travel.R.dimen.ui_corner_medium;
    public static final int drawablePaddingSmall = ru.telvolin.travel.R.dimen.ui_padding_small;
    public static final int drawablePaddingMedium = ru.telvolin.travel.R.dimen.ui_padding_medium;
    public static final int loaderSizeSmall = ru.telvolin.travel.R.dimen.ui_loader_small;
    public static final int loaderSizeMedium = ru.telvolin.travel.R.dimen.ui_loader_medium;
    public static final int textPaddingSmall = ru.telvolin.travel.R.dimen.ui_padding_large;
    public static final int textPaddingMedium = ru.telvolin.travel.R.dimen.ui_text_padding_large;
    public static final int textPaddingLarge = ru.telvolin.travel.R.dimen.ui_text_padding_large;
    public static final int priceTextPaddingSmall = ru.telvolin.travel.R.dimen.ui_padding_medium;
    public static final int priceTextPaddingMedium = ru.telvolin.travel.R.dimen.ui_padding_large;
    public static final int priceTextPaddingLarge = ru.telvolin.travel.R.dimen.ui_padding_large;
}
