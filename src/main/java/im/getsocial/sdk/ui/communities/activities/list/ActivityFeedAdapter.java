/*
 * Binds each feed row in feed display mode and hands it the list screen's permissions. They are
 * read from the screen on every bind, so rows bound after setSourceData get the current value.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import android.content.Context;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;

import java.util.List;

class ActivityFeedAdapter extends im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter {
    /**
     * Read at bind time for its sourceData.
     */
    final ActivitiesListScreen listScreen;

    ActivityFeedAdapter(ActivitiesListScreen listScreen, Context context, List<GetSocialActivity> activities,
            im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter.ActivityActions actions) {
        super(context, activities, actions);
        this.listScreen = listScreen;
    }

    @Override
    protected final void onBindView(ActivityContainerView view) {
        view.setDisplayMode(ActivityContainerView.FEED_MODE);
        // Rows follow the feed's permissions once they are known.
        if (listScreen.sourceData != null) view.setSource(listScreen.sourceData);
    }
}
