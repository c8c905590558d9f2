package analytics.di

import dagger.Module

@Module
class AnalyticsProviderModule
