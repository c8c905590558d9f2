package ru.telvolin.analytics.sdk.di

import javax.inject.Qualifier

/**
 * Аннотация для выделения идентификатора сессии
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
public annotation class FlowId
