package app.session

import analytics.coroutines.DefaultDispatcherProvider
import analytics.di.AnalyticsDatabaseModule
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {
    /**
     * The elapsed clock starts at a nonzero value and only moves when the test adds to it. The
     * second time source reads the wall clock.
     */
    private var elapsed = 1_000_000L
    private val db = AnalyticsDatabaseModule().provideAnalyticsDatabase(
        RuntimeEnvironment.getApplication(), MtsAnalyticsConfig("session-flow"), true
    )
    private val controller = SessionControllerImpl(
        DefaultDispatcherProvider(),
        object : TimeSource { override fun now() = elapsed },
        object : TimeSource { override fun now() = System.currentTimeMillis() },
        SessionRepositoryImpl(db.sessionDao(), db.sessionConfigurationDao()),
        object : LifecycleDataSource { override fun isForegroundFlow() = MutableStateFlow(true) },
    )

    @Test
    fun sessionLastsUntilTheActiveTimeoutPassesWithoutEvents() = runBlocking {
        val first = controller.getActiveSessionForEvent(false)!!.sessionId
        // The two gaps bound the active timeout. 1,799,000 ms keeps the session, and a further
        // 1,801,000 ms after that call replaces it. The timeout lies near 1,800,000 ms (30
        // minutes).
        elapsed += 1_799_000
        assertEquals(first, controller.getActiveSessionForEvent(false)!!.sessionId)
        elapsed += 1_801_000
        assertNotEquals(first, controller.getActiveSessionForEvent(false)!!.sessionId)
    }
}
