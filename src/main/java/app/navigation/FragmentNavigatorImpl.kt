package app.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.payment.PayResult

class FragmentNavigatorImpl(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    restoredTag: String?
) : FragmentNavigator {

    override var currentTag: String? = restoredTag
        private set

    override fun show(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        currentTag = tag
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).apply {
            if (addToBackStack) addToBackStack(tag)
        }.commitAllowingStateLoss()
    }

    override fun back(): Boolean = fragmentManager.popBackStackImmediate().also { popped ->
        if (popped) currentTag = fragmentManager.findFragmentById(containerId)?.tag
    }

    override fun backTo(tag: String): Boolean = fragmentManager.popBackStackImmediate(tag, 0).also { popped ->
        if (popped) currentTag = fragmentManager.findFragmentById(containerId)?.tag
    }

    override fun finish(result: PayResult?) {
        val activity = fragmentManager.activity
        if (result != null) activity.setResult(RESULT_CODE, Intent().putExtra(RESULT_EXTRA, result))
        activity.finish()
    }

    companion object {
        const val RESULT_CODE = 399
        const val RESULT_EXTRA = "paySdkResultMessage"
    }
}
