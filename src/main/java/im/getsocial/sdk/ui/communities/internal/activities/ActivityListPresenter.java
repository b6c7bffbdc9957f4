/*
 * Declares the presenter behind a screen showing one parent activity above a paged list of
 * activities, along with the view its host implements. The base class loads pages by cursor and
 * keeps the listed activities in Items, which sends a copy of the list to the view after every
 * change. It also handles likes, reports and deletes through server calls. Subclasses supply the
 * parent, the query, the source, posting and error handling. An error goes first to the subclass,
 * then to the shared 208 rule, then to the view.
 */
package im.getsocial.sdk.ui.communities.internal.activities;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.util.ActivityTargetMapper;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A presenter of one activity and a paged list of activities under it (the comments), and what it
 * asks of its host.
 */
public final class ActivityListPresenter {

    private ActivityListPresenter() {
    }

    /**
     * Implemented by the host, which passes the calls on to its view.
     */
    public interface ActivityListView {
        void hideLoading();

        void showLoadError(GetSocialError error);

        void onActivityPosted();

        void showPostError(GetSocialError error);

        void showSource(FeedPermissions source);

        void showError(GetSocialError error);

        void close();

        void showActivity(GetSocialActivity activity);

        void showActivities(List<GetSocialActivity> activities);
    }

    public abstract static class ActivityListPresenterBase extends Mvp.BasePresenter<ActivityListView> {
        // Stands in for the host while the host is being built: the presenter may call it from its
        // constructor, and onStart shows the state again.
        private static final ActivityListView DETACHED = (ActivityListView) Proxy.newProxyInstance(
                ActivityListView.class.getClassLoader(), new Class<?>[]{ActivityListView.class}, (proxy, method, args) -> null);

        /**
         * Owned by this presenter; its changes go straight to view().
         */
        private final Items items = new Items();
        private final PostActivityTarget target;
        /**
         * Empty means no further page. Subclasses set it after their first load, and loadMore
         * keeps it current.
         */
        protected String nextCursor = "";
        /**
         * An empty list until setState supplies the shared model's activities.
         */
        private List<GetSocialActivity> state = new ArrayList<>();

        protected ActivityListPresenterBase(final PostActivityTarget target) {
            this.target = target;
        }

        public abstract void loadActivities();

        public abstract void postActivity(ActivityContent activityContent);

        public abstract void openSource();

        public abstract void likeActivity();

        public abstract GetSocialActivity getActivity();

        public abstract void onActivityDeleted(GetSocialActivity activity);

        protected abstract boolean handleError(GetSocialError error);

        protected abstract PagingQuery<ActivitiesQuery> createQuery();

        /**
         * A listed activity is gone: it leaves the list.
         */
        public void onActivityRemoved(final GetSocialActivity activity) {
            items.remove(activity);
        }

        @Override
        protected void onStart() {
            // The parent is shown first, then the source is opened, then the list load starts.
            view().showActivity(getActivity());
            openSource();
            loadActivities();
        }

        public final boolean hasMore() {
            // Example: after a page whose result cursor is empty, hasMore is false and loadMore
            // returns at once.
            return !nextCursor.isEmpty();
        }

        public final void loadMore() {
            if (!hasMore()) {
                return;
            }
            // next(nextCursor) asks for the page after the last one. The new cursor is stored
            // before the entries are appended.
            Communities.getActivities(createQuery().next(nextCursor), result -> {
                nextCursor = result.nextCursor();
                items.append(result.getEntries());
                view().hideLoading();
            }, error -> {
                // The subclass may take the error. Only if it does not are loading stopped and the
                // error shown.
                if (!handleError(error)) {
                    view().hideLoading();
                    view().showLoadError(error);
                }
            });
        }

