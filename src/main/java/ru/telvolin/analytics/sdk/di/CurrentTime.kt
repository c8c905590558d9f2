package ru.telvolin.analytics.sdk.di

import javax.inject.Qualifier

/**
 * Аннотация для выделения текущего времени
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
public annotation class CurrentTime
