/*
 * Sits between CommentsPresenter and CommentsViewImpl for one parent activity and its comments.
 * The presenter's results arrive through the ActivityListView methods and go on to the view. The
 * view's input, suggestion and load-more calls come in through the Presenter interfaces and go on
 * to the presenter. Row taps go to RowActions, and header taps go through HeaderActions to the
 * same RowActions with the parent. The class keeps the last comment list, the id of the open media
 * preview and the start of the page being loaded, and it feeds AuthorPresenter and TagPresenter,
 * whose answers come back through the listener methods.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.core.AppInfo;
import im.getsocial.sdk.internal.core.app.AppInfoProvider;
import im.getsocial.sdk.internal.core.di.Inject;
import im.getsocial.sdk.ui.MentionClickListener;
import im.getsocial.sdk.ui.communities.AbstractActivitiesViewBuilder;
import im.getsocial.sdk.ui.communities.ActivityFeedViewBuilder;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItemsListener;
import im.getsocial.sdk.ui.communities.activities.authors.AuthorPresenter;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities.tags.TagListener;
import im.getsocial.sdk.ui.communities.activities.tags.TagPresenter;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract;
import im.getsocial.sdk.ui.communities.internal.activities.ActivityListPresenter.ActivityListView;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;
import im.getsocial.sdk.ui.internal.views.InputContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments screen's host: passes the presenter's results to the view, and what the user does
 * with the parent (the header) and the comments (the rows) to the presenter.
 */
