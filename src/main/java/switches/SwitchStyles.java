package switches;

public final class SwitchStyles {
    /**
     * Resource id of the text appearance the switch uses, reachable without the app's R class.
     */
    public static final int textAppearance = ru.telvolin.travel.R.style.UiText;
}
