package buttons;

public final class ButtonStyleable {
    public static final int[] iconButton = ru.telvolin.travel.R.styleable.DesignIconButton;
    public static final int[] roundButton = ru.telvolin.travel.R.styleable.DesignRoundButton;
    public static final int iconButtonType = ru.telvolin.travel.R.styleable.DesignIconButton_iconButtonType;
    public static final int iconButtonSize = ru.telvolin.travel.R.styleable.DesignIconButton_iconButtonSize;
    public static final int iconButtonDrawable = ru.telvolin.travel.R.styleable.DesignIconButton_iconButtonDrawable;
    public static final int iconButtonDrawableTint = ru.telvolin.travel.R.styleable.DesignIconButton_iconButtonDrawableTint;
    public static final int iconButtonLabel = ru.telvolin.travel.R.styleable.DesignIconButton_iconButtonLabel;
    public static final int roundButtonSize = ru.telvolin.travel.R.styleable.DesignRoundButton_roundButtonSize;
    public static final int roundButtonType = ru.telvolin.travel.R.styleable.DesignRoundButton_roundButtonType;
    public static final int roundButtonDrawable = ru.telvolin.travel.R.styleable.DesignRoundButton_roundButtonDrawable;
    public static final int roundButtonDiameter = ru.telvolin.travel.R.styleable.DesignRoundButton_roundButtonDiameter;
    public static final int roundButtonLabel = ru.telvolin.travel.R.styleable.DesignRoundButton_roundButtonLabel;
}
