/*
 * Callback with one method, invoke, that takes nothing and returns nothing.
 */
package app.account;

public interface VoidCallback {
    void invoke();
}
