package ixradex

import app.payerror.PayException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

// The relay and subscribe forms the screens use; each passes errors on as a PayException.

internal fun <T : Any> Single<T>.relayOnError(onError: (PayException) -> Unit): Single<T> =
    handleSingleErrors { onError(it) }

internal fun <T : Any> Single<T>.relayError(onError: (PayException) -> Unit): Single<T> = relayOnError(onError)

internal fun <T : Any> Single<T>.doOnPayError(onError: (PayException) -> Unit): Single<T> = relayOnError(onError)

internal fun <T : Any> Observable<T>.doOnPayError(onError: (PayException) -> Unit): Observable<T> =
    handleObservableErrors { onError(it) }

internal fun <T : Any> Single<T>.relayOnError(onSuccess: (T) -> Unit, onError: (PayException) -> Unit): Disposable =
    subscribeSingle(Consumer { onSuccess(it) }, Consumer { onError(it) })

internal fun <T : Any> Single<T>.relayWithErrors(consumer: (T) -> Unit, errorHandler: (PayException) -> Unit): Disposable =
    relayOnError(consumer, errorHandler)

internal fun <T : Any> Single<T>.subscribeWithCallbacks(onSuccess: (T) -> Unit, onError: (PayException) -> Unit): Disposable =
    relayOnError(onSuccess, onError)
