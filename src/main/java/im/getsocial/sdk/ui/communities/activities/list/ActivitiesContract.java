/*
 * Defines the feed screen's pieces around ActivitiesPresenter, which acts as host. AbstractView is
 * the view it drives, AbstractPresenter loads pages and posts, and Callbacks carries presenter
 * results and view actions through it. AbstractPresenter reaches the shared activity list model
 * and its view only through that host. It pages with a cursor, storing each result's cursor for
 * the next page. Because the list lives in the host's model, each new page is appended to what
 * earlier loads put there.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract;
import im.getsocial.sdk.ui.internal.data.ItemProvider;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

import java.util.List;

/**
 * The feed's view and presenter bases, and the calls between them and their host ActivitiesPresenter.
 */
public final class ActivitiesContract {
    private ActivitiesContract() {
    }

    /**
     * The feed view, bound to ActivitiesPresenter as its presenter.
     */
    public abstract static class AbstractView extends Mvp.BaseView<ActivitiesPresenter> {
        public abstract void setActivities(List<GetSocialActivity> activities);

        /** The post went through: the input is emptied. */
        public abstract void hideLoading();

        /** A post is on its way: the input waits. */
        public abstract void setRefreshing(boolean refreshing);

        /** Must come before initViews, which hands the actions to the rows. */
        public abstract void setViewAdapter(ActivityFeedAdapter.ActivityActions viewAdapter);

        public abstract void scrollToTop();

        public abstract void showReportDialog(ActivityFeedContract.ViewBase.ReportCallback reportCallback);

        public abstract void showConfirmDialog(String text, ActivityFeedContract.ViewBase.ActionCallback actionCallback);

        /**
         * Author and tag suggestions are shown as lists, which the remove methods take away again.
         */
        public abstract void showAuthors(List<ActivityItem> authors);

        public abstract void showTags(List<AnnouncementItem> tags);

        public abstract void showMediaPreview(GetSocialActivity activity);

        public abstract void updateMediaPreview(GetSocialActivity activity);

        public abstract void dismissMediaPreview();

        public abstract void removeAuthors();

        public abstract void removeTags();

        public abstract void removeOverlay();

        public abstract ItemProvider<ActivityItem> getAuthorsProvider();

        public abstract ItemProvider<AnnouncementItem> getTagsProvider();

        public abstract void showLoadingIndicator();

        public abstract void hideLoadingIndicator();

        public abstract void setSourceData(FeedPermissions sourceData);

        /**
         * Shown when a further page fails and the presenter didn't handle the error.
         */
        public abstract void showLoadMoreError();

        public abstract void showPlaceholder();

        public abstract void hidePlaceholder();
    }

    /**
     * Loads pages for one post target; subclasses build the query, decide which failures they
     * handle and load the first page.
     */
    public abstract static class AbstractPresenter extends Mvp.BasePresenter<ActivitiesPresenter> {
        /**
         * Where new activities are posted; fixed at construction.
         */
        protected final PostActivityTarget target;
        /** "" while there is no next page. */
        protected String nextCursor = "";

        protected AbstractPresenter(final PostActivityTarget target) {
            this.target = target;
        }

        /** True when the presenter took care of a failed page itself. */
        protected abstract boolean isErrorHandled(GetSocialError e);

        /**
         * loadMore asks for a fresh query on every page and adds the cursor to it with next.
         */
        protected abstract PagingQuery<ActivitiesQuery> createQuery();

        /** The first page, again on refresh. */
        public abstract void loadContent();

        public abstract void updatePermissions();

        public abstract void postActivity(ActivityContent content);

        /** The host: it passes the results to the view. */
        protected final ActivitiesPresenter getView() {
            // The host takes the view's role for the presenter, so results sent here reach the
            // view through it.
            return getHost();
        }

        protected final ActivityListModel<String, GetSocialActivity> getModel() {
            // The model belongs to the host, so the presenter and the host see the same list.
            return getHost().getModel();
        }

        /** The next page, appended; nothing is fetched after the last one. */
        public final void loadMore() {
            // With no cursor, nothing is fetched, but the host still hears that loading finished
            // so its indicator stops.
            if (nextCursor.isEmpty()) {
                getView().onLoadingFinished();
                return;
            }
            Communities.getActivities(createQuery().next(nextCursor), result -> {
                // The new cursor is stored before the entries are added; an empty one ends paging,
                // and the next loadMore returns at once.
                nextCursor = result.nextCursor();
                getModel().addAll(result.getEntries());
                getView().onLoadingFinished();
            }, e -> {
                // An error the subclass handled leaves the finishing to it; otherwise loading is
                // ended and the error shown. The cursor stays as it was, so a later loadMore asks
                // for the same page again.
                if (!isErrorHandled(e)) {
                    getView().onLoadingFinished();
                    getView().showLoadMoreError();
                }
            });
        }
    }

    /** Calls both ways through the host: from the presenter (results) and from the view (user actions). */
    public interface Callbacks {
        void onLoadingFinished();

        void showLoadError(GetSocialError error);

        void showError(GetSocialError error);

        void showPostError(GetSocialError error);

        void onAuthorItemClicked(ActivityItem item);

        void onTagItemClicked(AnnouncementItem item);

        void loadMore();

        void refresh();
    }
}
