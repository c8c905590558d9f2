package ru.telvolin.analytics.sdk.publicapi

import android.location.Address
import android.location.Geocoder
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.event.Event
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EName
import ru.telvolin.analytics.sdk.publicapi.providers.MtsAnalyticsProvider
import ru.telvolin.analytics.sdk.publicimpl.HiddenApi
import servers.AnalyticsCollectorServer

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val collector = AnalyticsCollectorServer().start()

    @After
    fun stop() {
        collector.stop()
        System.clearProperty("ru.telvolin.analytics.debug")
    }

    private fun debug(flowId: String, endPoint: String? = null, crashes: Boolean = false): MtsAnalyticsProvider {
        System.setProperty("ru.telvolin.analytics.debug", "true")
        return MTSAnalytics.getInstance(app, MtsAnalyticsConfig(flowId, crashReportingEnabled = crashes, endPoint = endPoint))
    }

    private fun stored(provider: MtsAnalyticsProvider) =
        runBlocking { (provider as HiddenApi).commonEventsRepository().getAllEvents().filterNotNull().map { it.event.mmEvent } }

    @Test
    fun a1_initReturnsOneReleaseProviderPerFlow() {
        val first = MTSAnalytics.getInstance(app, MtsAnalyticsConfig("a1-flow"))
        assertSame(first, MTSAnalytics.getInstance(app, MtsAnalyticsConfig("a1-flow")))
        assertFalse(first is HiddenApi)
    }

    @Test
    fun a2_customScreenAndContractEventsAreStored() {
        val analytics = debug("a2-flow")
        analytics.track("tap", mapOf("button" to "buy"))
        analytics.track(Event.ScreenEvent("screen_open", "Search"))
        analytics.track(Event.MtsEvent(mClientId = "m", sessionId = "s", hitId = "h", timeStamp = "t", projectName = "travel", screenName = "Main", eventName = EName.Screen(), accountType = ru.telvolin.analytics.sdk.publicapi.event.mtscontract.AccountType.Fix()))
        awaitTrue { stored(analytics).map { it.event }.containsAll(listOf("tap", "screen_open", "scrn")) }
        val screen = stored(analytics).first { it.event == "screen_open" }
        assertEquals("screenview", screen.eventType)
        assertEquals("Search", screen.title)
        assertEquals("fix", stored(analytics).first { it.event == "scrn" }.contentObject["accountType"])
    }

    @Test
    fun a3_failedUploadKeepsEventsForRetry() {
        collector.knownFlowIds += "another-flow"
        val analytics = debug("a3-flow", collector.endPoint)
        repeat(10) { analytics.track("fail_$it") }
        awaitTrue {
            runBlocking { (analytics as HiddenApi).commonEventsRepository().getAllEvents() }
                .filterNotNull().filter { it.event.mmEvent.event.startsWith("fail_") }
                .let { events -> events.size == 10 && events.none { it.isSending } && events.any { it.attemptNumber >= 1L } }
        }
        assertTrue(collector.messages.none { it.mmEvent.maEvent.startsWith("fail_") })
    }

    @Test
    fun a3_eventsTrackedAtOnceAfterStartAreSentAsABatch() {
        val analytics = MTSAnalytics.getInstance(app, MtsAnalyticsConfig("bars-flow", endPoint = collector.endPoint))
        analytics.track("hotel_booked", "city", "Kazan")
        analytics.track("avia_search", mapOf("from" to "KZN", "to" to "MOW"))
        analytics.track(Event.ScreenEvent("screen_open", "Avia"))
        repeat(12) { analytics.track("room_view_$it", "room", "r$it") }
        analytics.track(Event.ErrorEvent("booking failed", IllegalStateException("room gone"), "Hotel"))
        analytics.getWebSessionQueryItemBlocking("https://bars.example/hotel/7")
        awaitTrue(10) {
            collector.batches.any { b -> b.flowId == "bars-flow" && b.messages.size == 10 && b.messages.none { it.mmEvent.maEventType == "custom_error" } }
        }
    }

    @Test
    fun a4_errorEventsAreSentOnePerRequest() {
        val analytics = MTSAnalytics.getInstance(app, MtsAnalyticsConfig("a4-flow", endPoint = collector.endPoint))
        analytics.track(Event.ErrorEvent("payment failed", IllegalStateException("declined"), "Pay"))
        analytics.track(Event.ErrorEvent("search failed", null, "Search"))
        awaitTrue { collector.messages.count { it.mmEvent.maEventType == "custom_error" } == 2 }
        val errorBatches = collector.batches.filter { b -> b.messages.any { it.mmEvent.maEventType == "custom_error" } }
        assertTrue(errorBatches.all { it.messages.size == 1 })
        assertTrue(collector.messages.first { it.mmEvent.maTitle == "Pay" }.mmEvent.stackTrace.contains("declined"))
    }

    @Test
    fun a5_crashFileOfTheLastRunBecomesAnErrorEvent() {
        val file = File(app.filesDir, "1700000000000-2-mtsa-crash-reports")
        file.writeText("@ma_cr_ts=1700000000000;ma_cr_sid=s-1;ma_cr_dev_sc=3#java.lang.IllegalStateException: boom")
        MTSAnalytics.getInstance(app, MtsAnalyticsConfig("a5-flow", crashReportingEnabled = true, endPoint = collector.endPoint))
        awaitTrue { collector.messages.any { it.mmEvent.maEventType == "error" } }
        val crash = collector.messages.first { it.mmEvent.maEventType == "error" }
        assertEquals("s-1", crash.mmMeta.metaSession.maSid)
        assertTrue(crash.mmEvent.stackTrace.contains("boom"))
        awaitTrue { !file.exists() }

        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("late"))
        assertTrue(app.filesDir.listFiles()!!.any { it.name.endsWith("mtsa-crash-reports") && "late" in it.readText() })
    }

    @Test
    fun a6_webSessionItemIsTheSessionOfTheEventsAndLogsCrossPlatform() {
        val analytics = debug("a6-flow")
        val sessionId = analytics.getWebSessionQueryItemBlocking("https://travel.example/hotels")
        assertTrue(sessionId.isNotEmpty())
        assertEquals(sessionId, analytics.getWebSessionQueryItemBlocking("https://travel.example/avia"))
        awaitTrue { stored(analytics).any { it.event == "cross_platform" && it.crossLink == "https://travel.example/hotels" } }
        val hidden = analytics as HiddenApi
        assertEquals(sessionId, runBlocking { hidden.sessionRepository().getActiveNewestSession() }?.sessionId)
    }

    @Test
    fun a7_installEventAndDeviceDataJoinEvents() {
        val analytics = debug("a7-flow", collector.endPoint)
        awaitTrue { stored(analytics).any { it.event == "install" && it.eventType == "install" } }
        repeat(10) { analytics.track("open_$it") }
        awaitTrue { collector.messages.any { it.mmEvent.maEvent == "open_0" } }
        assertTrue(collector.messages.any { it.mmEvent.maEventType == "install" })
        val meta = collector.messages.first { it.mmEvent.maEvent == "open_0" }.mmMeta
        val appSetId = app.getSharedPreferences("play_services_app_set_id", 0).getString("id", null)
        assertEquals(appSetId, meta.maClientId)
        assertEquals(app.packageName, meta.appStatic.maAppPackageName)
        assertTrue(meta.appStatic.maAppInstallationId.isNotEmpty())
        assertTrue(meta.appMeta.maConnectionType.isNotEmpty())
    }

    @Test
    @Config(shadows = [KazanGeocoder::class])
    fun a8_locationCityAndCountryJoinEvents() {
        val analytics = MTSAnalytics.getInstance(app, MtsAnalyticsConfig("a8-flow", endPoint = collector.endPoint))
        analytics.setLocation(55.79, 49.12)
        Thread.sleep(500)
        repeat(10) { analytics.track("near_$it") }
        awaitTrue { collector.messages.any { it.mmEvent.maEvent.startsWith("near_") } }
        val appMeta = collector.messages.first { it.mmEvent.maEvent.startsWith("near_") }.mmMeta.appMeta
        assertEquals("Kazan", appMeta.maAppCity)
        assertEquals("RU", appMeta.maCountryIso)
    }

    @Test
    fun a9_updateConfigPersistsAndKeepsTheFirstFlowId() {
        val analytics = debug("a9-flow", collector.endPoint)
        val db = (analytics as HiddenApi).database()
        awaitTrue { runBlocking { db.networkConfigDao().getConfig() }?.flowId == "a9-flow" }
        Thread.sleep(300)
        analytics.updateConfig(MtsAnalyticsConfig("renamed-flow", activeTimeout = 60, backgroundTimeout = 7200, eventStorageLimit = 100, endPoint = collector.endPoint))
        awaitTrue {
            runBlocking { db.sessionConfigurationDao().getSessionConfigurationFlow().first() }
                ?.let { it.activeTimeout == 15 * 60 && it.backgroundTimeout == 7200 } == true
        }
        awaitTrue { runBlocking { db.emitterConfigDao().getConfig() }.eventStorageLimit == 3000 }
        Thread.sleep(300)
        assertEquals("a9-flow", runBlocking { db.networkConfigDao().getConfig() }?.flowId)
    }

    @Test
    fun a10_debugProviderExposesDatabaseAndRepositories() {
        val hidden = debug("a10-flow") as HiddenApi
        assertTrue(hidden.buildConfig().isDebug)
        assertTrue(hidden.database().openHelper.writableDatabase.inTransaction().not())
        assertEquals(0, runBlocking { hidden.errorEventsRepository().getCount() })
    }
}

/** A geocoder that places every position in Kazan. */
@Implements(Geocoder::class)
class KazanGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(mutableListOf(Address(Locale.ROOT).apply { locality = "Kazan"; countryCode = "RU" }))
}
