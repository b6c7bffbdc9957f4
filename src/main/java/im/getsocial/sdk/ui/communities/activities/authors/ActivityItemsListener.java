/*
 * Receives the authors that match a typed prefix, or an error raised while updating them.
 */
package im.getsocial.sdk.ui.communities.activities.authors;

import im.getsocial.sdk.GetSocialError;

import java.util.List;

public interface ActivityItemsListener {
    void onAuthorsChanged(List<ActivityItem> authors);

    void onUpdateError(GetSocialError error);
}