class CommentsPresenterState extends Mvp.PresenterViewHost<CommentsViewImpl, CommentsPresenter>
        implements ActivityListView, CommentsContract.Presenter, InputContainer.Presenter,
        AbstractActivitiesViewBuilder.Host, ActivityItemsListener, TagListener {
    /**
     * May be null, and getTitle then uses the localized comments title.
     */
    private final String category;
    /**
     * One instance serves the rows and, through HeaderActions, the header.
     */
    private final RowActions actions = new RowActions();
    private final AuthorPresenter authorPresenter = new AuthorPresenter(this);
    private final TagPresenter tagPresenter;
    /**
     * Injected and read in start, so it must be set by then.
     */
    @Inject AppInfoProvider appInfoProvider;
    private MentionClickListener mentionClickListener;
    /**
     * The last list from showActivities; loadMore, hideLoading and onActivityPosted count or index
     * it, and find searches it.
     */
    private List<GetSocialActivity> comments = new ArrayList<>();
    /** The activity whose media preview is open, if any. */
    private String previewId;
    /** The position the page being loaded starts at, -1 when none is. */
    private int pageStart = -1;

    CommentsPresenterState(final CommentsViewImpl view, final CommentsPresenter presenter, final String category) {
        super(view, presenter);
        this.category = category;
        // Needs the presenter's target, so it is made here rather than at the field.
        tagPresenter = new TagPresenter(this, presenter.getTarget());
        // The rows take the actions when the view is built.
        view.setCallbacks(actions);
    }

    /** The category, when the app gives one, is the screen's title. */
    @Override
    protected String getTitle() {
        return category == null ? localization.getStrings().commentsTitle : category;
    }

    @Override
    public void setMentionClickListener(final MentionClickListener listener) {
        mentionClickListener = listener;
    }

    @Override
    public void start() {
        // Listeners are set and the suggestions seeded before super.start. The app shortcut and
        // the current user are added first, and AuthorPresenter keeps insertion order, so they
        // lead every suggestion list they match.
        view().setActivityListener(new HeaderActions());
        view().getAuthorsProvider().setOnRequest(this::requestAuthors);
        view().getTagsProvider().setOnRequest(this::requestTags);
        final AppInfo app = appInfoProvider.getAppInfo();
        authorPresenter.addItem(new ActivityItem(MentionClickListener.APP_SHORTCUT, app.getName(), app.getIconUrl()));
        authorPresenter.addItem(new ActivityItem(GetSocial.getCurrentUser()));
        // Authors of the shared model's activities are known too.
        for (GetSocialActivity activity : presenter().getState()) {
            authorPresenter.showUser(activity.getAuthor());
        }
        super.start();
    }

    @Override
    protected void stop() {
        // Stopping only closes a media preview that may be open.
        view().dismissMediaPreview();
    }

    // Results of the presenter.

    @Override
    public void showActivity(final GetSocialActivity activity) {
        // The parent's author joins the suggestions, and a preview open on the parent is refreshed
        // with the new data.
        authorPresenter.showUser(activity.getAuthor());
        view().setActivity(activity);
        if (activity.getId().equals(previewId)) {
            view().updateMediaPreview(activity);
        }
    }

    @Override
    public void showActivities(final List<GetSocialActivity> activities) {
        // Every author in the new list joins the suggestions.
        comments = activities;
        for (GetSocialActivity activity : activities) {
            authorPresenter.showUser(activity.getAuthor());
        }
        view().setActivities(activities);
        // A preview on a comment is looked up in the new list: if the comment is gone, the preview
        // is dismissed and forgotten; otherwise it is refreshed. A preview on the parent is left
        // to showActivity.
        if (previewId != null && !previewId.equals(presenter().getActivity().getId())) {
            final GetSocialActivity shown = find(previewId);
            if (shown == null) {
                view().dismissMediaPreview();
                previewId = null;
            } else {
                view().updateMediaPreview(shown);
            }
        }
    }

    @Override
    public void hideLoading() {
        // The load-more control is shown only while the presenter has more pages.
        view().setLoadMoreVisible(presenter().hasMore());
        // After a load more, the first of the page just loaded is brought into view.
        if (pageStart >= 0 && comments.size() > pageStart) {
            view().scrollToActivity(comments.get(pageStart).getId());
        }
        // Cleared so that a later hideLoading that follows no load more doesn't scroll.
        pageStart = -1;
    }

    @Override
    public void showLoadError(final GetSocialError error) {
        onError(error);
    }

    @Override
    public void onActivityPosted() {
        // The input, disabled in postActivity, is enabled again and emptied.
        view().setInputEnabled(true);
        view().clearInput();
        // Brings the first comment of the list into view.
        view().scrollToActivity(comments.get(0).getId());
    }

    @Override
    public void showPostError(final GetSocialError error) {
        // The input is enabled again so the text can be sent once more.
        view().setInputEnabled(true);
        onError(error);
    }

    @Override
    public void showSource(final FeedPermissions source) {
        view().setCommentPermission(source);
    }

    /** 207: the parent is gone, so the screen closes. */
    @Override
    public void showError(final GetSocialError error) {
        onError(error);
        // Any other error is only reported and leaves the screen open.
        if (error.getCode() == 207) {
            close();
        }
    }

    // What the user does.

    @Override
    public void postActivity(final ActivityContent content) {
        // Disabled until onActivityPosted or showPostError, so the same text can't be sent twice
        // while a post is on its way.
        view().setInputEnabled(false);
        presenter().postActivity(content);
    }

    @Override
    public void loadMore() {
        // The count before the request is where the new page will start in hideLoading.
        pageStart = comments.size();
        presenter().loadMore();
    }

    @Override
    public void onItemPicked(final Object item) {
        // Anything that is not an ActivityItem is cast to AnnouncementItem; either way, the
        // suggestion overlay is then removed.
        if (item instanceof ActivityItem) {
            view().getAuthorsProvider().pick((ActivityItem) item);
        } else {
            view().getTagsProvider().pick((AnnouncementItem) item);
        }
        view().removeOverlay();
    }

    private void requestAuthors(final String prefix) {
        // A null prefix ends the suggestion and removes the list; otherwise the answer returns
        // through onAuthorsChanged.
        if (prefix == null) {
            view().removeAuthors();
        } else {
            authorPresenter.selectAuthor(prefix);
        }
    }

    private void requestTags(final String prefix) {
        // Same rule as requestAuthors, with matches coming back through onTagsChanged.
        if (prefix == null) {
            view().removeTags();
        } else {
            tagPresenter.selectTag(prefix);
        }
    }

    @Override
    public void onAuthorsChanged(final List<ActivityItem> authors) {
        // No match removes the list rather than showing an empty one.
        if (authors.isEmpty()) {
            view().removeAuthors();
        } else {
            view().setAuthors(authors);
        }
    }

    @Override
    public void onUpdateError(final GetSocialError error) {
        onError(error);
    }

    @Override
    public void onTagsChanged(final List<String> tags) {
        // Each tag string becomes an AnnouncementItem, and an empty result removes the list.
        final List<AnnouncementItem> items = new ArrayList<>();
        for (String tag : tags) {
            items.add(new AnnouncementItem(tag));
        }
        if (items.isEmpty()) {
            view().removeTags();
        } else {
            view().setTags(items);
        }
    }

    @Override
    public void onLoadError(final GetSocialError error) {
        onError(error);
    }

    /**
     * Linear search of the last comment list by id; returns null when the id is absent.
     */
    private GetSocialActivity find(final String id) {
        for (GetSocialActivity activity : comments) {
            if (activity.getId().equals(id)) {
                return activity;
            }
        }
        return null;
    }

    private void openFeed(final ActivitiesQuery query) {
        // Opens a new feed over the host's activity and carries the same mention listener over to
        // it.
        ActivityFeedViewBuilder.create(query).setMentionClickListener(mentionClickListener).show(getHostActivity());
    }

    /** What the user does with the parent or a comment. */
    private class RowActions extends ActivityFeedContract.ViewBase.ViewAdapterBase {
        @Override
        public void onActivityClicked(final GetSocialActivity activity) {
            // Only activities with attachments open a preview; the id is kept so that later lists
            // can refresh or dismiss it.
            if (!activity.getAttachments().isEmpty()) {
                previewId = activity.getId();
                view().showMediaPreview(activity);
            }
        }

        @Override
        public void onLikeClicked(final GetSocialActivity activity) {
            // The parent is matched by id and liked through likeActivity, while comments go
            // through toggleLike.
            if (activity.getId().equals(presenter().getActivity().getId())) {
                presenter().likeActivity();
            } else {
                presenter().toggleLike(activity);
            }
        }

        @Override
        public void onAuthorClicked(final User user) {
            openFeed(ActivitiesQuery.inApp().byUser(user.getId()));
        }

        @Override
        public void onActivityReported(final GetSocialActivity activity) {
            // The activity is captured, so the picked reason is reported for the row that was
            // tapped.
            view().showReportOptions(reason -> presenter().reportActivity(activity, reason));
        }

        @Override
        public void onActivityDeleted(final GetSocialActivity activity) {
            // The activity is deleted only after the user confirms the dialog.
            view().showConfirmDialog(localization.getStrings().delete, () -> presenter().deleteActivity(activity));
        }

        @Override
        public void onMentionClicked(final Mention mention) {
            // Without a listener from the app, mention taps are ignored.
            if (mentionClickListener != null) {
                mentionClickListener.onMentionClicked(mention);
            }
        }

        @Override
        public void onTagClicked(final String tag) {
            // A tag opens an app-wide feed of that tag, just as an author, above, opens an
            // app-wide feed of that user.
            openFeed(ActivitiesQuery.inApp().withTag(tag));
        }
    }

    /** The header's events are the row actions on the parent. */
    private class HeaderActions extends ActivityContainerView.OnActivityEventListener {
        /**
         * Each header event reads the presenter's current parent at tap time, so it follows
         * updates.
         */
        @Override
        public void onActivityClicked() {
            actions.onActivityClicked(presenter().getActivity());
        }

        @Override
        public void onLikeClicked() {
            actions.onLikeClicked(presenter().getActivity());
        }

        @Override
        public void onAuthorClicked() {
            actions.onAuthorClicked(presenter().getActivity().getAuthor());
        }

        @Override
        public void onActivityReported() {
            actions.onActivityReported(presenter().getActivity());
        }

        @Override
        public void onActivityDeleted() {
            actions.onActivityDeleted(presenter().getActivity());
        }

        @Override
        public void onMentionClicked(final Mention mention) {
            actions.onMentionClicked(mention);
        }

        @Override
        public void onTagClicked(final String tag) {
            actions.onTagClicked(tag);
        }
    }
}
