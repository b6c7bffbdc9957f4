// Stand-in for the core SDK: a button of a notification; the ids "consume" and "ignore" are known to the UI.
package im.getsocial.sdk.notifications;

public final class NotificationButton {
    private final String title;
    private final String id;

    private NotificationButton(final String title, final String id) {
        this.title = title;
        this.id = id;
    }

    public static NotificationButton create(final String title, final String id) {
        return new NotificationButton(title, id);
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
