/*
 * Operator over an upstream observable of the same element type that stores retry settings fixed
 * at construction: a count, two flags and a RetryHandler.
 */
package app.reactive.operators;

import functions.RetryHandler;
import reactive.BaseObservable;

public final class RetryOperator<T> extends SourceOperator<T, T> {

    final RetryHandler handler;
    final boolean retryOnError;
    final boolean delayErrors;
    final int count;

    public RetryOperator(BaseObservable<T> source, int count, boolean retryOnError, boolean delayErrors, RetryHandler handler) {
        super(source);
        this.count = count;
        this.retryOnError = retryOnError;
        this.delayErrors = delayErrors;
        this.handler = handler;
    }
}
