// Stand-in for the Varioqub SDK's identity adapter: a device id and a user id kept in the app's
// preferences; it holds the experiments and triggered tests the SDK reports to it.
package varioqubadapter

import android.content.Context
import app.experiments.ExperimentsManager
import app.experiments.IdentifierCallback
import java.util.UUID

class ContextConfigProvider(context: Context) : ExperimentsManager {
    private val prefs = context.applicationContext.getSharedPreferences("sylanex_adapter", Context.MODE_PRIVATE)

    /** The experiments of the active config, as the SDK reported them. */
    var experiments = ""
        private set

    /** The tests whose flags the app has read. */
    var triggeredTestIds = emptySet<Long>()
        private set

    override fun getIdentifier() = "context"

    override fun onExperiments(experiments: String) {
        this.experiments = experiments
    }

    override fun onTriggeredTests(triggeredTestIds: Set<Long>) {
        this.triggeredTestIds = triggeredTestIds.toSet()
    }

    override fun subscribeIdentifier(callback: IdentifierCallback) = callback.onIdentifier(id("device_id"))

    override fun unsubscribeIdentifier(callback: IdentifierCallback) = callback.onIdentifier(id("user_id"))

    @Synchronized
    private fun id(name: String): String =
        prefs.getString(name, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(name, it).apply() }
}
