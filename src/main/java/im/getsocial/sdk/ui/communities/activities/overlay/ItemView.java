/*
 * Base of one suggestion-overlay row: a LinearLayout that the overlay binds to one item, then pads
 * and makes clickable.
 */
package im.getsocial.sdk.ui.communities.activities.overlay;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One row of the suggestion overlay.
 */
public abstract class ItemView<T> extends LinearLayout {
    protected ItemView(final Context context) {
        super(context);
    }

    public abstract void bind(T item);
}
