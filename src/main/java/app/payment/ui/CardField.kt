package app.payment.ui

enum class CardField {

    /** Card field where user can enter credit card number. */
    CARD,

    /** Card field where user can enter expiry date. */
    DATE,

    /** Card field where user can enter CVC/CVV code. */
    CVC;
}
