/*
 * Counts down by one for each complete() or skip(). The call that brings the count to zero runs
 * every stored callback on its own thread, slot 0 first.
 */
package im.getsocial.sdk.ui.internal.theme;

/**
 * Holds back the results of requests that run at once until all are in, then runs them in slot
 * order, whatever order they came in. Each request either completes its slot or skips one.
 */
public final class CallbackSequencer {
    private final Runnable[] callbacks;
    private int pending;

    public CallbackSequencer(int slots) {
        callbacks = new Runnable[slots];
        pending = slots;
    }

    public void complete(int slot, Runnable callback) {
        callbacks[slot] = callback;
        settle();
    }

    /** A request that failed gives up its slot: it counts as in but runs nothing. */
    public void skip() {
        settle();
    }

    private void settle() {
        // Example with 3 slots: complete(2), then skip(), then complete(0) runs slot 0's callback
        // and then slot 2's, all during the third call.
        if (--pending > 0) {
            return;
        }
        for (Runnable callback : callbacks) {
            if (callback != null) {
                callback.run();
            }
        }
    }
}
