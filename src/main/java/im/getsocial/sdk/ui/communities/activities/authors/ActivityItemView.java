/*
 * A suggestion row laid out as avatar, then name. The constructor builds and styles the row once,
 * and bind fills it for each item.
 */
package im.getsocial.sdk.ui.communities.activities.authors;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import im.getsocial.sdk.ui.communities.activities.overlay.ItemView;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

/**
 * An author suggestion: avatar and name.
 */
public class ActivityItemView extends ItemView<ActivityItem> {
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private final ImageView avatar = new ImageView(getContext());
    private final TextView name = new TextView(getContext());

    public ActivityItemView(final Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(avatar);
        addView(name);
        // Left padding of 16 pixels keeps the name clear of the avatar.
        name.setPadding(16, 0, 0, 0);
        ViewStyler.create(context).setTextStyle(name);
    }

    @Override
    public void bind(final ActivityItem item) {
        // The avatar is loaded from the item's icon URL at size 32.
        ViewStyler.create(getContext()).applyIcon(item.getIconUrl(), avatar, 32);
        name.setText(item.getName());
    }
}
