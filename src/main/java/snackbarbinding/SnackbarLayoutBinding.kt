package snackbarbinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.telvolin.travel.R

/** Binding of the views of layout design_snackbar_layout. */
class SnackbarLayoutBinding private constructor(
    val root: LinearLayout,
    val container: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val message: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SnackbarLayoutBinding {
            val root = inflater.inflate(R.layout.design_snackbar_layout, null, false) as LinearLayout
            return SnackbarLayoutBinding(
                root,
                root.findViewById<LinearLayout>(R.id.snackbarContainer),
                root.findViewById<ImageView>(R.id.snackbarIcon),
                root.findViewById<TextView>(R.id.snackbarTitle),
                root.findViewById<TextView>(R.id.snackbarMessage)
            )
        }
    }
}
