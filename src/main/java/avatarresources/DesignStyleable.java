package avatarresources;

public final class DesignStyleable {
    public static final int[] AVATAR = ru.telvolin.travel.R.styleable.DesignAvatar;
    public static final int AVATAR_SHOW_BY_SECONDARY = ru.telvolin.travel.R.styleable.DesignAvatar_avatarShowBySecondary;
    public static final int AVATAR_BACKGROUND_COLOR = ru.telvolin.travel.R.styleable.DesignAvatar_avatarBackgroundColor;
    public static final int AVATAR_SIZE = ru.telvolin.travel.R.styleable.DesignAvatar_avatarSize;
    public static final int AVATAR_PLACEHOLDER = ru.telvolin.travel.R.styleable.DesignAvatar_avatarPlaceholder;
    public static final int AVATAR_GENDER = ru.telvolin.travel.R.styleable.DesignAvatar_avatarGender;
    public static final int AVATAR_TEXT = ru.telvolin.travel.R.styleable.DesignAvatar_avatarText;
}
