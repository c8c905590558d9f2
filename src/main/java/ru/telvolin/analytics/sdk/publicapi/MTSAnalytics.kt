/*
 * Keeps one SDK instance per flowId in a process-wide map. The first getInstance call for a flowId
 * builds that instance's dependency graph, and later calls reuse it. Every call also passes its
 * config to the provider it returns.
 */
package ru.telvolin.analytics.sdk.publicapi

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import app.context.getProcessName
import app.context.isMainProcess
import ru.telvolin.analytics.sdk.di.DiComponentFactory
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.providers.DiProviderWrapper
import ru.telvolin.analytics.sdk.publicapi.providers.MtsAnalyticsProvider

/**
 * Use getInstance to create instances, one per flow id
 */
public class MTSAnalytics private constructor(context: Context, config: MtsAnalyticsConfig, launchId: String) {

    companion object {
        private val instances = ConcurrentHashMap<String, MTSAnalytics>()
        /**
         * Drawn once per process and shared by all instances; any value between 10^18 and
         * Long.MAX_VALUE has 19 digits.
         */
        private val launchId = (1000000000000000000L..Long.MAX_VALUE).random(Random).toString()

        @JvmStatic
        public fun getInstance(context: Context, config: MtsAnalyticsConfig): MtsAnalyticsProvider {
            // Under contention the constructor may run more than once, but only one instance is
            // stored and returned.
            val instance = instances.getOrPut(config.flowId) { MTSAnalytics(context, config, launchId) }
            return instance.provider()
                .apply {
                    // Runs on every call, so a later config with the same flowId reaches the
                    // reused instance.
                    updateConfig(config)
                }
        }
    }

    private val diProviderWrapper: DiProviderWrapper

    init {
        val process = context.getProcessName()
        val pkg = context.packageName
        Log.d("MTS_ANALYTICS", "Init instance:$this, process:$process, package:$pkg")
        Log.v("MTS_ANALYTICS", "Init launchId:$launchId, config:$config")
        val coreComponent =
            DiComponentFactory.factory().create(context, config, launchId, context.isMainProcess())
        diProviderWrapper = DiProviderWrapper()
        (coreComponent as DiComponentFactory.DiInjector).inject(diProviderWrapper)
    }

    private fun provider() = diProviderWrapper.mtsAnalyticsProvider
}
