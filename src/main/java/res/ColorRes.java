package res;

public final class ColorRes {
    public static final int defaultBackgroundColor = ru.telvolin.travel.R.color.ui_tooltip_background;
    public static final int defaultTextColor = ru.telvolin.travel.R.color.ui_white;
}
