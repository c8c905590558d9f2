package app.payment.ui;

/** Layout ids of the payment screens and the UI kit. */
public final class LayoutRes {
    public static final int autoPay = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_auto_pay;
    public static final int autoPaymentView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_auto_payment;
    public static final int bannerLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_banner;
    public static final int billInputView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_bill_input;
    public static final int cardInputView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_card_input;
    public static final int cashbackView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_cashback;
    public static final int cellLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_cell;
    public static final int contactsInputLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_contacts_input;
    public static final int dateInputView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_date_input;
    public static final int emailInputView = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_email_input;
    public static final int errorLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_error;
    public static final int layoutPreparedAmountRecycler = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_prepared_amounts;
    public static final int layoutTitle = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_title;
    public static final int otpLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_otp;
    public static final int paySdkUiKitBannerAd = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_banner_ad;
    public static final int paySdkUiKitButtonBadge = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_button_badge;
    public static final int paymentToolsLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_payment_tools;
    public static final int preparedAmount = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_item_prepared_amount;
    public static final int snackbar = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_snackbar;
    public static final int tabItemLayout = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_tab_item;
    public static final int textButton = ru.telvolin.travel.R.layout.pay_sdk_ui_kit_view_text_button;
}
