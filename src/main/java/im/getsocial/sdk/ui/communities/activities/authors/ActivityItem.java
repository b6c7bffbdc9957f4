/*
 * Immutable author suggestion holding an id, a display name and an icon URL, built directly or
 * copied from the current user.
 */
package im.getsocial.sdk.ui.communities.activities.authors;

import im.getsocial.sdk.communities.CurrentUser;

/**
 * An author suggestion: a user, or the app itself under the id "app".
 */
public final class ActivityItem {
    private final String id;
    private final String name;
    private final String iconUrl;

    public ActivityItem(final String id, final String name, final String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    /**
     * Takes the current user's id, display name and avatar URL.
     */
    public ActivityItem(final CurrentUser user) {
        this(user.getId(), user.getDisplayName(), user.getAvatarUrl());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
