package res;

public final class StyleRes {
    public static final int tooltipTextAppearance = ru.telvolin.travel.R.style.UiText_Tooltip;
}
