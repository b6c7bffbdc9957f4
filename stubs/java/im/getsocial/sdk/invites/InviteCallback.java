// Stand-in for the core SDK: the outcome of sending one invite.
package im.getsocial.sdk.invites;

import im.getsocial.sdk.GetSocialError;

public interface InviteCallback {
    void onComplete();

    void onCancel();

    void onError(GetSocialError error);
}
