package app.payment.ui;

/** String ids of the payment screens and the UI kit. */
public final class StringIds {
    public static final int autoPaymentDescription = ru.telvolin.travel.R.string.ui_autopayment_description;
    public static final int balanceFormat = ru.telvolin.travel.R.string.ui_balance_format;
    public static final int cashbackAllowAdditionalText = ru.telvolin.travel.R.string.ui_cashback_allow_more;
    public static final int dateAfterMaxError = ru.telvolin.travel.R.string.ui_date_after_max;
    public static final int dateBeforeMinError = ru.telvolin.travel.R.string.ui_date_before_min;
    public static final int dateEmptyError = ru.telvolin.travel.R.string.ui_date_empty;
    public static final int dateInvalidError = ru.telvolin.travel.R.string.ui_date_invalid;
    public static final int defaultTitle = ru.telvolin.travel.R.string.ui_default_title;
    public static final int inputCellDateHint = ru.telvolin.travel.R.string.ui_input_date_hint;
    public static final int inputCellEmailHint = ru.telvolin.travel.R.string.ui_input_email_hint;
    public static final int inputCellPasswordHint = ru.telvolin.travel.R.string.ui_input_password_hint;
    public static final int inputCellTimeHint = ru.telvolin.travel.R.string.ui_input_time_hint;
    public static final int resend = ru.telvolin.travel.R.string.ui_resend;
    public static final int saveCardDescription = ru.telvolin.travel.R.string.ui_save_card;
    public static final int smsSentDescription = ru.telvolin.travel.R.string.ui_sms_sent;
    public static final int timerText = ru.telvolin.travel.R.string.ui_timer;
}
