// Stand-in for the core SDK: the current user and action processing, both kept by StandIn.
package im.getsocial.sdk;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.communities.CurrentUser;

public final class GetSocial {
    private GetSocial() {
    }

    public static CurrentUser getCurrentUser() {
        return StandIn.currentUser;
    }

    public static void processAction(final Action action) {
        // The action is only recorded in StandIn.processedActions for tests to read; the real SDK
        // carries the action out.
        StandIn.processedActions.add(action);
    }
}
