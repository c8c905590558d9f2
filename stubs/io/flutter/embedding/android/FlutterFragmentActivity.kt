// Stand-in for the Flutter embedding's FlutterFragmentActivity: creates the engine, attaches it to
// this activity, lets the subclass configure it, and hands new intents to the plug-ins' listeners.
package io.flutter.embedding.android

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

open class FlutterFragmentActivity : FragmentActivity() {
    lateinit var flutterEngine: FlutterEngine
        private set
    private lateinit var activityBinding: ActivityPluginBinding

    /**
     * Here the activity builds the engine itself; Flutter's creates it through a FlutterFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine(this)
        activityBinding = flutterEngine.plugins.attachToActivity(this)
        configureFlutterEngine(flutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        activityBinding.newIntentListeners.toList().forEach { it.onNewIntent(intent) }
    }

    override fun onDestroy() {
        flutterEngine.plugins.removeAll()
        super.onDestroy()
    }
}
