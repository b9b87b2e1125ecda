package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import com.linecorp.conference.common.ObservableCallback;

/**
 * Entries by id, each with its own observers. put, remove and notifyChanged tell the observers of
 * that id through the callback (which moves the call to the main thread); putQuietly does not.
 */
public final class ObservableCache {
    private final ObservableCallback callback;
    private final HashMap<String, Object> entries = new HashMap<String, Object>();
    private final HashMap<String, EntryObservable> observables = new HashMap<String, EntryObservable>();

    public ObservableCache(ObservableCallback callback) {
        this.callback = callback;
    }

    public synchronized Object get(String id) {
        return entries.get(id);
    }

    public synchronized boolean containsKey(String id) {
        return entries.containsKey(id);
    }

    public synchronized Set<String> keySet() {
        return new HashSet<String>(entries.keySet());
    }

    /** The ids at the time of the call. */
    public synchronized Enumeration<String> keys() {
        return Collections.enumeration(new ArrayList<String>(entries.keySet()));
    }

    public synchronized Collection values() {
        return new ArrayList<Object>(entries.values());
    }

    public synchronized int size() {
        return entries.size();
    }

    /** Stores the value and tells the id's observers; returns the value it replaced. */
    public Object put(String id, Object value) {
        Object old;
        synchronized (this) {
            old = entries.put(id, value);
        }
        notifyChanged(id);
        return old;
    }

    /** Stores the value without telling anyone; returns the value it replaced. */
    public synchronized Object putQuietly(String id, Object value) {
        return entries.put(id, value);
    }

    public Object remove(String id) {
        Object old;
        synchronized (this) {
            old = entries.remove(id);
        }
        notifyChanged(id);
        return old;
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** Tells the id's observers its current value (null once removed). */
    public void notifyChanged(String id) {
        EntryObservable observable;
        Object value;
        synchronized (this) {
            observable = observables.get(id);
            value = entries.get(id);
        }
        if (observable != null) {
            observable.markChanged();
            callback.onChanged(observable, value);
        }
    }

    public synchronized void addObserver(String id, Observer observer) {
        EntryObservable observable = observables.get(id);
        if (observable == null) {
            observable = new EntryObservable();
            observables.put(id, observable);
        }
        observable.addObserver(observer);
    }

    public synchronized void removeObserver(String id, Observer observer) {
        EntryObservable observable = observables.get(id);
        if (observable != null) {
            observable.deleteObserver(observer);
            if (observable.countObservers() == 0) {
                observables.remove(id);
            }
        }
    }

    private static final class EntryObservable extends Observable {
        void markChanged() {
            setChanged();
        }
    }
}
