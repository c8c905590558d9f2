/*
 * Contract for adding an account by token, listing the available accounts as SsoAccount objects
 * and removing one by token; adding may throw two checked exceptions.
 */
package app.account;

import java.util.ArrayList;

import auth.MessageValidationException;
import auth.SsoAccount;
import auth.UnsupportedOperatorException;

import org.jetbrains.annotations.NotNull;

public interface AccountUseCase {
    void addNumber(@NotNull String newToken) throws UnsupportedOperatorException, MessageValidationException;
    @NotNull
    ArrayList<SsoAccount> getAvailableNumbers();
    void remove(@NotNull String token);
}
