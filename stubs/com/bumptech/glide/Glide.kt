// Stand-in for Glide (served only as an AAR tied to the AndroidX fragment runtime): loads an image URL on a
// background thread into an ImageView or a target, with the placeholder meanwhile and the error image on failure.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import java.net.URL

class Glide private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context): RequestManager = RequestManager(context)

        @JvmStatic
        fun with(view: View): RequestManager = RequestManager(view.context)
    }
}

class RequestManager(private val context: Context) {
    fun load(url: String?): RequestBuilder<Drawable> = RequestBuilder(context, url)
}

class RequestBuilder<T>(private val context: Context, private val url: String?) {
    private var placeholderId = 0
    private var errorId = 0
    private var centerCrop = false

    fun centerCrop(): RequestBuilder<T> = apply { centerCrop = true }

    fun placeholder(resourceId: Int): RequestBuilder<T> = apply { placeholderId = resourceId }

    fun error(resourceId: Int): RequestBuilder<T> = apply { errorId = resourceId }

    fun into(view: ImageView): ImageView {
        if (centerCrop) view.scaleType = ImageView.ScaleType.CENTER_CROP
        into(object : CustomTarget<T>() {
            override fun onResourceReady(resource: T, transition: com.bumptech.glide.request.transition.Transition<in T>?) =
                view.setImageDrawable(resource as Drawable)

            override fun onLoadCleared(placeholder: Drawable?) = view.setImageDrawable(placeholder)

            override fun onLoadFailed(errorDrawable: Drawable?) = view.setImageDrawable(errorDrawable)
        })
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun <Y : CustomTarget<T>> into(target: Y): Y {
        target.onLoadCleared(drawable(placeholderId))
        val main = Handler(Looper.getMainLooper())
        Thread {
            val image = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            main.post {
                if (image != null) target.onResourceReady(BitmapDrawable(context.resources, image) as T, null)
                else target.onLoadFailed(drawable(errorId))
            }
        }.start()
        return target
    }

    private fun drawable(id: Int): Drawable? = if (id == 0) null else context.getDrawable(id)
}
