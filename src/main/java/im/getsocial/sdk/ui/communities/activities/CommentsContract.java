/*
 * Declares the comments screen's view, ViewBase, and Presenter, the calls the view makes back to
 * its host CommentsPresenterState. The host pushes the parent, the comment list, suggestion lists,
 * media previews and loading state into the view. The view reports load-more requests and picked
 * suggestions back to the host.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract;
import im.getsocial.sdk.ui.internal.data.ItemProvider;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;

import java.util.List;

/**
 * The comments screen: what its view shows and what the view asks of the host.
 */
final class CommentsContract {

    /**
     * Only a holder for the nested types, so it is never instantiated.
     */
    private CommentsContract() {
    }

    abstract static class ViewBase extends Mvp.BaseView<Presenter> {

        public abstract void setActivities(List<GetSocialActivity> activities);

        public abstract void clearInput();

        public abstract void setInputEnabled(boolean enabled);

        /**
         * Takes the actions that the rows report to; the host passes them in its constructor.
         */
        public abstract void setCallbacks(ActivityFeedContract.ViewBase.ViewAdapterBase viewCallbacks);

        public abstract void clearListSelection();

        public abstract void showReportOptions(ActivityFeedContract.ViewBase.ReportCallback callback);

        public abstract void showConfirmDialog(String text, ActivityFeedContract.ViewBase.ActionCallback callback);

        public abstract void setAuthors(List<ActivityItem> authors);

        public abstract void setTags(List<AnnouncementItem> tags);

        public abstract void showMediaPreview(GetSocialActivity activity);

        public abstract void updateMediaPreview(GetSocialActivity activity);

        public abstract void dismissMediaPreview();

        public abstract void removeAuthors();

        public abstract void removeTags();

        public abstract void removeOverlay();

        /**
         * The host registers a prefix callback on each provider in start, and a null prefix means
         * the suggestion is closed.
         */
        public abstract ItemProvider<ActivityItem> getAuthorsProvider();

        public abstract ItemProvider<AnnouncementItem> getTagsProvider();

        public abstract void showLoading();

        public abstract void hideLoading();

        public abstract void setCommentPermission(FeedPermissions permissions);

        public abstract void setActivity(GetSocialActivity activity);

        public abstract void setActivityListener(ActivityContainerView.OnActivityEventListener listener);

        public abstract void setLoadMoreVisible(boolean visible);

        public abstract void scrollToEnd();

        /**
         * The host uses it to bring the first comment of a newly loaded page into view, and again
         * after a post.
         */
        public abstract void scrollToActivity(String activityId);

        /**
         * Goes to the host, CommentsPresenterState, which records where the new page starts before
         * asking its presenter to load.
         */
        protected final void loadMore() {
            ((Presenter) getPresenter()).loadMore();
        }
    }

    /**
     * Implemented by the host.
     */
    interface Presenter {
        /**
         * Reached through ViewBase.loadMore; onItemPicked gets either item type, and the host
         * casts anything that isn't an ActivityItem to AnnouncementItem.
         */
        void loadMore();

        /**
         * A suggestion (an ActivityItem or an AnnouncementItem) was picked.
         */
        void onItemPicked(Object item);
    }
}
