/*
 * Groups attribute index constants and integer attribute-identifier arrays for the payment UI,
 * plus two values taken from constants declared in another class.
 */
package app.payment.ui;

public final class StyleableArrays {
    public static final int attrIndexB = 0;
    public static final int attrIndexC = 1;
    public static final int attrIndexD = 2;
    public static final int attrIndexE = 4;
    public static final int attrIndexG = 0;
    public static final int attrIndexH = 1;
    public static final int attrIndexI = 2;
    public static final int attrIndexJ = 3;
    public static final int attrIndexM = 1;
    /**
     * These two fields copy constants from another class, so their values follow that declaration
     * rather than being fixed here.
     */
    public static final int[] otpInputViewAttrs = ru.telvolin.travel.R.styleable.PaySdkUIKitOTPInputView2;
    public static final int canUseOTPAutofill = ru.telvolin.travel.R.styleable.PaySdkUIKitOTPInputView2_canUseOTPAutofill;
    /**
     * The fourth element equals AttrIdsH.resourceIdA, so the two must change together.
     */
    public static final int[] attrArrayA = new int[]{2130969463, 2130969467, 2130969468, 2130969469, 2130969477};
    public static final int[] attrArrayF = new int[]{2130969471, 2130969472, 2130969473, 2130969474};
    public static final int[] attrArrayK = new int[]{2130969470};
    public static final int[] attrArrayL = new int[]{2130969479, 2130969480};
    public static final int[] attrArrayN = new int[]{2130969146, 2130969751};
    public static final int[] attrArrayO = new int[]{16842766, 16843014, 2130968763};
}
