package buttonresources;

public final class ButtonStyleable {
    public static final int[] BUTTON = ru.telvolin.travel.R.styleable.DesignButton;
    public static final int HEIGHT_STATE = ru.telvolin.travel.R.styleable.DesignButton_heightState;
    public static final int TYPE_STATE = ru.telvolin.travel.R.styleable.DesignButton_typeState;
    public static final int LOADER_STATE = ru.telvolin.travel.R.styleable.DesignButton_loaderState;
    public static final int TEXT = ru.telvolin.travel.R.styleable.DesignButton_buttonText;
    public static final int BUTTON_DRAWABLE = ru.telvolin.travel.R.styleable.DesignButton_buttonDrawable;
    public static final int LEFT_DRAWABLE = ru.telvolin.travel.R.styleable.DesignButton_leftDrawable;
    public static final int RIGHT_DRAWABLE = ru.telvolin.travel.R.styleable.DesignButton_rightDrawable;
    public static final int ENABLED = ru.telvolin.travel.R.styleable.DesignButton_buttonEnabled;
    public static final int CUSTOM_TEXT_COLOR = ru.telvolin.travel.R.styleable.DesignButton_customTextColor;
}
