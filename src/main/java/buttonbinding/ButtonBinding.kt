package buttonbinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import ru.telvolin.travel.R

/** Binding of the views of layout design_button. */
class ButtonBinding private constructor(
    val root: FrameLayout,
    val container: FrameLayout,
    val textContainer: LinearLayout,
    val textView: TextView,
    val progressBar: ProgressBar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ButtonBinding {
            val root = inflater.inflate(R.layout.design_button, null, false) as FrameLayout
            return ButtonBinding(
                root,
                root.findViewById<FrameLayout>(R.id.container),
                root.findViewById<LinearLayout>(R.id.textContainer),
                root.findViewById<TextView>(R.id.textView),
                root.findViewById<ProgressBar>(R.id.progressBar)
            )
        }
    }
}
