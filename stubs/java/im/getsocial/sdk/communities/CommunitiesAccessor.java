// Stand-in for the core SDK: reads the feed, author and tag out of an activities query.
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.CommunityEntity;

public final class CommunitiesAccessor {
    private CommunitiesAccessor() {
    }

    public static CommunityEntity getEntity(final ActivitiesQuery query) {
        return CommunitiesServer.entity(query.feed);
    }

    public static PostActivityTarget toPostTarget(final CommunityEntity entity) {
        return new PostActivityTarget(entity.getType(), entity.getId());
    }

    public static String getAuthor(final ActivitiesQuery query) {
        return query.author;
    }

    public static String getTag(final ActivitiesQuery query) {
        return query.tag;
    }
}
