package ru.telvolin.analytics.sdk.di

import javax.inject.Qualifier

/**
 * Аннотация для выделения идентификатора запуска приложения
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
public annotation class AppLaunchId
