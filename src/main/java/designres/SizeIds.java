package designres;

public final class SizeIds {
    public static final int buttonSizeSmall = ru.telvolin.travel.R.dimen.ui_size_small;
    public static final int buttonSizeMedium = ru.telvolin.travel.R.dimen.ui_size_medium;
    public static final int buttonSizeLarge = ru.telvolin.travel.R.dimen.ui_size_large;
    public static final int buttonSizeExtraLarge = ru.telvolin.travel.R.dimen.ui_size_extra_large;
    public static final int buttonCornerRadiusSmall = ru.telvolin.travel.R.dimen.ui_corner_small;
    public static final int buttonCornerRadiusMedium = ru.telvolin.travel.R.dimen.ui_corner_medium;
    public static final int buttonCornerRadiusLarge = ru.telvolin.travel.R.dimen.ui_corner_large;
    public static final int buttonCornerRadiusExtraLarge = ru.telvolin.travel.R.dimen.ui_corner_extra_large;
    public static final int iconButtonSizeSmall = ru.telvolin.travel.R.dimen.ui_size_small;
    public static final int iconButtonSizeMedium = ru.telvolin.travel.R.dimen.ui_size_medium;
    public static final int iconButtonSizeLarge = ru.telvolin.travel.R.dimen.ui_size_large;
    public static final int iconButtonSizeExtraLarge = ru.telvolin.travel.R.dimen.ui_size_extra_large;
}
