/*
 * Operator wrapping an upstream observable of the same element type, holding no state.
 */
package app.reactive.operators;

import reactive.BaseObservable;

public final class SkipOperator<T> extends SourceOperator<T , T>{

    public SkipOperator(BaseObservable<T> source) {
        super(source);
    }

}
