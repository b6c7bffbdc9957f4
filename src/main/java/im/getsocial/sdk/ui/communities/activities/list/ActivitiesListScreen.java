/*
 * Android view for a target's activity feed: an input container above a list with refresh and
 * load-more ends, an overlay for author or tag suggestions, report and confirm dialogs, and a
 * media preview. createView builds the widgets. initViews then wires them and creates the row
 * adapter, which setSourceData and showPlaceholder use. The feed permissions in sourceData arrive
 * later from the presenter. Until then, list refreshes are skipped and a placeholder request is
 * only remembered. Gestures and item clicks go back to the presenter, which must implement
 * ActivitiesContract.Callbacks.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter.ActivityActions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItemView;
import im.getsocial.sdk.ui.communities.activities.media.MediaPreviewDialog;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemView;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemViewFactory;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemsOverlay;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItemView;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.data.ItemProvider;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;
import im.getsocial.sdk.ui.internal.views.InputContainer;
import im.getsocial.sdk.ui.internal.views.LoadingIndicator;
import im.getsocial.sdk.ui.internal.views.OverscrollView;
import im.getsocial.sdk.ui.internal.views.OverscrollingListView;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListScreen extends ActivitiesContract.AbstractView {
    /**
     * Handed to the adapter in initViews, so it is refilled in place and never reassigned.
     */
    private final List<GetSocialActivity> activities = new ArrayList<>();
    private ItemsOverlay overlay;
    private FrameLayout container;
    /**
     * Package-private so ActivityFeedAdapter can read it when binding rows. It stays null until
     * setSourceData runs.
     */
    FeedPermissions sourceData;
    private ActivityActions viewAdapter;
    private OverscrollingListView listView;
    private im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter adapter;
    private InputContainer inputContainer;
    private MediaPreviewDialog mediaPreview;
    /**
     * Set when showPlaceholder runs before permissions are known, and consumed by setSourceData.
     */
    private boolean placeholderPending;

    @Override
    public final void setActivities(List<GetSocialActivity> activities) {
        // Clears and refills the list instead of replacing it, so the instance given to the
        // adapter stays current. Without permissions the adapter is not notified here, and
        // setSourceData notifies it later.
        this.activities.clear();
        this.activities.addAll(activities);
        if (this.sourceData != null) this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void hideLoading() {
        inputContainer.reset();
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        inputContainer.setLoading(refreshing);
    }

    @Override
    public final void setViewAdapter(ActivityActions viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    @Override
    public final void scrollToTop() {
        // Posted so the scroll runs on a later pass of the UI thread, not during this call.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollToTop();
            }
        });
    }

    @Override
    public final void showReportDialog(final im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract.ViewBase.ReportCallback reportCallback) {
        getDialogBuilder()
                .setItems(new CharSequence[]{localization.getStrings().reportSpam, localization.getStrings().reportInappropriate}, (dialog, which) -> {
                    // Indexes follow the item order above: 0 is spam and 1 is inappropriate
                    // content. Any other index, like Cancel, only closes the dialog without
                    // calling reportCallback.
                    switch (which) {
                        case 0:
                            reportCallback.onReport(ReportingReason.SPAM);
                            break;
                        case 1:
                            reportCallback.onReport(ReportingReason.INAPPROPRIATE_CONTENT);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }).setNegativeButton(localization.getStrings().cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public final void showConfirmDialog(String text, final im.getsocial.sdk.ui.communities.activities2.ActivityFeedContract.ViewBase.ActionCallback actionCallback) {
        getDialogBuilder()
                .setItems(new CharSequence[]{text}, (dialog, which) -> {
                    // The single item has index 0, so tapping it runs the action. Cancel closes
                    // the dialog without running it.
                    if (which == 0) actionCallback.execute();
                    dialog.dismiss();
                }).setNegativeButton(localization.getStrings().cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public final void showAuthors(List<ActivityItem> authors) {
        // Uses the existing overlay or creates one. Clicks go to the presenter, cast to
        // ActivitiesContract.Callbacks.
        getOrCreateOverlay().showItems(ActivityItemView.class, new ItemViewFactory() {
            @Override
            public final ItemView<ActivityItem> createItemView() {
                return new ActivityItemView(getContext());
            }

            @Override
            public final void onItemClicked(Object item) {
                ((ActivitiesContract.Callbacks) getPresenter())
                        .onAuthorItemClicked((ActivityItem) item);
            }
        }, authors);
    }

    @Override
    public final void showTags(List<AnnouncementItem> tags) {
        getOrCreateOverlay().showItems(AnnouncementItemView.class, new ItemViewFactory() {
            @Override
            public final ItemView<AnnouncementItem> createItemView() {
                return new AnnouncementItemView(getContext());
            }

            @Override
            public final void onItemClicked(Object item) {
                ((ActivitiesContract.Callbacks) getPresenter())
                        .onTagItemClicked((AnnouncementItem) item);
            }
        }, tags);
    }

    @Override
    public final void showMediaPreview(GetSocialActivity activity) {
        // Each call makes a new dialog and points the field at it, so update and dismiss act only
        // on the latest preview. It gets viewAdapter, so its actions reach the same handlers as
        // the rows.
        mediaPreview = new MediaPreviewDialog();
        mediaPreview.setActivity(activity);
        mediaPreview.setActions(viewAdapter);
        mediaPreview.show(getActivity().getHostActivity().getFragmentManager(), "MediaPreview");
    }

    @Override
    public final void updateMediaPreview(GetSocialActivity activity) {
        // Does nothing when no preview exists or it is already closed.
        if (hasMediaPreview()) {
            mediaPreview.setActivity(activity);
            mediaPreview.refresh();
        }
    }

    @Override
    public final void dismissMediaPreview() {
        if (hasMediaPreview()) {
            mediaPreview.dismiss();
            mediaPreview = null;
        }
    }

    @Override
    public final void removeAuthors() {
        // Removes the overlay only when it holds author suggestions, so a tag overlay
        // stays.
        if (overlay != null && overlay.isShowingItemsOf(ActivityItemView.class)) removeOverlay();
    }

    @Override
    public final void removeTags() {
        if (overlay != null && overlay.isShowingItemsOf(AnnouncementItemView.class)) removeOverlay();
    }

    @Override
    public final void removeOverlay() {
        // Clearing the field lets getOrCreateOverlay add a fresh overlay next time. Until then,
        // the loading indicator and the remove calls do nothing.
        container.removeView(overlay);
        overlay = null;
    }

    @Override
    public final ItemProvider<ActivityItem> getAuthorsProvider() {
        // Suggestions for both overlays come from the input container's providers.
        return inputContainer.getActivityItemProvider();
    }

    @Override
    public final ItemProvider<AnnouncementItem> getTagsProvider() {
        return inputContainer.getAnnouncementItemProvider();
    }

    @Override
    public final void showLoadingIndicator() {
        // The indicator is drawn only over a showing overlay, so without one the call does
        // nothing.
        if (overlay != null) LoadingIndicator.show(overlay);
    }

    @Override
    public final void hideLoadingIndicator() {
        if (overlay != null) LoadingIndicator.hide(overlay);
    }

    /**
     * Must run after initViews, since it notifies the adapter without a null check. Rows bound
     * afterwards read the new permissions through ActivityFeedAdapter.
     */
    @Override public final void setSourceData(FeedPermissions sourceData) {
        this.sourceData = sourceData;
        adapter.notifyDataSetChanged();
        // With POST permission the input box becomes the list header. Either way a placeholder
        // requested before permissions were known is shown now, if the feed is still empty.
        if (this.sourceData.hasPermission(CommunitiesAction.POST)) {
            listView.setHeader(inputContainer);
        }
        if (activities.isEmpty() && placeholderPending) {
            showPlaceholder();
            placeholderPending = false;
        }
    }

    @Override
    public final View createView(ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to it and returns the parent, so
        // root is the parent and the container is found inside it. The list is the container's
        // first child, added before any overlay.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.contentview_activities, parent);
        inputContainer = new InputContainer(getContext());
        listView = new OverscrollingListView(getContext(), new TopOverscrollView(getContext()), new BottomOverscrollView(getContext()));
        container = root.findViewById(R.id.container_activities);
        container.addView(listView);
        return root;
    }

    @Override
    public final void initViews() {
        // Needs the presenter and view adapter set first. The adapter is built with the
        // viewAdapter value held at this moment, so a later setViewAdapter call does not reach it.
        inputContainer.setPresenter(getPresenter());
        inputContainer.setBackgroundColor(AppTheme.getInstance().getConfig().elements().inputContainer().backgroundColor().argb());
        inputContainer.setHint(localization.getStrings().inputHint);
        adapter = new ActivityFeedAdapter(this, getContext(), activities, viewAdapter);
        listView.setFeedAdapter(adapter);
        listView.setDividerDrawable(null);
    }

    private boolean hasMediaPreview() {
        return mediaPreview != null && mediaPreview.isOpen();
    }

    private ItemsOverlay getOrCreateOverlay() {
        // Created lazily and added last to the container, so it draws above the list.
        if (overlay == null) {
            overlay = new ItemsOverlay(getContext());
            container.addView(overlay);
            ViewStyler.create(getContext()).applyItemLayout(overlay, true);
        }
        return overlay;
    }

    @Override
    public final void showLoadMoreError() {
        listView.showLoadMoreError();
    }

    @Override public final void showPlaceholder() {
        // The message text depends on POST permission, so the request is recorded and replayed by
        // setSourceData.
        if (sourceData == null) {
            placeholderPending = true;
            return;
        }

        String message = localization.getStrings().noActivitiesMessage;
        if (!sourceData.hasPermission(CommunitiesAction.POST)) {
            // Cut the message at a sentence end ('.', '\u0964' or '\u3002')
            int[] ends = new int[3];
            ends[0] = message.indexOf('.');
            ends[1] = message.indexOf('\u0964');
            ends[2] = message.indexOf('\u3002');
            // When no mark occurs, end stays -1 and the whole message is kept. Otherwise it takes
            // the smallest found index: {-1, 7, 4} gives 4.
            int end = -1;
            for (int index : ends) {
                if (index != -1 && (end == -1 || index < end)) end = index;
            }
            // Cuts at the nearest of the three first occurrences and drops the terminator itself.
            // For example, "No posts yet. Be the first." has '.' at 12 and neither other mark, so
            // it becomes "No posts yet".
            if (end != -1) message = message.substring(0, end);
        }
        String title = localization.getStrings().noActivitiesTitle;
        String icon = AppTheme.getInstance().getConfig().elements().placeholder().icon();

        PlaceholderView placeholder = new PlaceholderView(getContext());
        placeholder.setContent(title, message, icon);
        // The placeholder takes the list's current height, so it fills the list's area.
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
        adapter.setPlaceholder(placeholder);
        // Moves the list to the top of the container's drawing order; a showing overlay is then
        // raised again, so it stays above the list.
        container.bringChildToFront(listView);
        if (overlay != null) container.bringChildToFront(overlay);
    }

    @Override
    public final void hidePlaceholder() {
        PlaceholderView.removeFrom(container);
    }

    /**
     * Lower end of the list: it shows the load-more pull and release texts, and its action asks
     * the presenter for more entries. Bottom gravity keeps its content at the lower edge.
     */
    private class BottomOverscrollView extends OverscrollView {
        public BottomOverscrollView(Context c) {
            super(c, ActivitiesListScreen.this.localization.getStrings().loadMorePullText,
                    ActivitiesListScreen.this.localization.getStrings().loadMoreReleaseText, new Runnable()
            {
                @Override
                public void run() {
                    ((ActivitiesContract.Callbacks) ActivitiesListScreen.this.getPresenter()).loadMore();
                }
            }
            );
            setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Upper end of the list: it shows the refresh pull and release texts, and its action calls the
     * presenter's refresh.
     */
    private class TopOverscrollView extends OverscrollView {
        public TopOverscrollView(final Context c) {
            super(c, ActivitiesListScreen.this.localization.getStrings().refreshPullText,
                    ActivitiesListScreen.this.localization.getStrings().refreshReleaseText, new Runnable()
                    {
                        @Override
                        public void run() {
                            ((ActivitiesContract.Callbacks) ActivitiesListScreen.this.getPresenter()).refresh();
                        }
                    }
            );
        }
    }


}
