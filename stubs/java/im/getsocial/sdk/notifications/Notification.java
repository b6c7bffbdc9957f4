// Stand-in for the core SDK: a notification as the server keeps it, with its status and buttons.
package im.getsocial.sdk.notifications;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.media.MediaAttachment;

import java.util.List;

public final class Notification {
    private final String id;
    private final List<NotificationButton> actionButtons;
    private final String status;
    private final String type;
    private final long createdAt;
    private final String title;
    private final String text;
    private final Action action;
    private final MediaAttachment attachment;
    private final User sender;
    private final NotificationCustomization customization;

    public Notification(final String id, final List<NotificationButton> actionButtons, final String status, final String type,
                        final long createdAt, final String title, final String text, final Action action,
                        final MediaAttachment attachment, final User sender, final NotificationCustomization customization) {
        this.id = id;
        this.actionButtons = actionButtons;
        this.status = status;
        this.type = type;
        this.createdAt = createdAt;
        this.title = title;
        this.text = text;
        this.action = action;
        this.attachment = attachment;
        this.sender = sender;
        this.customization = customization;
    }

    public String getId() {
        return id;
    }

    public List<NotificationButton> getActionButtons() {
        return actionButtons;
    }

    /** One of "read", "unread", "consumed", "ignored". */
    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /** Seconds since the epoch. */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Action getAction() {
        return action;
    }

    public MediaAttachment getAttachment() {
        return attachment;
    }

    public User getSender() {
        return sender;
    }

    public NotificationCustomization getCustomization() {
        return customization;
    }
}
