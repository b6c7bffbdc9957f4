/*
 * Receives the outcome of one invite send as completion, cancellation or failure; only the failure
 * also carries an error object.
 */
package im.getsocial.sdk.ui.invites;

import im.getsocial.sdk.GetSocialError;

/**
 * The app's callback for invites sent from the invites screen; each call names the channel used.
 */
public interface InviteUiCallback {

  void onComplete(String channelId);

  void onCancel(String channelId);

  void onError(String channelId, GetSocialError error);
}
