/*
 * Satisfies AvatarStore while keeping nothing, so stored avatars are simply dropped.
 */
package app.imagecache

import app.account.AvatarStore
import android.graphics.Bitmap

/**
 * Image cache implementation that does nothing.
 */
internal object NoOpImageCache : AvatarStore {
    override fun store(url: String, avatar: Bitmap) {
        return
    }

    /**
     * Every lookup is a cache miss.
     */
    override fun load(url: String): Bitmap? {
        return null
    }
}
