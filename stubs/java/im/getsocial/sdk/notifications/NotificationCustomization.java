// Stand-in for the core SDK: a notification's look set by the sender; the UI only passes it along.
package im.getsocial.sdk.notifications;

public final class NotificationCustomization {
}
