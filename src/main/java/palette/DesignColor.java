package palette;

public final class DesignColor {
    public static final int defaultColor = ru.telvolin.travel.R.color.ui_secondary;
}
