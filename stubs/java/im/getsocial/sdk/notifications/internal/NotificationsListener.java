// Stand-in for the core SDK: told when a notification's status changes.
package im.getsocial.sdk.notifications.internal;

public interface NotificationsListener {
    void onNotificationStatusChanged(String notificationId, String status);
}
