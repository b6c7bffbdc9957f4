// Stand-in for the core SDK: lists the invite channels put in through StandIn and records each invite sent through one.
package im.getsocial.sdk;

import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.invites.InviteContent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class Invites {
    private Invites() {
    }

    public static void getAvailableChannels(final Callback<List<InviteChannel>> success, final FailureCallback failure) {
        success.onSuccess(new ArrayList<>(StandIn.inviteChannels.values()));
    }

    /** A known channel records the invite and completes; an unknown one fails. Nothing is ever cancelled here. */
    public static void send(final InviteContent content, final String channelId, final CompletionCallback onComplete,
                            final CompletionCallback onCancel, final FailureCallback onFailure) {
        if (!StandIn.inviteChannels.containsKey(channelId)) {
            onFailure.onFailure(new GetSocialError(204, "Invite channel not found: " + channelId));
            return;
        }
        // The invite is only recorded here, whereas the real SDK opens the chosen channel to share
        // it.
        StandIn.invitesSent.add(new AbstractMap.SimpleImmutableEntry<>(channelId, content));
        onComplete.onSuccess();
    }
}
