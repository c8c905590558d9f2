package app.account;

import java.util.ArrayList;

import auth.MessageValidationException;
import auth.UnsupportedOperatorException;

import org.jetbrains.annotations.NotNull;

public interface AccountUseCase {
    void addUser(@NotNull String url) throws UnsupportedOperatorException, MessageValidationException;
    @NotNull
    ArrayList getWhitelist();
    void remove(@NotNull String domain);
}
