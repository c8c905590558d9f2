package resources;

public final class DimenRes {
    public static final int anchorGap = ru.telvolin.travel.R.dimen.ui_padding_small;
    public static final int defaultCornerRadius = ru.telvolin.travel.R.dimen.ui_corner_small;
    public static final int horizontalOffset = ru.telvolin.travel.R.dimen.ui_text_padding_large;
    public static final int paddingEnd = ru.telvolin.travel.R.dimen.ui_padding_medium;
    public static final int paddingStart = ru.telvolin.travel.R.dimen.ui_padding_large;
}
