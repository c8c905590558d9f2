/*
 * Operator of the same element type that also acts as a ResultConsumer; it stores itself as its
 * observer, and its accept ignores every value.
 */
package app.reactive.operators;

import functions.ResultConsumer;
import reactive.BaseObservable;

public final class SelfConsumerOperator<T> extends SourceOperator<T, T> implements ResultConsumer<T> {

    final ResultConsumer<? super T> observer;

    public SelfConsumerOperator(BaseObservable<T> source) {
        super(source);
        this.observer = this;
    }

    @Override
    public void accept(T value) {
    }
}
