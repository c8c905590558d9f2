package switches;

public final class SwitchDrawables {
    /**
     * Resource ids of the switch track and thumb drawables, reachable without the app's R class.
     */
    public static final int track = ru.telvolin.travel.R.drawable.ui_switch_track;
    public static final int thumb = ru.telvolin.travel.R.drawable.ui_switch_thumb;
}
