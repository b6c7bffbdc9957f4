/*
 * Connects the notification center view with its presenter: user actions from the view show a
 * loading indicator and go to the presenter, and its results come back through the listener
 * callbacks below, which hide the indicator and change the list. start registers this controller
 * with the injected helper and asks for the first page, and stop clears that registration after
 * the base class stops.
 */
package im.getsocial.sdk.ui.pushnotifications.center;

import im.getsocial.sdk.internal.core.di.Inject;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.notifications.internal.NotificationsListener;
import im.getsocial.sdk.notifications.internal.helpers.NotificationsHelper;

import java.util.List;

public class NotificationCenterController extends NotificationCenterContract.BaseController implements NotificationsListener,
        NotificationCenterContract.ControllerView.ViewPresenter, NotificationCenterContract.BasePresenter.PresenterView {

    @Inject
    NotificationsHelper helper;

    public NotificationCenterController(NotificationCenterContract.ControllerView view, NotificationCenterContract.BasePresenter presenter) {
        super(view, presenter);
    }

    @Override
    protected final String getTitle() {
        return localization.getStrings().notificationCenterTitle;
    }

    @Override
    public final String getViewName() {
        return "notifications";
    }

    @Override
    public final void start() {
        helper.setListener(this);
        // The indicator shown here is hidden by onNotificationsLoaded once the first page arrives.
        view().showLoading();
        presenter().loadNotifications();
    }

    @Override
    protected final void stop() {
        super.stop();
        helper.setListener(null);
    }

    @Override
    public final void onNotificationsLoaded(final List<Notification> notifications) {
        view().hideLoading();
        // The view leaves its refresh state whenever a reload finishes, including one started by
        // updateCursor.
        view().onRefresh();
        view().showNotifications(notifications);
    }

    @Override
    public final void onMoreNotificationsLoaded(final List<Notification> notifications) {
        // The load-more indicator is hidden even when the presenter sends an empty list because no
        // further page exists.
        view().hideLoadingMore();
        view().addNotifications(notifications);
    }

    @Override
    public final void onNotificationRemoved(final String notificationId) {
        view().hideLoading();
        view().removeNotification(notificationId);
    }

    @Override
    public final void onNotificationUpdated(final Notification notification) {
        view().hideLoading();
        view().updateNotification(notification);
    }

    @Override
    public final void onAllNotificationsRemoved() {
        // After a remove-all succeeds the list is emptied and the first page is fetched again,
        // which ends in onNotificationsLoaded.
        view().hideLoading();
        view().clearNotifications();
        presenter().loadNotifications();
    }

    @Override
    public final void onNotificationsUpdated(final List<Notification> notifications) {
        view().hideLoading();
        view().replaceNotifications(notifications);
    }

    @Override
    public final void onNotificationStatusChanged(final String notificationId, final String status) {
        // Unlike the other callbacks, this one leaves the loading indicator as it is.
        view().updateNotificationStatus(notificationId, status);
    }

    public final void updateCursor(final String cursor) {
        // Both branches reload the first page, since the presenter's refresh just calls
        // loadNotifications.
        if (cursor == null) {
            presenter().loadNotifications();
        } else {
            presenter().refresh();
        }
    }

    public final void loadMore(final String cursor) {
        // The cursor argument is not used; the presenter pages with the cursor it stored from its
        // last load.
        presenter().loadNextPage();
    }

    public final void markAsRead(final Notification notification) {
        // The indicator shown by this and the following action methods is hidden by the listener
        // callback the presenter triggers on success, such as onNotificationUpdated or
        // onNotificationRemoved.
        view().showLoading();
        presenter().markAsRead(notification);
    }

    public final void markAsUnread(final Notification notification) {
        view().showLoading();
        presenter().markAsUnread(notification);
    }

    public final void markAllAsRead(final List<Notification> notifications) {
        view().showLoading();
        presenter().markAllAsRead(notifications);
    }

    public final void remove(final Notification notification) {
        view().showLoading();
        presenter().remove(notification);
    }

    public final void removeAll(final List<Notification> notifications) {
        view().showLoading();
        presenter().removeAll(notifications);
    }

    public final void onItemClicked(final int position, final Notification data) {
        view().showLoading();
        presenter().onNotificationClicked(data);
    }

    public final void onActionButtonClicked(final int position, final NotificationButton button, final Notification notification) {
        view().showLoading();
        presenter().onActionButtonClicked(button, notification);
    }

    public final void updateStatus(final List<String> ids, final String status) {
        // Only the view changes, one id at a time; an empty list changes nothing.
        for (String id : ids) {
            view().updateNotificationStatus(id, status);
        }
    }
}
