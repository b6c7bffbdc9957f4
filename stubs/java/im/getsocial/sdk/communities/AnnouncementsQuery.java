// Stand-in for the core SDK: the announcements of one feed.
package im.getsocial.sdk.communities;

public final class AnnouncementsQuery {
    final PostActivityTarget feed;

    AnnouncementsQuery(final PostActivityTarget feed) {
        this.feed = feed;
    }
}
