// Stand-in for the Varioqub SDK's core: the start-up state and what it reports of the app.
package app.core

import android.content.Context
import android.os.Build
import java.util.Locale

object Bootstrap {
    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The app's context; throws while the SDK has not been initialised. */
    fun ensureInitialized(): Context = checkNotNull(context) { "Sylanex is not initialized" }
}

object AppInfo {
    private val packageInfo
        get() = Bootstrap.ensureInitialized().let { it.packageManager.getPackageInfo(it.packageName, 0) }

    fun versionName(): String = packageInfo.versionName.orEmpty()

    fun versionCode(): String = packageInfo.longVersionCode.toString()

    fun language(): String = Locale.getDefault().language

    fun osVersion(): Int = Build.VERSION.SDK_INT

    fun osHumanVersion(): String = Build.VERSION.RELEASE.orEmpty()
}
