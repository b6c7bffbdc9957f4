/*
 * Shows one activity as a list header with its comments below, an input bar for writing new
 * comments, and a suggestion overlay for authors and tags. createView must run first to build the
 * list; initViews then finds the input bar, builds the adapter over the shared activities list and
 * adds the header. setActivities refills that same list in place and notifies the adapter. Author
 * and tag suggestions go into one overlay that is created on demand, and picks are sent to the
 * presenter's onItemPicked. Report, confirm and media preview dialogs pass the user's choices back
 * through callbacks supplied by the caller.
 */
package im.getsocial.sdk.ui.communities.activities;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItemView;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItemView;
import im.getsocial.sdk.ui.communities.activities.media.MediaPreviewDialog;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemViewFactory;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemView;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemsOverlay;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.ButtonStyle;
import im.getsocial.sdk.ui.internal.data.ItemProvider;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.InputContainer;
import im.getsocial.sdk.ui.internal.views.LoadingIndicator;
import im.getsocial.sdk.ui.internal.views.OverscrollingListView;

import java.util.ArrayList;
import java.util.List;

class CommentsViewImpl extends CommentsContract.ViewBase {
    /**
     * The adapter is built over this exact list instance, so it is only cleared and refilled,
     * never reassigned.
     */
    private final List<GetSocialActivity> activities = new ArrayList<>();
    private OverscrollingListView listView;
    private ArrayAdapter<GetSocialActivity> adapter;
    private InputContainer inputContainer;
    private ActivityContainerView activityContainer;
    private ActivityFeedContract.ViewBase.ViewAdapterBase callbacks;
    private View loadMoreContainer;
    private ItemsOverlay itemListView;
    private MediaPreviewDialog mediaPreviewDialog;
    /**
     * Read by every row bind to build its FeedPermissions, so setActivity has to run before any
     * comment row is bound.
     */
    GetSocialActivity selectedActivity;

