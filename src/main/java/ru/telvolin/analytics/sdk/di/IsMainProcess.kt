package ru.telvolin.analytics.sdk.di

import javax.inject.Qualifier

/**
 * Аннотация для выделения флага того, что SDK запущен в основном процессе
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
public annotation class IsMainProcess
