package databinding

import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.telvolin.travel.R

/** Binding of the views of layout design_round_button. */
class RoundButtonBinding private constructor(
    val root: LinearLayout,
    val cardView: CardView,
    val imageView: ImageView,
    val textView: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RoundButtonBinding {
            val root = inflater.inflate(R.layout.design_round_button, null, false) as LinearLayout
            return RoundButtonBinding(
                root,
                root.findViewById<CardView>(R.id.cardView),
                root.findViewById<ImageView>(R.id.imageView),
                root.findViewById<TextView>(R.id.textView)
            )
        }
    }
}
