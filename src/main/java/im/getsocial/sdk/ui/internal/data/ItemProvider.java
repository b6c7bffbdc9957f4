/*
 * Routes two callbacks: the request consumer can be replaced at any time, while the pick consumer
 * is fixed at construction. Until setOnRequest is called, requests go to a no-op, so an early
 * request is dropped rather than queued.
 */
package im.getsocial.sdk.ui.internal.data;

import java.util.function.Consumer;

/**
 * Joins an input to whoever knows its suggestions: the input asks with request(prefix) (null: no
 * suggestions wanted), and the item picked from them comes back to the input through pick(item).
 */
public final class ItemProvider<T> {
    private final Consumer<T> onPick;
    private Consumer<String> onRequest = prefix -> { };

    public ItemProvider(final Consumer<T> onPick) {
        this.onPick = onPick;
    }

    public void setOnRequest(final Consumer<String> onRequest) {
        this.onRequest = onRequest;
    }

    public void request(final String prefix) {
        onRequest.accept(prefix);
    }

    public void pick(final T item) {
        onPick.accept(item);
    }
}
