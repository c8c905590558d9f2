package ru.telvolin.analytics.sdk.publicapi

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import servers.AnalyticsCollectorServer

@RunWith(RobolectricTestRunner::class)
class MTSAnalyticsTest {
    private val collector = AnalyticsCollectorServer().start()

    @After
    fun stop() = collector.stop()

    @Test
    fun trackedEventsArriveAtTheCollectorWithSessionAndDeviceData() {
        val analytics = MTSAnalytics.getInstance(
            RuntimeEnvironment.getApplication(),
            MtsAnalyticsConfig(flowId = "travel-flow", endPoint = collector.endPoint),
        )
        repeat(10) { analytics.track("search_opened", "screen", "main") }

        awaitTrue { collector.messages.count { it.mmEvent.maEvent == "search_opened" } >= 9 }
        val batch = collector.batches.first { b -> b.messages.any { it.mmEvent.maEvent == "search_opened" } }
        assertEquals("travel-flow", batch.flowId)
        val message = batch.messages.first { it.mmEvent.maEvent == "search_opened" }
        assertEquals("main", message.mmEvent.contentObject.mapOfValuesMap["screen"]?.stringValue)
        assertTrue(message.mmMeta.metaSession.maSid.isNotEmpty())
        assertEquals(RuntimeEnvironment.getApplication().packageName, message.mmMeta.appStatic.maApplicationId)
        assertTrue(message.mmMeta.appStatic.maGaid.isNotEmpty())
    }

    @Test
    fun aSendBeforeTheStoredConfigurationArrivesFailsWithoutAnAnswer() {
        val source = network3.NetworkRemoteDataSource(analytics.di.LibBuildConfigFactory.provideLibBuildConfig())
        val response = kotlinx.coroutines.runBlocking { source.sendRequest(http.EventBatch(ByteArray(0), emptyList()), null) }
        assertEquals(http.HttpResponse(-1, false), response)
    }
}
