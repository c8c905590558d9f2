/*
 * Contract that reports whether a given non-null key string is valid.
 */
package app.account;

import org.jetbrains.annotations.NotNull;

public interface AccountValidationUseCase {
    boolean isValid(@NotNull String key);
}
