/*
 * Reports whether any activity of the application is resumed. It registers lifecycle callbacks on
 * the Application when constructed and keeps a set of resumed activity class names. Resume adds a
 * name and pause removes one. Going from empty to non-empty publishes true, and going back to
 * empty publishes false, through a shared flow read via isForegroundFlow.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource
import ru.telvolin.analytics.sdk.logger.Logger

class LifecycleTracker @Inject constructor(appContext: Context) :
    LifecycleDataSource {

    /**
     * Keeps only the latest state, since a replay of one hands the last value to each new
     * collector; before any resume or pause nothing has been emitted, so collectors wait.
     */
    private val foregroundState = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    override fun isForegroundFlow() = foregroundState.asSharedFlow()

    // Class names of the currently resumed activities
    private val activeActivities = CopyOnWriteArraySet<String>()
    /**
     * If the application context is not an Application, the safe cast yields null, no callbacks
     * are registered and the flow never emits.
     */
    init {
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                activeActivities.remove(activity.componentName.className)
                Logger.v("b","Lifecycle activities:${activeActivities}")
                if (activeActivities.isEmpty()) {
                    Logger.v("b","Lifecycle Visible -> NotVisible")
                    emitForeground(false)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                activeActivities.add(activity.componentName.className)
                Logger.v("b","Lifecycle activities:${activeActivities}")
                // Resuming A gives size 1 and emits true, then resuming B gives size 2 and emits
                // nothing; resuming A again while only A is present keeps size 1 and emits true
                // again.
                if (activeActivities.size == 1) {
                    Logger.v("b","Lifecycle NotVisible -> Visible")
                    emitForeground(true)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        }

        (appContext.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(callbacks)
    }

    private fun emitForeground(visible: Boolean) {
        foregroundState.tryEmit(visible)
    }
}
