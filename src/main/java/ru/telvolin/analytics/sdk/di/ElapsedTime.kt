package ru.telvolin.analytics.sdk.di

import javax.inject.Qualifier

/**
 * Аннотация для выделения Elapsed Time
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
public annotation class ElapsedTime
