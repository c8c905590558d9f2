/*
 * Base for these operators: keeps the upstream observable of type T, passed through NullChecks at
 * construction, while emitting type R.
 */
package app.reactive.operators;

import util.NullChecks;

abstract class SourceOperator<T, R> extends reactive.BaseObservable<R> {
    protected final reactive.BaseObservable<T> upstream;
    SourceOperator(reactive.BaseObservable<T> upstream) {
        this.upstream = NullChecks.requireNonNull(upstream, "source is null");
    }
}
