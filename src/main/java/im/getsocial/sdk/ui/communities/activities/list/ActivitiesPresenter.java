/*
 * Runs the activity feed screen. It keeps the feed's activities in a model keyed by id and passes
 * the inner presenter's load, post and permission results to the view. It also turns row taps and
 * input typing into server calls or new screens. Every model change comes back through
 * onItemsLoaded, which redraws the rows and keeps an open media preview in step. A like toggle, a
 * deletion, or a change made on a comments screen that was given the same model therefore all
 * reach the view by one path. The input's author and tag suggestions are joined in start and
 * answered through the listener methods.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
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
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.communities.activities.model.ListModelBase;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities.tags.TagListener;
import im.getsocial.sdk.ui.communities.activities.tags.TagPresenter;
import im.getsocial.sdk.ui.communities.activities.util.ActivityTargetMapper;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.internal.views.InputContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's host: it owns the activities shown (the model the comments screen shares), passes the
 * presenter's results to the view and handles what the user does in the rows and the input.
 */
public class ActivitiesPresenter extends Mvp.PresenterViewHost<ActivitiesContract.AbstractView, ActivitiesContract.AbstractPresenter>
        implements ActivitiesContract.Callbacks, InputContainer.Presenter, AbstractActivitiesViewBuilder.Host,
        ActivityListModel.ListModelCallbacks<GetSocialActivity>, ActivityItemsListener, TagListener {
    /**
     * Reaction name used for likes, both when reading the user's reactions and when adding or
     * removing one.
     */
    private static final String LIKE = "like";

    /**
     * Keyed by activity id, so a put of a newer copy replaces the row in place instead of adding
     * one. get and remove also work with any copy that has the same id.
     */
    private final ActivityListModel<String, GetSocialActivity> model = new ListModelBase<String, GetSocialActivity>() {
        @Override
        protected final String getKey(GetSocialActivity activity) {
            return activity.getId();
        }
    };
    /**
     * Gets this host as its listener, so its results come back through onAuthorsChanged and
     * onUpdateError.
     */
    private final AuthorPresenter authorPresenter = new AuthorPresenter(this);
    /**
     * Built in the constructor because it needs presenter.target.
     */
    private final TagPresenter tagPresenter;
    /**
     * Injected and read in start for the app shortcut's name and icon, so it must be set before
     * start runs.
     */
    @Inject AppInfoProvider appInfoProvider;
    /**
     * Handed on to feeds and comment screens opened from here. It may be null, in which case
     * mention taps do nothing.
     */
    private MentionClickListener mentionClickListener;
    /** The activity whose media preview is open, if any. */
    private String previewId;

    /**
     * Registering as the model's listener here means every later model change, including one made
     * from a comments screen, lands in onItemsLoaded. RowActions receives the row taps.
     */
    public ActivitiesPresenter(final ActivitiesContract.AbstractView view, final ActivitiesContract.AbstractPresenter presenter) {
        super(view, presenter);
        tagPresenter = new TagPresenter(this, presenter.target);
        model.setListener(this);
        view.setViewAdapter(new RowActions());
    }

    /**
     * Handed to screens that must change the same rows as this feed.
     */
    public ActivityListModel<String, GetSocialActivity> getModel() {
        return model;
    }

    @Override
    public void setMentionClickListener(final MentionClickListener listener) {
        this.mentionClickListener = listener;
    }

    @Override
    protected String getTitle() {
        return localization.getStrings().activityFeedTitle;
    }

    @Override
    public void start() {
        // The input exists once the view is shown, so its suggestions are joined here.
        view().getAuthorsProvider().setOnRequest(this::requestAuthors);
        view().getTagsProvider().setOnRequest(this::requestTags);
        final AppInfo app = appInfoProvider.getAppInfo();
        // The app shortcut is added first and the current user second, so both are offered before
        // any feed row has supplied an author.
        authorPresenter.addItem(new ActivityItem(MentionClickListener.APP_SHORTCUT, app.getName(), app.getIconUrl()));
        authorPresenter.addItem(new ActivityItem(GetSocial.getCurrentUser()));
        // Permissions are requested before content. refresh later repeats only loadContent,
        // without the permission request or the author seeding.
        presenter().updatePermissions();
        presenter().loadContent();
        super.start();
    }

    @Override
    public void onItemsLoaded(final List<GetSocialActivity> items) {
        // Each row's author is handed to authorPresenter before the view redraws.
        for (GetSocialActivity activity : items) {
            authorPresenter.showUser(activity.getAuthor());
        }
        view().setActivities(items);
        // The open preview follows its row and closes when the row goes.
        if (previewId != null) {
            // get returns null once the row's id has left the model, e.g. after a delete or a 207
            // error. Otherwise the preview is given the newest copy, such as one with a toggled
            // like.
            if (model.get(previewId) == null) {
                view().dismissMediaPreview();
                previewId = null;
            } else {
                view().updateMediaPreview(model.get(previewId));
            }
        }
    }

    // Results of the presenter.

    public void setSourceData(final FeedPermissions permissions) {
        view().setSourceData(permissions);
    }

    /** Called once a post has gone through. */
    public void hidePlaceholder() {
        view().hidePlaceholder();
        view().hideLoading();
        view().scrollToTop();
    }

    public void showLoadMoreError() {
        view().showLoadMoreError();
    }

    @Override
    public void onLoadingFinished() {
        // Only an empty model shows the placeholder. A non-empty one leaves the view as it is, and
        // hiding is left to hidePlaceholder.
        if (model.getState().isEmpty()) view().showPlaceholder();
    }

    @Override
    public void showLoadError(final GetSocialError error) {
        onError(error);
    }

    @Override
    public void showError(final GetSocialError error) {
        onError(error);
    }

    @Override
    public void showPostError(final GetSocialError error) {
        // The refreshing state that postActivity turned on is turned off before the error is
        // shown.
        view().setRefreshing(false);
        onError(error);
    }

    // What the user does.

    @Override
    public void postActivity(final ActivityContent content) {
        // Turned off again by showPostError if the post fails.
        view().setRefreshing(true);
        presenter().postActivity(content);
    }

    @Override
    public void loadMore() {
        presenter().loadMore();
    }

    @Override
    public void refresh() {
        presenter().loadContent();
    }

    @Override
    public void onAuthorItemClicked(final ActivityItem item) {
        // The picked author goes to the input's provider, then the suggestion list closes.
        view().getAuthorsProvider().pick(item);
        view().removeAuthors();
    }

    @Override
    public void onTagItemClicked(final AnnouncementItem item) {
        view().getTagsProvider().pick(item);
        view().removeTags();
    }

    private void requestAuthors(final String prefix) {
        // A null prefix closes the list. Any other prefix, the empty string included, starts an
        // author search.
        if (prefix == null) {
            view().removeAuthors();
        } else {
            authorPresenter.selectAuthor(prefix);
        }
    }

    private void requestTags(final String prefix) {
        // Same rule as requestAuthors: null closes the list, anything else starts a tag search.
        if (prefix == null) {
            view().removeTags();
        } else {
            tagPresenter.selectTag(prefix);
        }
    }

    @Override
    public void onAuthorsChanged(final List<ActivityItem> authors) {
        // An empty result closes the list rather than showing an empty overlay.
        if (authors.isEmpty()) {
            view().removeAuthors();
        } else {
            view().showAuthors(authors);
        }
    }

    @Override
    public void onUpdateError(final GetSocialError error) {
        onError(error);
    }

    @Override
    public void onTagsChanged(final List<String> tags) {
        // Tags arrive as plain strings and are wrapped so the overlay can show them.
        final List<AnnouncementItem> items = new ArrayList<>();
        for (String tag : tags) {
            items.add(new AnnouncementItem(tag));
        }
        if (items.isEmpty()) {
            view().removeTags();
        } else {
            view().showTags(items);
        }
    }

    @Override
    public void onLoadError(final GetSocialError error) {
        onError(error);
    }

    /** Shown at once; put back when the server refuses, unless the row has changed meanwhile. */
    private void toggleLike(final GetSocialActivity activity) {
        // The toggled copy is put at once, so the row, and through onItemsLoaded any open preview,
        // changes before the server answers.
        final GetSocialActivity toUpdate = ActivityTargetMapper.map(activity);
        model.put(toUpdate);
        final FailureCallback failure = error -> {
            // Compares by identity, not id: the old activity is put back only if the model still
            // holds this very copy. Example: two quick taps put copies A1 then A2. If the first
            // request fails, the model holds A2, so A2 stays.
            if (toUpdate == model.get(toUpdate.getId())) model.put(activity);
            handleActivityError(error, activity);
        };
        // The choice reads the reactions of the activity as tapped, before the toggle. The success
        // callbacks are empty because the model already shows the result.
        if (activity.getMyReactions().contains(LIKE)) {
            Communities.removeReaction(LIKE, activity.getId(), () -> { }, failure);
        } else {
            Communities.addReaction(LIKE, activity.getId(), () -> { }, failure);
        }
    }

    private void report(final GetSocialActivity activity, final ReportingReason reason) {
        // No extra text goes with the report; only a failure comes back to this screen.
        Communities.reportActivity(activity.getId(), reason, "", () -> { }, error -> handleActivityError(error, activity));
    }

    private void delete(final GetSocialActivity activity) {
        // The row is dropped only after the server confirms. remove works by id, so it also drops
        // a newer copy of the same activity.
        Communities.removeActivities(RemoveActivitiesQuery.activities(activity.getId()), () -> remove(activity), e -> handleActivityError(e, activity));
    }

    /** 207: the activity is gone, so its row goes too; any error is shown (208, already done, only that). */
    private void handleActivityError(final GetSocialError error, final GetSocialActivity activity) {
        if (error.getCode() == 207) remove(activity);
        onError(error);
    }

    /** A removal that empties the feed shows the placeholder, as a load that ends empty does. */
    private void remove(final GetSocialActivity activity) {
        model.remove(activity);
        // Runs after the model has already told the view, so the emptiness check sees the state
        // without this row.
        onLoadingFinished();
    }

    /** F7: opens the comments of the activity with this feed's model. */
    void openComments(final GetSocialActivity activity) {
        // The comments screen receives this model, so its changes to the activity reach the feed's
        // row.
        im.getsocial.sdk.ui.communities.activities.CommentsViewBuilder.create(presenter().target, activity, model)
                .setMentionClickListener(mentionClickListener).show(getHostActivity());
    }

    private void openFeed(final ActivitiesQuery query) {
        // Opens a new feed screen for the query, carrying the same mention listener.
        ActivityFeedViewBuilder.create(query).setMentionClickListener(mentionClickListener).show(getHostActivity());
    }

    /**
     * Row taps from the adapter. It is an inner class so it can reach this host's model, view and
     * presenter.
     */
    private class RowActions extends ActivityFeedAdapter.ActivityActions {
        @Override
        public void onActivityClicked(final GetSocialActivity activity) {
            // Only activities with attachments open a preview. previewId lets onItemsLoaded
            // refresh or close the preview later.
            if (!activity.getAttachments().isEmpty()) {
                previewId = activity.getId();
                view().showMediaPreview(activity);
            }
        }

        @Override
        public void onLikeClicked(final GetSocialActivity activity) {
            toggleLike(activity);
        }

        @Override
        public void onCommentClicked(final GetSocialActivity activity) {
            openComments(activity);
        }

        @Override
        public void onAuthorClicked(final User user) {
            // The author's feed is this feed's query narrowed to the user's id.
            openFeed(presenter().createQuery().getQuery().byUser(user.getId()));
        }

        @Override
        public void onActivityReported(final GetSocialActivity activity) {
            // The report is sent only once the user picks a reason in the dialog.
            view().showReportDialog(reason -> report(activity, reason));
        }

        @Override
        public void onActivityDeleted(final GetSocialActivity activity) {
            // Deletion waits for the user to confirm in the dialog.
            view().showConfirmDialog(localization.getStrings().delete, () -> delete(activity));
        }

        @Override
        public void onMentionClicked(final Mention mention) {
            // With no listener set, a mention tap does nothing.
            if (mentionClickListener != null) mentionClickListener.onMentionClicked(mention);
        }

        @Override
        public void onTagClicked(final String tag) {
            // The tag's feed is this feed's query narrowed to that tag.
            openFeed(presenter().createQuery().getQuery().withTag(tag));
        }
    }
}
