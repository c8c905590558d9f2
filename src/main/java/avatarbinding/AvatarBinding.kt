package avatarbinding

import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.telvolin.travel.R

/** Binding of the views of layout design_avatar. */
class AvatarBinding private constructor(
    val root: FrameLayout,
    val avatarCard: CardView,
    val avatarPlaceholderImageView: ImageView,
    val avatarTextView: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AvatarBinding {
            val root = inflater.inflate(R.layout.design_avatar, null, false) as FrameLayout
            return AvatarBinding(
                root,
                root.findViewById<CardView>(R.id.avatarCard),
                root.findViewById<ImageView>(R.id.avatarPlaceholderImageView),
                root.findViewById<TextView>(R.id.avatarTextView)
            )
        }
    }
}
