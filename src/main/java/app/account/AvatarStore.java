/*
 * Contract for saving avatar bitmaps under a URL key and loading them back by that URL.
 */
package app.account;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface AvatarStore {
    void store(@NotNull String url, @NotNull Bitmap avatar);
    Bitmap load(@NotNull String url);
}
