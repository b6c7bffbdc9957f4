// Stand-in for the core SDK: a feed's owner (app, user, topic, activity) and what the current user may do there.
package im.getsocial.sdk.communities.internal;

import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesEntityType;

import java.util.Set;

public final class CommunityEntity {
    private final CommunitiesEntityType type;
    private final String id;
    private final Set<CommunitiesAction> allowed;

    public CommunityEntity(final CommunitiesEntityType type, final String id, final Set<CommunitiesAction> allowed) {
        this.type = type;
        this.id = id;
        this.allowed = allowed;
    }

    public CommunitiesEntityType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isActionAllowed(final CommunitiesAction action) {
        return allowed.contains(action);
    }
}