        /**
         * Likes or unlikes a listed activity at once, and puts it back if the server refuses.
         */
        public final void toggleLike(final GetSocialActivity activity) {
            final GetSocialActivity toggled = ActivityTargetMapper.map(activity);
            // The toggled copy is shown at once, so success needs no further step.
            items.replace(toggled);
            final boolean liked = activity.getMyReactions().contains("like");
            final FailureCallback onError = error -> {
                // list.contains compares with equals. The old activity comes back only while the
                // toggled copy is still listed.
                if (items.contains(toggled)) {
                    items.replace(activity);
                }
                onActivityError(activity, error);
            };
            if (liked) {
                Communities.removeReaction("like", activity.getId(), () -> {
                }, onError);
            } else {
                Communities.addReaction("like", activity.getId(), () -> {
                }, onError);
            }
        }

        public final void reportActivity(final GetSocialActivity activity, final ReportingReason reason) {
            Communities.reportActivity(activity.getId(), reason, "", () -> {
            }, error -> onActivityError(activity, error));
        }

        /**
         * Deletes the parent (onActivityDeleted) or a listed activity (onActivityRemoved).
         */
        public final void deleteActivity(final GetSocialActivity activity) {
            Communities.removeActivities(RemoveActivitiesQuery.activities(activity.getId()), () -> {
                // Matching the parent's id decides between the parent's own handling and dropping
                // one row.
                if (activity.getId().equals(getActivity().getId())) {
                    onActivityDeleted(activity);
                } else {
                    onActivityRemoved(activity);
                }
            }, error -> onActivityError(activity, error));
        }

        /**
         * The activities of the model the presenter shares.
         */
        protected final void setState(final List<GetSocialActivity> state) {
            this.state = state;
        }

        public final List<GetSocialActivity> getState() {
            return state;
        }

        public final PostActivityTarget getTarget() {
            return target;
        }

        protected final ActivityListView view() {
            // Before a host is attached, calls go to DETACHED and do nothing, as every proxy call
            // returns null and all view methods are void.
            return getHost() == null ? DETACHED : getHost();
        }

        protected final Items items() {
            return items;
        }

        /**
         * Errors every screen treats alike: 208 (already done) is only shown.
         */
        protected final boolean handleCommonError(final GetSocialError error) {
            if (error.getCode() == 208) {
                view().showError(error);
                return true;
            }
            return false;
        }

        // 207 on a listed activity: it is gone from the server, so it leaves the list (the screen stays).
        private void onActivityError(final GetSocialActivity activity, final GetSocialError error) {
            // A 207 on the parent falls through to handleError and the 208 rule instead.
            if (error.getCode() == 207 && !activity.getId().equals(getActivity().getId())) {
                onActivityRemoved(activity);
                view().showLoadError(error);
            } else if (!handleError(error) && !handleCommonError(error)) {
                view().showError(error);
            }
        }

        /**
         * The listed activities; every change is shown.
         */
        public final class Items {
            private final List<GetSocialActivity> list = new ArrayList<>();

            public void append(final List<GetSocialActivity> activities) {
                list.addAll(activities);
                // The view gets a copy, so it never holds the list that this class changes.
                view().showActivities(new ArrayList<>(list));
            }

            public void prepend(final List<GetSocialActivity> activities) {
                list.addAll(0, activities);
                view().showActivities(new ArrayList<>(list));
            }

            boolean contains(final GetSocialActivity activity) {
                return list.contains(activity);
            }

            void replace(final GetSocialActivity activity) {
                // Every entry with the id is replaced, not only the first.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(activity.getId())) {
                        list.set(i, activity);
                    }
                }
                view().showActivities(new ArrayList<>(list));
            }

            void remove(final GetSocialActivity activity) {
                // Runs backwards so that removing index i does not shift the entries still to be
                // checked. Example: a, b, a' with a's id loses a' at 2, keeps b, then loses a at
                // 0.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getId().equals(activity.getId())) {
                        list.remove(i);
                    }
                }
                view().showActivities(new ArrayList<>(list));
            }
        }
    }
}
