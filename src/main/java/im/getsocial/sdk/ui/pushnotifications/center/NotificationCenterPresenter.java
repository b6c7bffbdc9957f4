/*
 * Loads notifications in pages of ten through the Notifications API, keeps the next-page cursor
 * from each response, and turns user actions into status changes ("read", "unread", "consumed",
 * "ignored") sent as lists of ids. Results go back to the controller: loads call
 * onNotificationsLoaded or onMoreNotificationsLoaded, single status changes report an updated copy
 * or a removal, and every failure from either call goes to controller().onError. Each user action
 * also records a "ui_notifications_click" analytics event. Optional click listeners can take over
 * notification and button clicks; when they return true, the default status handling is skipped.
 */
package im.getsocial.sdk.ui.pushnotifications.center;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.Notifications;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.internal.analytics.tracking.AnalyticsTracker;
import im.getsocial.sdk.internal.core.di.ComponentRegistry;
import im.getsocial.sdk.internal.core.di.Inject;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.ui.pushnotifications.NotificationCenterViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenterPresenter extends NotificationCenterContract.BasePresenter {
    private final NotificationsQuery notificationsQuery;

    @Inject
    private AnalyticsTracker analyticsTracker;

    private final NotificationCenterViewBuilder.NotificationClickListener clickListener;
    private final NotificationCenterViewBuilder.ActionButtonClickListener actionButtonClickListener;

    /**
     * Starts empty, so loadNextPage before any load reports an empty page; every successful load
     * overwrites it, the first-page load included.
     */
    private String nextCursor = "";

    public NotificationCenterPresenter(NotificationsQuery notificationsQuery,
                                       NotificationCenterViewBuilder.NotificationClickListener clickListener,
                                       NotificationCenterViewBuilder.ActionButtonClickListener actionButtonClickListener) {
        this.clickListener = clickListener;
        this.actionButtonClickListener = actionButtonClickListener;
        this.notificationsQuery = notificationsQuery;
        // Fills the injected analyticsTracker, which trackClick needs.
        ComponentRegistry.inject(this);
    }

    @Override
    public final void loadNotifications() {
        load(createPagingQuery(), new Callback<List<Notification>>() {
            @Override
            public void onSuccess(final List<Notification> result) {
                controller().onNotificationsLoaded(result);
            }
        });
    }

    @Override
    public final void refresh() {
        loadNotifications();
    }

    @Override
    public final void loadNextPage() {
        // An empty cursor means there is no further page; the controller still gets an empty list
        // so the view can hide its load-more indicator.
        if (nextCursor.isEmpty()) {
            controller().onMoreNotificationsLoaded(Collections.emptyList());
        } else {
            load(createPagingQuery().next(nextCursor), new Callback<List<Notification>>() {
                @Override
                public void onSuccess(final List<Notification> result) {
                    controller().onMoreNotificationsLoaded(result);
                }
            });
        }
    }

    @Override
    public final void markAsRead(final Notification notification) {
        setStatus(notification, "read", false);
        trackClick("mark_as_read_button", notification.getId(), null, null);
    }

    @Override
    public final void markAsUnread(final Notification notification) {
        setStatus(notification, "unread", false);
        trackClick("mark_as_read_button", notification.getId(), null, null);
    }

    @Override
    public final void markAllAsRead(final List<Notification> notifications) {
        setStatus(idsOf(notifications), "read", new CompletionCallback() {
            @Override
            public void onSuccess() {
                // Runs only after the server accepts the change; each notification is rebuilt with
                // status "read" and the whole list is replaced in the view.
                List<Notification> result = new ArrayList<>();
                for (int i = 0; i < notifications.size(); i++) {
                    result.add(withStatus(notifications.get(i), "read"));
                }
                controller().onNotificationsUpdated(result);
            }
        });
        trackClick("mark_all_as_read_button", null, null, null);
    }

    @Override
    public final void remove(final Notification notification) {
        setStatus(notification, "consumed", true);
        trackClick("remove_button", notification.getId(), null, null);
    }

    @Override
    public final void removeAll(final List<Notification> notifications) {
        // Once all ids are consumed, the controller clears the list and loads the first page
        // again.
        setStatus(idsOf(notifications), "consumed", new CompletionCallback() {
            @Override
            public void onSuccess() {
                controller().onAllNotificationsRemoved();
            }
        });
        trackClick("remove_all_button", null, null, null);
    }

    @Override
    public final void onNotificationClicked(final Notification notification) {
        // The default handling runs when no listener is set or the listener returns false.
        if (this.clickListener == null || !this.clickListener.onNotificationClicked(notification)) {
            // An unread notification is marked read and shown after the server confirms; otherwise
            // it is passed on unchanged so the controller still hides its loading indicator.
            if (notification.getStatus().equalsIgnoreCase("unread")) {
                setStatus(notification, "read", false);
            } else {
                controller().onNotificationUpdated(notification);
            }

            // The notification's action runs here only when it has no action buttons and its type
            // is not "add_friend".
            if (notification.getActionButtons().isEmpty() && !notification.getAction().getType().equalsIgnoreCase("add_friend")) {
                GetSocial.processAction(notification.getAction());
            }
        } else {
            controller().onNotificationUpdated(notification);
        }
        trackClick("list_item", notification.getId(), null, notification.getAction().getType());
    }

    @Override
    public final void onActionButtonClicked(final NotificationButton button, final Notification notification) {
        if (this.actionButtonClickListener == null || !this.actionButtonClickListener.onActionButtonClicked(notification, button)) {
            // "consume" runs the action and then consumes the notification: an "add_friend" one
            // stays in the list with its new status, any other is removed.
            if ("consume".equalsIgnoreCase(button.getId())) {
                GetSocial.processAction(notification.getAction());
                if ("add_friend".equalsIgnoreCase(notification.getAction().getType())) {
                    setStatus(notification, "consumed", false);
                } else {
                    setStatus(notification, "consumed", true);
                }
            } else if ("ignore".equalsIgnoreCase(button.getId())) {
                // "ignore" removes the notification from the list; any other button id marks it
                // read and keeps it.
                setStatus(notification, "ignored", true);
            } else {
                setStatus(notification, "read", false);
            }
        } else {
            controller().onNotificationUpdated(notification);
        }
        trackClick("action_button", notification.getId(), button.getId(), notification.getAction().getType());
    }

    @Override
    public final NotificationCenterController controller() {
        // Casts the base controller so the listener callbacks defined on
        // NotificationCenterController can be called.
        return (NotificationCenterController) super.controller();
    }

    private static List<String> idsOf(final List<Notification> notifications) {
        List<String> result = new ArrayList<>();
        for (Notification notification : notifications) {
            result.add(notification.getId());
        }
        return result;
    }

    // When remove is set the notification leaves the list, otherwise it is shown with its new status
    private void setStatus(final Notification notification, final String status, boolean remove) {
        // The view changes only in the success callback, after the server accepts the new status.
        setStatus(Collections.singletonList(notification.getId()), status, new CompletionCallback() {
            @Override
            public void onSuccess() {
                if (remove) {
                    controller().onNotificationRemoved(notification.getId());
                } else {
                    controller().onNotificationUpdated(withStatus(notification, status));
                }
            }
        });
    }

    private void setStatus(final List<String> ids, final String status, final CompletionCallback callback) {
        // The onError reference is bound to the controller returned at call time.
        Notifications.setStatus(status, ids, callback, controller()::onError);
    }

    private static Notification withStatus(final Notification notification, final String status) {
        // Builds a new Notification with every field copied except the status, leaving the given
        // object unchanged.
        return new Notification(
                notification.getId(), notification.getActionButtons(), status, notification.getType(),
                notification.getCreatedAt(), notification.getTitle(), notification.getText(),
                notification.getAction(), notification.getAttachment(), notification.getSender(), notification.getCustomization()
        );
    }

    private void load(final PagingQuery<NotificationsQuery> pagingQuery, final Callback<List<Notification>> callback) {
        Notifications.get(pagingQuery, new Callback<PagingResult<Notification>>() {
            @Override
            public void onSuccess(final PagingResult<Notification> result) {
                // Stored before the callback runs, so a loadNextPage started from that callback
                // already sees the new cursor.
                nextCursor = result.nextCursor();
                callback.onSuccess(result.getEntries());
            }
        }, controller()::onError);
    }

    private PagingQuery<NotificationsQuery> createPagingQuery() {
        // A fresh query from the constructor's NotificationsQuery each time; loadNextPage adds the
        // cursor with next.
        return new PagingQuery<>(this.notificationsQuery).withLimit(10);
    }

    private void trackClick(final String source, final String notificationId, final String buttonId, final String actionType) {
        // Null arguments are left out of the event; for example, markAllAsRead sends only
        // "source".
        Map<String, String> args = new HashMap<>();
        args.put("source", source);
        if (notificationId != null) {
            args.put("notification_id", notificationId);
        }
        if (buttonId != null) {
            args.put("button_id", buttonId);
        }
        if (actionType != null) {
            args.put("action_type", actionType);
        }
        analyticsTracker.track("ui_notifications_click", args);
    }
}
