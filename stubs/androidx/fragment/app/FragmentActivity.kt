// Stand-in for AndroidX Fragment's FragmentActivity (an AAR): a ComponentActivity whose
// supportFragmentManager follows its lifecycle and pops its back stack on back.
package androidx.fragment.app

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleEventObserver

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager = FragmentManager(this, null)

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event -> supportFragmentManager.onHostEvent(event) })
        onBackPressedDispatcher.addCallback(supportFragmentManager.backCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supportFragmentManager.onSaveState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        supportFragmentManager.dispatchConfigurationChanged(newConfig)
    }
}
