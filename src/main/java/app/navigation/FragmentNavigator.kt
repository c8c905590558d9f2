package app.navigation

import androidx.fragment.app.Fragment
import app.payment.PayResult

/** Shows the pay screens in the SDK's fragment container and ends the pay activity. */
interface FragmentNavigator {
    val currentTag: String?
    fun show(fragment: Fragment, tag: String, addToBackStack: Boolean = false)
    fun back(): Boolean
    fun backTo(tag: String): Boolean
    fun finish(result: PayResult?)
}
