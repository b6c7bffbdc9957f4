/*
 * Declares the three roles of the notification center: a controller that is the MVP host, an
 * abstract view it drives, and a presenter that does the data work. Input goes from the view to
 * the controller through ViewPresenter, and the controller calls the presenter. Results return to
 * the controller through PresenterView, and the controller then updates the view with calls such
 * as showNotifications or addNotifications. All of the view's loading helpers act on its one
 * container, so every loading state uses the same indicator.
 */
package im.getsocial.sdk.ui.pushnotifications.center;

import android.view.ViewGroup;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.internal.views.LoadingIndicator;

import java.util.List;

/**
 * The notification center on Mvp: the controller is the host, so the view and the presenter each
 * talk only to it.
 */
public final class NotificationCenterContract {

  private NotificationCenterContract() {
  }

  /**
   * The host is typed on the view and presenter base classes, so subclasses reach both through
   * view() and presenter().
   */
  public abstract static class BaseController extends Mvp.PresenterViewHost<ControllerView, BasePresenter> {

    protected BaseController(final ControllerView view, final BasePresenter presenter) {
      super(view, presenter);
    }

    /** A failed call ends the loading the click started. */
    @Override
    public void onError(final GetSocialError error) {
      // Hides the indicator before passing the error on to the base handler, so a failed action
      // does not leave the spinner showing.
      view().hideLoading();
      super.onError(error);
    }
  }

  /**
   * The view's presenter slot is the controller, seen only through the ViewPresenter interface and
   * never as the presenter class.
   */
  public abstract static class ControllerView extends Mvp.BaseView<ControllerView.ViewPresenter> {

    /** What the view asks of the controller. */
    public interface ViewPresenter {

      void updateCursor(String cursor);

      void loadMore(String cursor);

      void markAsRead(Notification notification);

      void markAsUnread(Notification notification);

      void markAllAsRead(List<Notification> notifications);

      void remove(Notification notification);

      void removeAll(List<Notification> notifications);

      /**
       * Item and action-button clicks carry the row position as well as the notification.
       */
      void onItemClicked(int position, Notification data);

      void onActionButtonClicked(int position, NotificationButton button, Notification notification);
    }

    public void showLoading() {
      // The container is cast to ViewGroup, so it must be one whenever the indicator is shown or
      // hidden.
      LoadingIndicator.show((ViewGroup) getContainer());
    }

    public void hideLoading() {
      LoadingIndicator.hide((ViewGroup) getContainer());
    }

    /** The list closes its bottom view itself when released; only the spinner is left. */
    public void hideLoadingMore() {
      // Uses the same indicator as hideLoading, so ending a page load also clears a spinner that
      // showLoading started.
      hideLoading();
    }

    /** The section header's more button opens the bulk actions. */
    public void onMoreClicked() {
      // Delegates to the abstract onBulkActionsClicked, so each subclass decides what the bulk
      // actions do.
      onBulkActionsClicked();
    }

    public abstract void onScrollToTop();

    public abstract void onRefresh();

    public abstract void showNotifications(List<Notification> notifications);

    public abstract void addNotifications(List<Notification> notifications);

    public abstract void removeNotification(String notificationId);

    public abstract void updateNotification(Notification notification);

    public abstract void clearNotifications();

    public abstract void replaceNotifications(List<Notification> notifications);

    public abstract void updateNotificationStatus(String notificationId, String status);

    public abstract void onBulkActionsClicked();
  }

  /**
   * Presenter bound to BaseController as its host; controller() returns that host with the
   * concrete type.
   */
  public abstract static class BasePresenter extends Mvp.BasePresenter<BaseController> {

    /** What the presenter reports to the controller. */
    public interface PresenterView {

      void onNotificationsLoaded(List<Notification> notifications);

      void onMoreNotificationsLoaded(List<Notification> notifications);

      void onNotificationRemoved(String notificationId);

      void onNotificationUpdated(Notification notification);

      void onAllNotificationsRemoved();

      void onNotificationsUpdated(List<Notification> notifications);
    }

    public BaseController controller() {
      return getHost();
    }

    public abstract void loadNotifications();

    public abstract void refresh();

    public abstract void loadNextPage();

    public abstract void markAsRead(Notification notification);

    public abstract void markAsUnread(Notification notification);

    public abstract void markAllAsRead(List<Notification> notifications);

    public abstract void remove(Notification notification);

    public abstract void removeAll(List<Notification> notifications);

    /**
     * Unlike onItemClicked on the view side, these click calls receive no row position.
     */
    public abstract void onNotificationClicked(Notification notification);

    public abstract void onActionButtonClicked(NotificationButton button, Notification notification);
  }
}
