// Stand-in for the core SDK: what users may do in a topic.
package im.getsocial.sdk.communities;

import java.util.Set;

public final class TopicSettings {
    final Set<CommunitiesAction> allowed;

    TopicSettings(final Set<CommunitiesAction> allowed) {
        this.allowed = allowed;
    }

    public boolean isActionAllowed(final CommunitiesAction action) {
        return allowed.contains(action);
    }
}
