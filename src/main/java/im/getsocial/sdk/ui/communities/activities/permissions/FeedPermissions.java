/*
 * Holds the set of CommunitiesAction values allowed in a feed. Two fixed sets cover every action,
 * and comment plus react. The public constructors ask a topic's settings or a community entity
 * about each action in turn and keep the allowed ones.
 */
package im.getsocial.sdk.ui.communities.activities.permissions;

import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.TopicSettings;
import im.getsocial.sdk.communities.internal.CommunityEntity;

import java.util.EnumSet;
import java.util.Set;

/**
 * What the current user may do in a feed: post, comment, react.
 */
public final class FeedPermissions {
    /**
     * EnumSet.allOf takes every enum constant, so any action in CommunitiesAction is allowed here.
     */
    public static final FeedPermissions ALLOW_ALL = new FeedPermissions(EnumSet.allOf(CommunitiesAction.class));
    public static final FeedPermissions ALLOW_INTERACT = new FeedPermissions(EnumSet.of(CommunitiesAction.COMMENT, CommunitiesAction.REACT));

    private final Set<CommunitiesAction> allowed;

    private FeedPermissions(final Set<CommunitiesAction> allowed) {
        this.allowed = allowed;
    }

    public FeedPermissions(final TopicSettings settings) {
        // Starts empty; an action is added only when the settings allow it.
        this(EnumSet.noneOf(CommunitiesAction.class));
        for (CommunitiesAction action : CommunitiesAction.values()) {
            if (settings.isActionAllowed(action)) allowed.add(action);
        }
    }

    public FeedPermissions(final CommunityEntity entity) {
        this(EnumSet.noneOf(CommunitiesAction.class));
        for (CommunitiesAction action : CommunitiesAction.values()) {
            if (entity.isActionAllowed(action)) allowed.add(action);
        }
    }

    public boolean hasPermission(final CommunitiesAction action) {
        // A set lookup; any action not added is denied.
        return allowed.contains(action);
    }
}
