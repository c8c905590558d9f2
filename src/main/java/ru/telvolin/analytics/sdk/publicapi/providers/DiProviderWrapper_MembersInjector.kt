package ru.telvolin.analytics.sdk.publicapi.providers

object DiProviderWrapper_MembersInjector {
    @JvmStatic
    fun injectMtsAnalyticsProvider(instance: DiProviderWrapper, provider: MtsAnalyticsProvider) {
        instance.mtsAnalyticsProvider = provider
    }
}
