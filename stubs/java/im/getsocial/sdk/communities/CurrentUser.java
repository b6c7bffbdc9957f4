// Stand-in for the core SDK: the user of this app session.
package im.getsocial.sdk.communities;

public class CurrentUser extends User {
    public CurrentUser(final String id, final String displayName, final String avatarUrl) {
        super(id, displayName, avatarUrl);
    }
}
