// Stand-in for the core SDK: holds the one listener told about status changes.
package im.getsocial.sdk.notifications.internal.helpers;

import im.getsocial.sdk.notifications.internal.NotificationsListener;

public final class NotificationsHelper {
    private static final NotificationsHelper INSTANCE = new NotificationsHelper();
    private NotificationsListener listener;

    public static NotificationsHelper getInstance() {
        return INSTANCE;
    }

    /** null stops the reports. */
    public void setListener(final NotificationsListener listener) {
        this.listener = listener;
    }

    public void statusChanged(final String notificationId, final String status) {
        if (listener != null) {
            listener.onNotificationStatusChanged(notificationId, status);
        }
    }
}
