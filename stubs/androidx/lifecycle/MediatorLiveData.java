// Stand-in for AndroidX lifecycle-livedata's MediatorLiveData (an AAR): listens to its sources
// while it has active observers of its own.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private final Map<LiveData<?>, Observer<?>> sources = new LinkedHashMap<>();

    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        if (sources.containsKey(source)) return;
        Observer<S> observer = onChanged::onChanged;
        sources.put(source, observer);
        if (hasActiveObservers()) source.observeForever(observer);
    }

    @SuppressWarnings("unchecked")
    public <S> void removeSource(LiveData<S> toRemove) {
        Observer<S> observer = (Observer<S>) sources.remove(toRemove);
        if (observer != null) toRemove.removeObserver(observer);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onActive() {
        for (Map.Entry<LiveData<?>, Observer<?>> e : sources.entrySet()) ((LiveData) e.getKey()).observeForever(e.getValue());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onInactive() {
        for (Map.Entry<LiveData<?>, Observer<?>> e : sources.entrySet()) ((LiveData) e.getKey()).removeObserver(e.getValue());
    }
}
