/*
 * Declares one no-argument operation, initialize, with no result.
 */
package app.account;

public interface AccountManagerAdapter {
    void initialize();

}
