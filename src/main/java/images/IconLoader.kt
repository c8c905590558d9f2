package images

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.livedata.setVisibleOrGone
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Показывает загруженную иконку, а если загрузить не удалось - прячет вью. */
class IconLoader(private val view: ImageView) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.setImageDrawable(resource)
        view.setVisibleOrGone(true)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setVisibleOrGone(false)
    }
}
