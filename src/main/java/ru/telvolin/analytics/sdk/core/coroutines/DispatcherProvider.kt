/*
 * Abstracts the main, IO, default and unconfined coroutine dispatchers behind one injectable
 * interface.
 */
package ru.telvolin.analytics.sdk.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun main(): CoroutineDispatcher
    fun io(): CoroutineDispatcher
    fun default(): CoroutineDispatcher
    fun unconfined(): CoroutineDispatcher
}
