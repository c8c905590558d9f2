package app.account;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface AvatarStore {
    Bitmap getBitmap(@NotNull String key);
    void putBitmap(@NotNull String key, @NotNull Bitmap bitmap);
}
