// Stand-in for the core SDK: where an activity is posted (a topic, a user's feed, the app, or an activity for a comment).
package im.getsocial.sdk.communities;

import java.util.Objects;

public final class PostActivityTarget {
    private final CommunitiesEntityType type;
    private final String id;

    PostActivityTarget(final CommunitiesEntityType type, final String id) {
        this.type = type;
        this.id = id;
    }

    public static PostActivityTarget topic(final String id) {
        return new PostActivityTarget(CommunitiesEntityType.TOPIC, id);
    }

    public static PostActivityTarget user(final String id) {
        return new PostActivityTarget(CommunitiesEntityType.USER, id);
    }

    public static PostActivityTarget app() {
        return new PostActivityTarget(CommunitiesEntityType.APP, "");
    }

    public static PostActivityTarget comment(final String activityId) {
        return new PostActivityTarget(CommunitiesEntityType.ACTIVITY, activityId);
    }

    public CommunitiesEntityType type() {
        return type;
    }

    public String id() {
        return id;
    }

    boolean matches(final CommunitiesEntityType otherType, final String otherId) {
        return type == otherType && Objects.equals(id, otherId);
    }
}
