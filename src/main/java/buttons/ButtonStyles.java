package buttons;

public final class ButtonStyles {
    public static final int textSmall = ru.telvolin.travel.R.style.UiText_ButtonSmall;
    public static final int textMedium = ru.telvolin.travel.R.style.UiText_ButtonMedium;
}
