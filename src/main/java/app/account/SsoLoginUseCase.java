/*
 * Contract that runs an AuthRequest and reports the outcome to an AuthResultListener.
 */
package app.account;

import auth2.AuthRequest;
import auth2.AuthResultListener;

import org.jetbrains.annotations.NotNull;

public interface SsoLoginUseCase {
    void execute(@NotNull AuthRequest request, @NotNull AuthResultListener listener);
}
