// Stand-in for Yandex MapKit's image provider: holds the bitmap of a placemark icon.
package com.yandex.runtime.image

import android.graphics.Bitmap

abstract class ImageProvider {
    abstract val image: Bitmap

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): ImageProvider = object : ImageProvider() {
            override val image = bitmap
        }
    }
}
