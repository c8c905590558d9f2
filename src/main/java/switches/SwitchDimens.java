package switches;

public final class SwitchDimens {
    /**
     * Resource id of the switch's minimum width, reachable without the app's R class.
     */
    public static final int minWidth = ru.telvolin.travel.R.dimen.ui_switch_min_width;
}
