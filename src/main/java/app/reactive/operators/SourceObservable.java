/*
 * Observable that keeps a StreamSource, given at construction, in a private final field.
 */
package app.reactive.operators;

import reactive.BaseObservable;
import reactive.StreamSource;

public final class SourceObservable<T> extends BaseObservable<T> {

    private final StreamSource<T> source;

    public SourceObservable(StreamSource<T> source) {
        this.source = source;
    }


}
