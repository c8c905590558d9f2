package analytics.di

import org.robolectric.RuntimeEnvironment
import app.analytics.model.EventRecord
import app.analytics.model.MmEvent2
import app.entity.CommonEventEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig

@RunWith(RobolectricTestRunner::class)
class AnalyticsDatabaseTest {
    private val db = AnalyticsDatabaseModule().provideAnalyticsDatabase(
        RuntimeEnvironment.getApplication(), MtsAnalyticsConfig(flowId = "test-flow"), true
    )

    private fun event(name: String) = CommonEventEntity(EventRecord(MmEvent2(event = name)), 0, 0, false)

    @Test
    fun storedEventsKeepTheNewestWithinTheLimit() = runBlocking {
        val dao = db.commonEventDao()
        // Four inserts with a limit of 3 drop the oldest, "a", so the stored events keep insertion
        // order from "b" to "d".
        listOf("a", "b", "c", "d").forEach { dao.insertEventWithLimit(event(it), 3) }
        assertEquals(listOf("b", "c", "d"), dao.getAllEvents().map { it.event.mmEvent.event })
        assertEquals(3, dao.getCountFlow().first())
    }

    @Test
    fun sendingEventsAreMarkedAndReset() = runBlocking {
        val dao = db.commonEventDao()
        listOf("a", "b", "c").forEach { dao.insertEventWithLimit(event(it), 10) }
        // Taking two events for sending marks them, so only "c" still counts as not sent; the
        // reset returns all three to not sent.
        assertEquals(listOf("a", "b"), dao.getSendingEventsWithLimit(2).map { it.event.mmEvent.event })
        assertEquals(1, dao.getNotSentEventsCount())
        dao.resetSendingStatus()
        assertEquals(3, dao.getNotSentEventsCount())
    }
}
