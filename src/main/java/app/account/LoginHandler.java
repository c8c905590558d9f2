/*
 * Contract that adds an SsoAccount, given a code and a redirect URL.
 */
package app.account;

import auth.SsoAccount;

import org.jetbrains.annotations.NotNull;

public interface LoginHandler {
    void addAccount(@NotNull String code, @NotNull String redirectUrl, @NotNull SsoAccount account);
}
