// Stand-in for the core SDK: a user with a display name and an avatar.
package im.getsocial.sdk.communities;

public class User {
    private final String id;
    private final String displayName;
    private final String avatarUrl;

    public User(final String id, final String displayName, final String avatarUrl) {
        this.id = id;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
