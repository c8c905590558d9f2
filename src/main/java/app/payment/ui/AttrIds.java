package app.payment.ui;

public final class AttrIds {
    public static final int error = ru.telvolin.travel.R.attr.error;
}