    @Override
    public final void setActivities(final List<GetSocialActivity> activities) {
        // Clearing and refilling the shared list, then notifying, is what makes the adapter redraw
        // with the new comments.
        this.activities.clear();
        this.activities.addAll(activities);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void clearInput() {
        inputContainer.clear();
    }

    @Override
    public final void setInputEnabled(final boolean enabled) {
        inputContainer.setInputEnabled(enabled);
    }

    @Override
    public final void setCallbacks(final ActivityFeedContract.ViewBase.ViewAdapterBase viewCallbacks) {
        this.callbacks = viewCallbacks;
    }

    @Override
    public final void clearListSelection() {
        listView.clearChoices();
    }

    @Override
    public final void showReportOptions(final ActivityFeedContract.ViewBase.ReportCallback callback) {
        getDialogBuilder()
                .setItems(new CharSequence[]{localization.getStrings().reportSpam, localization.getStrings().reportInappropriate}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The index follows the order of the items array: 0 is spam and 1 is
                        // inappropriate content. Any other index reports nothing, but the dialog
                        // is still dismissed.
                        switch (which) {
                            case 0: {
                                callback.onReport(ReportingReason.SPAM);
                                break;
                            }
                            case 1: {
                                callback.onReport(ReportingReason.INAPPROPRIATE_CONTENT);
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(localization.getStrings().cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public final void showConfirmDialog(final String text, final ActivityFeedContract.ViewBase.ActionCallback callback) {
        getDialogBuilder()
                .setItems(new CharSequence[]{text}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The dialog has a single item, so index 0 is the only tap that runs the
                        // action. Cancel only closes the dialog.
                        switch (which) {
                            case 0: {
                                callback.execute();
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(localization.getStrings().cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public final void setAuthors(final List<ActivityItem> authors) {
        // Author and tag suggestions share one overlay; each call replaces what it
        // shows.
        ensureOverlay().showItems(
                ActivityItemView.class,
                new ItemViewFactory() {
                    @Override
                    public final ItemView<ActivityItem> createItemView() {
                        return new ActivityItemView(getContext());
                    }

                    @Override
                    public final void onItemClicked(final Object item) {
                        ((CommentsContract.Presenter) getPresenter()).onItemPicked(item);
                    }
                },
                authors);
    }

    @Override
    public final void setTags(final List<AnnouncementItem> tags) {
        ensureOverlay().showItems(
                AnnouncementItemView.class,
                new ItemViewFactory() {
                    @Override
                    public final ItemView<AnnouncementItem> createItemView() {
                        return new AnnouncementItemView(getContext());
                    }

                    @Override
                    public final void onItemClicked(final Object item) {
                        ((CommentsContract.Presenter) getPresenter()).onItemPicked(item);
                    }
                },
                tags);
    }

    @Override
    public final void showMediaPreview(GetSocialActivity activity) {
        // Each call builds a fresh dialog and overwrites the old reference, so update and dismiss
        // only ever act on the latest one.
        mediaPreviewDialog = new MediaPreviewDialog();
        mediaPreviewDialog.setActivity(activity);
        // The preview gets the callbacks held at this moment, so its actions go to the same
        // handler as the feed rows.
        mediaPreviewDialog.setActions(callbacks);
        mediaPreviewDialog.show(getActivity().getHostActivity().getFragmentManager(), "MediaPreview");
    }

    @Override
    public final void updateMediaPreview(GetSocialActivity activity) {
        // Does nothing unless a preview exists and is still open, so a refresh after the user has
        // closed it is dropped.
        if (hasMediaPreview()) {
            mediaPreviewDialog.setActivity(activity);
            mediaPreviewDialog.refresh();
        }
    }


    @Override
    public final void dismissMediaPreview() {
        if (hasMediaPreview()) {
            mediaPreviewDialog.dismiss();
            // Dropping the reference makes later updates no-ops until showMediaPreview opens a new
            // one.
            mediaPreviewDialog = null;
        }
    }

    @Override
    public final void removeAuthors() {
        // Only removes the overlay while it holds this kind, so clearing author suggestions
        // leaves a tag list open.
        if (itemListView != null && itemListView.isShowingItemsOf(ActivityItemView.class)) {
            removeOverlay();
        }
    }

    @Override
    public final void removeTags() {
        // Same guard as removeAuthors: an author list that is showing stays open when tag
        // suggestions are cleared.
        if (itemListView != null && itemListView.isShowingItemsOf(AnnouncementItemView.class)) {
            removeOverlay();
        }
    }

    @Override
    public final void removeOverlay() {
        ((ViewGroup) getContainer()).removeView(itemListView);
        // Nulling the field makes the next setAuthors or setTags build and attach a fresh overlay.
        itemListView = null;
    }

    @Override
    public final ItemProvider<ActivityItem> getAuthorsProvider() {
        return inputContainer.getActivityItemProvider();
    }

    @Override
    public final ItemProvider<AnnouncementItem> getTagsProvider() {
        return inputContainer.getAnnouncementItemProvider();
    }

    @Override
    public final void showLoading() {
        // The loading indicator lives inside the suggestion overlay, so with no overlay attached
        // this call does nothing.
        if (itemListView != null) {
            LoadingIndicator.show(itemListView);
        }
    }

    @Override
    public final void hideLoading() {
        if (itemListView != null) {
            LoadingIndicator.hide(itemListView);
        }
    }

    @Override
    public final void setCommentPermission(FeedPermissions permissions) {
        // Without the COMMENT permission the whole input bar is GONE, so it also stops taking up
        // layout space.
        inputContainer.setVisibility(permissions.hasPermission(CommunitiesAction.COMMENT)
                ? View.VISIBLE
                : View.GONE);
    }

    // Creates the overlay list on first use and attaches it to the container.
    private ItemsOverlay ensureOverlay() {
        if (itemListView == null) {
            // Styling is applied only here, once, when the overlay is created. Later calls reuse
            // the overlay as it is.
            itemListView = new ItemsOverlay(getContext());
            ((ViewGroup) getContainer()).addView(itemListView);
            ViewStyler.create(getContext()).applyItemLayout(itemListView, false);
        }
        return itemListView;
    }

    private boolean hasMediaPreview() {
        return mediaPreviewDialog != null && mediaPreviewDialog.isOpen();
    }

    @Override
    public final void setActivity(GetSocialActivity activity) {
        selectedActivity = activity;
        // The header view shows the same activity that rows read from selectedActivity.
        activityContainer.setActivity(activity);
    }

    @Override
    public final void setActivityListener(ActivityContainerView.OnActivityEventListener listener) {
        activityContainer.setOnActivityEventListener(listener);
    }

    @Override
    public final void setLoadMoreVisible(final boolean visible) {
        // GONE instead of INVISIBLE lets the header shrink when there is nothing more to load.
        loadMoreContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void scrollToEnd() {
        // The header takes position 0, so activities.size() is the position of the last comment.
        // With 3 comments at positions 1 to 3, this selects position 3.
        listView.setSelection(activities.size());
    }

    @Override
    public final void scrollToActivity(final String activityId) {
        // Position 0 is the header, so list items are shifted by one.
        for (int i = 0; i < activities.size(); i++) {
            // Stops at the first matching id. If nothing matches, the scroll position is left
            // unchanged. With a match at index 2, the list selects position 3.
            if (activityId.equals(activities.get(i).getId())) {
                listView.setSelection(i + 1);
                break;
            }
        }
    }

    @Override
    public final View createView(final ViewGroup root) {
        final View contentView = LayoutInflater
                .from(getContext())
                .inflate(
                        R.layout.contentview_comments,
                        root);

        // The list is built in code and placed into the layout's FrameLayout placeholder.
        // initViews relies on it already existing.
        listView = new OverscrollingListView(getContext(), null, null);
        ((FrameLayout) contentView.findViewById(R.id.list_view_comments)).addView(listView);

        return contentView;
    }

    @Override
    public final void initViews() {
        inputContainer = findView(R.id.post_comment_container, InputContainer.class);
        // The input bar talks to the presenter directly, so this view does not relay the text it
        // sends.
        inputContainer.setPresenter(getPresenter());
        inputContainer.setHint(localization.getStrings().commentHint);
        inputContainer.setBackgroundColor(AppTheme.getInstance().getConfig().elements().inputContainer().backgroundColor().argb());
        ViewStyler.create(getContext()).applyHeader(inputContainer);

        // The adapter gets the callbacks field value at this point, so setCallbacks must be called
        // before initViews or the rows will not receive it.
        adapter = new ActivityFeedAdapter(getContext(), activities, callbacks) {
            @Override
            protected final void onBindView(final ActivityContainerView view) {
                view.setBackgroundColor(AppTheme.getInstance().getConfig().elements().listItem().backgroundColor().argb());
                // Rows are drawn in comment mode, while the header activity uses header mode.
                view.setCommentMode();
                // Rows and the header both cap text at 100 lines.
                view.setMaxLines(100);
                // Every row takes its permissions from the parent activity's source, not from its
                // own comment.
                view.setSource(new FeedPermissions(selectedActivity.getSource()));
            }
        };

        // The header goes in before setAdapter, an order that older Android ListView versions
        // required. It is also why list positions are shifted by one.
        listView.addHeaderView(inflateHeaderView());

        listView.setAdapter(adapter);
        // A transparent selector drops the default press highlight on rows.
        listView.setSelector(new ColorDrawable(0));

        // Load more starts hidden. This works only because inflateHeaderView, called above, has
        // already set loadMoreContainer.
        setLoadMoreVisible(false);
    }

    private View inflateHeaderView() {
        final View headerView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.header_comments_view, null);

        activityContainer = headerView.findViewById(R.id.header_activity_post_view);
        activityContainer.setHeaderMode();
        // The header text uses the same 100-line cap as the rows.
        activityContainer.setMaxLines(100);

        AssetButton loadMoreButton = headerView.findViewById(R.id.load_more_button);
        loadMoreButton.setText(localization.getStrings().loadMore);
        // The content description repeats the label so screen readers announce the button.
        loadMoreButton.setContentDescription(localization.getStrings().loadMore);
        loadMoreButton.setFocusable(true);
        ButtonStyle style = AppTheme.getInstance().getConfig().elements().loadMoreButton();
        ViewStyler.create(getContext()).applyButtonStyle(loadMoreButton, style);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Calls the base class loadMore; visibility is changed only through
                // setLoadMoreVisible.
                loadMore();
            }
        });

        loadMoreContainer = headerView.findViewById(R.id.load_more_button_container);
        // Uses the list item background so the load more strip matches the comment rows below it.
        loadMoreContainer.setBackgroundColor(AppTheme.getInstance().getConfig().elements().listItem().backgroundColor().argb());

        return headerView;
    }
}
