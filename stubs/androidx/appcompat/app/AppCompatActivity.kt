// Stand-in for AppCompat's AppCompatActivity (an AAR): a FragmentActivity.
package androidx.appcompat.app

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity

open class AppCompatActivity : FragmentActivity() {
    val delegate: AppCompatDelegate by lazy { AppCompatDelegate(this) }
}

/** The night mode of one activity, applied to its resources' configuration. */
class AppCompatDelegate internal constructor(private val activity: AppCompatActivity) {
    var localNightMode: Int = MODE_NIGHT_UNSPECIFIED
        set(value) {
            field = value
            val night = when (value) {
                MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
                MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
                else -> return
            }
            val resources = activity.resources
            val config = Configuration(resources.configuration)
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or night
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }

    companion object {
        const val MODE_NIGHT_UNSPECIFIED = -100
        const val MODE_NIGHT_NO = 1
        const val MODE_NIGHT_YES = 2
    }
}
