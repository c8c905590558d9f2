/*
 * Holds a single integer resource identifier constant for the payment UI package.
 */
package app.payment.ui;

public final class AttrIdsH {
    public static final int resourceIdA = 2130969469;
}
