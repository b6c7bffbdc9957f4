// Stand-in for the core SDK: turns an activities query into the announcements query of the same feed.
package im.getsocial.sdk.communities;

public final class QueryConverter {
    private QueryConverter() {
    }

    public static PostActivityTarget fromActivitiesQuery(final ActivitiesQuery query) {
        return query.feed;
    }

    public static AnnouncementsQuery toAnnouncementsQuery(final PostActivityTarget feed) {
        return new AnnouncementsQuery(feed);
    }
}
