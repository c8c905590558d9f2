package resources;

public final class StyleableRes {
    public static final int[] Tooltip = ru.telvolin.travel.R.styleable.Tooltip;
    public static final int Tooltip_backgroundColor = ru.telvolin.travel.R.styleable.Tooltip_tooltipBackgroundColor;
    public static final int Tooltip_cornerRadius = ru.telvolin.travel.R.styleable.Tooltip_tooltipCornerRadius;
    public static final int Tooltip_text = ru.telvolin.travel.R.styleable.Tooltip_tooltipText;
    public static final int Tooltip_textColor = ru.telvolin.travel.R.styleable.Tooltip_tooltipTextColor;
    public static final int Tooltip_gravity = ru.telvolin.travel.R.styleable.Tooltip_tooltipGravity;
}
