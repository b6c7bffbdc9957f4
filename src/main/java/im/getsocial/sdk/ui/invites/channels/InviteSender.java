/*
 * Presenter for the invite channels screen: it loads the available channels into its view and
 * sends the invite content through a chosen channel. Each send outcome goes first to the per-call
 * callback and then, when a UI callback was given, to that callback with the channel id.
 */
package im.getsocial.sdk.ui.invites.channels;

import im.getsocial.sdk.Invites;
import im.getsocial.sdk.invites.InviteCallback;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.invites.InviteContent;
import im.getsocial.sdk.ui.invites.InviteUiCallback;

public class InviteSender extends InviteChannelsContract.BasePresenter {

  private final InviteContent content;
  private final InviteUiCallback uiCallback;

  public InviteSender(InviteContent content, InviteUiCallback uiCallback) {
    this.content = content;
    this.uiCallback = uiCallback;
  }

  @Override
  public final void send(InviteChannel channel, InviteCallback callback) {
    // The three lambdas handle completion, cancel and error, and in each one the caller's callback
    // runs before the optional UI callback.
    Invites.send(content, channel.getChannelId(), () -> {
      callback.onComplete();
      if (uiCallback != null) {
        uiCallback.onComplete(channel.getChannelId());
      }
    }, () -> {
      callback.onCancel();
      if (uiCallback != null) {
        uiCallback.onCancel(channel.getChannelId());
      }
    }, e -> {
      callback.onError(e);
      if (uiCallback != null) {
        uiCallback.onError(channel.getChannelId(), e);
      }
    });
  }

  @Override
  public final void loadChannels() {
    // Both results go to the view that getView returns at the moment the result arrives.
    Invites.getAvailableChannels(channels -> getView().showChannels(channels), e -> getView().showError(e));
  }

}
