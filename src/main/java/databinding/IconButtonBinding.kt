package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.telvolin.travel.R

/** Binding of the views of layout design_icon_button. */
class IconButtonBinding private constructor(
    val root: LinearLayout,
    val backgroundView: FrameLayout,
    val imageView: ImageView,
    val textView: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IconButtonBinding {
            val root = inflater.inflate(R.layout.design_icon_button, null, false) as LinearLayout
            return IconButtonBinding(
                root,
                root.findViewById<FrameLayout>(R.id.backgroundView),
                root.findViewById<ImageView>(R.id.imageView),
                root.findViewById<TextView>(R.id.textView)
            )
        }
    }
}
