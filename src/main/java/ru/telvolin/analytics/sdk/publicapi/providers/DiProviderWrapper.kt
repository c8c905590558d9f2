/*
 * Holds an injected MtsAnalyticsProvider for callers that obtain it through field injection.
 */
package ru.telvolin.analytics.sdk.publicapi.providers

import javax.inject.Inject

class DiProviderWrapper {

    @Inject
    lateinit var mtsAnalyticsProvider: MtsAnalyticsProvider
}
