package designres;

public final class TextColorIds {
    public static final int alwaysWhiteIcon = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int defaultIcon = ru.telvolin.travel.R.color.ui_text_primary;
    public static final int negativeIcon = ru.telvolin.travel.R.color.ui_negative;
    public static final int primaryAlternativeIcon = ru.telvolin.travel.R.color.ui_white;
    public static final int primaryIcon = ru.telvolin.travel.R.color.ui_white;
}
