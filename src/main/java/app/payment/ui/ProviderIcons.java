package app.payment.ui;

public final class ProviderIcons {
    public static final int homeIcon = ru.telvolin.travel.R.drawable.ui_icon_home;
    public static final int interactiveTvIcon = ru.telvolin.travel.R.drawable.ui_icon_tv;
    public static final int moscowIcon = ru.telvolin.travel.R.drawable.ui_icon_home;
    public static final int operatorIcon = ru.telvolin.travel.R.drawable.ui_icon_operator;
    public static final int satelliteTvIcon = ru.telvolin.travel.R.drawable.ui_icon_tv;
}
