/*
 * Suggestion row with one styled TextView. bind sets it to the tag with a leading '#', so the tag
 * news shows as #news.
 */
package im.getsocial.sdk.ui.communities.activities.tags;

import android.content.Context;
import android.widget.TextView;

import im.getsocial.sdk.ui.communities.activities.overlay.ItemView;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

/**
 * A tag suggestion: "#tag".
 */
public class AnnouncementItemView extends ItemView<AnnouncementItem> {
    private final TextView text = new TextView(getContext());

    public AnnouncementItemView(final Context context) {
        super(context);
        addView(text);
        ViewStyler.create(context).setTextStyle(text);
    }

    @Override
    public void bind(final AnnouncementItem item) {
        text.setText("#" + item.getTag());
    }
}
