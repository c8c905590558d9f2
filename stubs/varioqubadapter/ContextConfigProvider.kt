// Stand-in for the Varioqub SDK's identity adapter: a device id kept in the app's preferences,
// handed to each subscriber; the experiments and triggered tests the SDK reports to it go to the log.
package varioqubadapter

import android.content.Context
import app.core.Logger2
import app.experiments.ExperimentsManager
import app.experiments.IdentifierCallback
import java.util.UUID

class ContextConfigProvider(context: Context) : ExperimentsManager {
    private val prefs = context.applicationContext.getSharedPreferences("sylanex_adapter", Context.MODE_PRIVATE)

    override fun getIdentifier() = "context"

    override fun onExperiments(experiments: String) = Logger2.info(TAG, "experiments: $experiments")

    override fun onTriggeredTests(triggeredTestIds: Set<Long>) = Logger2.info(TAG, "triggered tests: $triggeredTestIds")

    override fun subscribeIdentifier(callback: IdentifierCallback) = callback.onIdentifier(id("device_id"))

    override fun unsubscribeIdentifier(callback: IdentifierCallback) = Unit

    @Synchronized
    private fun id(name: String): String =
        prefs.getString(name, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(name, it).apply() }

    private companion object {
        const val TAG = "ContextConfigProvider"
    }
}
