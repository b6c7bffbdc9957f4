// Stand-in for the core SDK: which activities to fetch (a feed, or the comments of an activity), optionally by author and tag.
package im.getsocial.sdk.communities;

public final class ActivitiesQuery {
    final PostActivityTarget feed;
    final String author;
    final String tag;

    private ActivitiesQuery(final PostActivityTarget feed, final String author, final String tag) {
        this.feed = feed;
        this.author = author;
        this.tag = tag;
    }

    public static ActivitiesQuery inTopic(final String topicId) {
        return new ActivitiesQuery(PostActivityTarget.topic(topicId), null, null);
    }

    public static ActivitiesQuery feedOf(final String userId) {
        return new ActivitiesQuery(PostActivityTarget.user(userId), null, null);
    }

    public static ActivitiesQuery inApp() {
        return new ActivitiesQuery(PostActivityTarget.app(), null, null);
    }

    public static ActivitiesQuery commentsToActivity(final String activityId) {
        return new ActivitiesQuery(PostActivityTarget.comment(activityId), null, null);
    }

    public ActivitiesQuery byUser(final String authorId) {
        return new ActivitiesQuery(feed, authorId, tag);
    }

    /** The tag without its '#'. */
    public ActivitiesQuery withTag(final String tag) {
        return new ActivitiesQuery(feed, author, tag);
    }
}
