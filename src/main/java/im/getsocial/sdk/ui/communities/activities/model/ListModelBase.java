/*
 * Implements the shared model over a LinkedHashMap, so order is that of first insertion and a
 * repeated key replaces its value in place. Each change first tells that key's subscribers, then
 * hands the single list listener a fresh copy of all values.
 */
package im.getsocial.sdk.ui.communities.activities.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the values in insertion order under the key that getKey gives.
 */
public abstract class ListModelBase<K, V> implements ActivityListModel<K, V> {
    private final Map<K, V> items = new LinkedHashMap<>();
    /**
     * Listeners per key; one key may have several.
     */
    private final Map<K, List<Listener>> subscribers = new HashMap<>();
    private ListModelCallbacks<V> callbacks;

    protected abstract K getKey(V value);

    @Override
    public void setListener(final ListModelCallbacks<V> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void put(final V value) {
        // A new key goes to the end; an existing key keeps its place and takes the new value.
        items.put(getKey(value), value);
        notifySubscribers(getKey(value), value);
        notifyListener();
    }

    @Override
    public V get(final K key) {
        return items.get(key);
    }

    @Override
    public void addAll(final List<V> values) {
        for (V value : values) {
            items.put(getKey(value), value);
            notifySubscribers(getKey(value), value);
        }
        notifyListener();
    }

    @Override
    public void remove(final V value) {
        // Subscribers hear null, which is how a removal reaches them.
        items.remove(getKey(value));
        notifySubscribers(getKey(value), null);
        notifyListener();
    }

    @Override
    public void replaceAll(final List<V> values) {
        // Keys held before. Those missing from the new list are told null afterwards. Example: old
        // a, b, c and new b, d tell b and d their values, then a and c null.
        final Set<K> gone = new HashSet<>(items.keySet());
        items.clear();
        // If values holds one key twice, that key keeps its first place and ends up with the later
        // value.
        for (V value : values) {
            items.put(getKey(value), value);
            gone.remove(getKey(value));
            notifySubscribers(getKey(value), value);
        }
        for (K key : gone) {
            notifySubscribers(key, null);
        }
        notifyListener();
    }

    @Override
    public void prepend(final List<V> values) {
        // New values first, then the current ones; replaceAll rebuilds the map in that order.
        final List<V> all = new ArrayList<>(values);
        all.addAll(getState());
        replaceAll(all);
    }

    @Override
    public void subscribe(final V value, final Listener listener) {
        K key = getKey(value);
        // The first subscription for a key creates its list.
        if (!subscribers.containsKey(key)) {
            subscribers.put(key, new ArrayList<Listener>());
        }
        subscribers.get(key).add(listener);
    }

    @Override
    public List<V> getState() {
        return new ArrayList<>(items.values());
    }

    @Override
    public void update(final V value) {
        // Unlike put, an unknown key is not added, yet its subscribers and the list listener are
        // still told.
        if (items.containsKey(getKey(value))) {
            items.put(getKey(value), value);
        }
        notifySubscribers(getKey(value), value);
        notifyListener();
    }

    private void notifySubscribers(final K key, final V value) {
        // A copy, as a listener may close its screen while it is told.
        if (subscribers.containsKey(key)) {
            for (Listener listener : new ArrayList<>(subscribers.get(key))) {
                listener.onChanged(key, value);
            }
        }
    }

    private void notifyListener() {
        // With no listener set, changes are kept without telling anyone.
        if (callbacks != null) {
            callbacks.onItemsLoaded(getState());
        }
    }
}
