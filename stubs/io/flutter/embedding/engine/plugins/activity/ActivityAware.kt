// Stand-in for the Flutter embedding's activity-aware plug-in interface and its activity binding.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import io.flutter.plugin.common.PluginRegistry

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    /**
     * Unlike Flutter, the stub never calls these.
     */
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}

class ActivityPluginBinding(val activity: Activity) {
    val newIntentListeners = mutableListOf<PluginRegistry.NewIntentListener>()

    fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {
        newIntentListeners += listener
    }

    fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {
        newIntentListeners -= listener
    }
}
