package app.account;

import org.jetbrains.annotations.NotNull;

public interface AccountValidationUseCase {
    boolean isAllowed(@NotNull String key);
}
