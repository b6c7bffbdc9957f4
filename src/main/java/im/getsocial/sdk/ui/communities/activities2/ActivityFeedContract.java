/*
 * Declares the contract between an activity feed view and its presenter as nested abstract types
 * built on the Mvp base classes. ViewBase lists what a screen must render: activities, loading
 * state, author and tag pickers, dialogs, confirmations and an error placeholder. PresenterBase
 * lists what may be asked of the presenter, and its ViewCallbacks are the results the presenter
 * pushes back. PresenterViewBase is the host that joins a view and a model and must implement
 * those callbacks, so presenter output reaches the view through it.
 */
package im.getsocial.sdk.ui.communities.activities2;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.internal.data.ItemProvider;

import java.util.List;

/**
 * Serves only as a namespace for the nested types.
 */
public final class ActivityFeedContract {
  public abstract static class ViewBase<P extends PresenterViewBase> extends Mvp.BaseView<P>
  {
    /**
     * Shows list of activities
     *
     * @param activities which will be shown
     */
    public abstract void setActivities(List<GetSocialActivity> activities);

    public abstract void showLoading();

    public abstract void setRefreshing(boolean isRefreshing);

    /**
     * The given object receives row actions; since ViewAdapterBase extends
     * ActivityFeedAdapter.ActivityActions, any callback it does not override stays an empty no-op.
     */
    public abstract void setActions(ViewAdapterBase viewAdapter);

    public abstract void setupAdapter();

    /**
     * The callback is given the ReportingReason to report with.
     */
    public abstract void setReportCallback(ReportCallback callback);

    /**
     * The callback's execute runs the action being confirmed.
     */
    public abstract void showConfirmation(final String message, final ActionCallback callback);

    /**
     * Shows authors
     *
     * @param activityItems which will be shown
     */
    public abstract void setAuthors(List<ActivityItem> activityItems);

    /**
     * Shows tags
     *
     * @param tagItems which will be shown
     */
    public abstract void setTags(List<AnnouncementItem> tagItems);

    public abstract void addActivity(GetSocialActivity activity);

    public abstract void removeActivity(GetSocialActivity activity);

    public abstract void showShareDialog();

    public abstract void showActionsDialog();

    public abstract void showReportDialog();

    public abstract void showDeleteDialog();

    /**
     * Gets data provider for authors
     *
     * @return authors provider
     */
    public abstract ItemProvider<ActivityItem> getAuthorsProvider();

    /**
     * Gets data provider for tags
     *
     * @return tags provider
     */
    public abstract ItemProvider<AnnouncementItem> getTagsProvider();

    /**
     * Lets user know that activity was reported
     */
    public abstract void showReportedMessage();

    /**
     * Shows placeholder with error message
     */
    public abstract void showErrorPlaceholder();

    /**
     * Takes the FeedPermissions of the feed's source, which the presenter side delivers through
     * ViewCallbacks.showSourceData.
     */
    public abstract void setSourceData(FeedPermissions activitySourceData);

    public abstract static class ViewAdapterBase extends ActivityFeedAdapter.ActivityActions {
    }

    /**
     * Marker interface with no methods; PresenterViewBase implements it.
     */
    public interface ViewMarker {
    }

    public interface ActionCallback {
      void execute();
    }

    public interface ReportCallback {
      void onReport(ReportingReason reason);
    }
  }

  public abstract static class PresenterBase<P extends PresenterViewBase> extends Mvp.BasePresenter<P>
  {
    public abstract void onRefresh();

    /**
     * posts passed activity
     *
     * @param activityContent for activity creating
     */
    public abstract void postActivity(ActivityContent activityContent);

    /**
     * Returns an model of the activities that are rendered on the page
     */
    public abstract ActivityListModel<String, GetSocialActivity> getListModel();

    public abstract void onAuthorPicked(String authorId);

    public abstract void onTagPicked(String tag);

    public abstract PostActivityTarget getTarget();

    public abstract void onDestroy();

    /**
     * Results the presenter delivers to its host; PresenterViewBase implements this interface, so
     * every host must handle each of them.
     */
    public interface ViewCallbacks {
      void showActivities(List<GetSocialActivity> activities);

      void hideLoading();

      void showError(GetSocialError error);

      void showEmptyState();

      void onActivityReported();

      void showAuthors(List<ActivityItem> authors);

      void showTags(List<AnnouncementItem> tags);

      void showSourceData(FeedPermissions sourceData);

    }
  }

  /**
   * The view and model are handed to Mvp.PresenterViewHost, which joins them; subclasses supply
   * the ViewCallbacks methods.
   */
  public abstract static class PresenterViewBase<V extends ViewBase, M extends PresenterBase> extends Mvp.PresenterViewHost<V, M>
      implements ViewBase.ViewMarker, PresenterBase.ViewCallbacks {
    public PresenterViewBase(V view, M model) {
      super(view, model);
    }
  }
}
