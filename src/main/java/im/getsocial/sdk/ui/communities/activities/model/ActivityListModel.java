/*
 * Declares a keyed, ordered store of values with two kinds of observer. One list listener is given
 * the whole list after a change, and any number of listeners per key hear the changes of one
 * value. ListModelBase implements it, and ActivitiesPresenter registers as the list listener.
 */
package im.getsocial.sdk.ui.communities.activities.model;

import java.util.List;

/**
 * The activities a screen shows, keyed by K. The feed keeps its rows here and hands the same
 * model to the comments screen, so a change made there reaches the feed's row.
 */
public interface ActivityListModel<K, V> {

    /**
     * The list listener gets every value after each change.
     */
    void setListener(ListModelCallbacks<V> callbacks);

    /**
     * Adds the value, or replaces the one with the same key in its place.
     */
    void put(V value);

    /**
     * Null when no value has this key; ActivitiesPresenter reads that as a row that has gone.
     */
    V get(K key);

    /**
     * Puts each value as put does, but the list listener hears once, at the end.
     */
    void addAll(List<V> values);

    void remove(V value);

    /**
     * Keys held before but absent from the new values count as removed for their subscribers.
     */
    void replaceAll(List<V> values);

    /**
     * Adds the values before all others (a new post shows first).
     */
    void prepend(List<V> values);

    /**
     * The listener hears every later change of the value with this value's key (null when removed).
     */
    void subscribe(V value, Listener listener);

    /**
     * The values in their order, as a copy.
     */
    List<V> getState();

    /**
     * Replaces the value with the same key if the model holds it, and tells its subscribers either way.
     */
    void update(V value);

    interface ListModelCallbacks<V> {
        void onItemsLoaded(List<V> items);
    }

    interface Listener {
        void onChanged(Object key, Object newValue);
    }
}
