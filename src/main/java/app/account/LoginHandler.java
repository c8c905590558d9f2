package app.account;

import auth.SsoAccount;

import org.jetbrains.annotations.NotNull;

public interface LoginHandler {
    void report(@NotNull String code, @NotNull String message, @NotNull SsoAccount account);
}
