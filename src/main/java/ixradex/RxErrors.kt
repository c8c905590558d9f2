/*
 * Converts any RxJava error into a PayException before it reaches a consumer supplied by the
 * caller. The two doOnError helpers only observe the error inside the chain, and the two subscribe
 * helpers consume it at the end. All four share one three-way rule. A PayException passes through
 * unchanged, a null becomes a fresh PayException(-1), and any other throwable is wrapped with code
 * -1.
 */
package ixradex

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import app.payerror.PayException
import io.reactivex.rxjava3.functions.Consumer

/**
 * Keeps the original throwable as cause, so the underlying failure can still be reached from the
 * PayException.
 */
fun Throwable.wrapAsApiException(): PayException = PayException(-1, cause = this)

// Every error reaches onError as a PayException; other throwables get wrapped.
internal fun <T: Any> Observable<T>.handleObservableErrors(onError: Consumer<in PayException>): Observable<T> {
    // doOnError only observes, so downstream subscribers still receive the original throwable, not
    // the converted PayException.
    return doOnError {
        when (it) {
            is PayException -> onError.accept(it)
            null -> onError.accept(PayException(-1))
            else -> onError.accept(it.wrapAsApiException())
        }
    }
}

internal fun <T: Any> Single<T>.handleSingleErrors(onError: Consumer<in PayException>): Single<T> {
    return doOnError {
        when (it) {
            is PayException -> onError.accept(it)
            null -> onError.accept(PayException(-1))
            else -> onError.accept(it.wrapAsApiException())
        }
    }
}

internal fun <T: Any> Single<T>.subscribeSingle(onSuccess: Consumer<T>, onError: Consumer<in PayException>): Disposable {
    // Because an error consumer is supplied, stream failures end here instead of going to RxJava's
    // global error handler.
    return subscribe(
        onSuccess,
        Consumer<Throwable> {
            when (it) {
                is PayException -> onError.accept(it)
                null -> onError.accept(PayException(-1))
                else -> onError.accept(it.wrapAsApiException())
            }
        }
    )
}

internal fun <T: Any> Observable<T>.subscribeObservable(onNext: Consumer<T>, onError: Consumer<in PayException>): Disposable {
    return subscribe(
        onNext,
        Consumer<Throwable> {
            when (it) {
                is PayException -> onError.accept(it)
                null -> onError.accept(PayException(-1))
                else -> onError.accept(it.wrapAsApiException())
            }
        }
    )
}
