/*
 * Sits between InviteChannelsView and InviteSender. start asks the presenter for channels, and the
 * results come back here through showChannels or showError. A tap in the view returns here as
 * send. The send callback closes the screen on success, leaves it open on cancel and passes errors
 * to the base error handling.
 */
package im.getsocial.sdk.ui.invites.channels;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.invites.InviteCallback;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

import java.util.List;

/**
 * Host of the invites screen: it loads the channels on start, hands them to the view and sends the
 * invite of a tapped channel.
 */
public class InviteChannelsHost extends Mvp.PresenterViewHost<InviteChannelsView, InviteSender>
    implements InviteChannelsContract.ChannelsView {

  public InviteChannelsHost(final InviteChannelsView view, final InviteSender presenter) {
    super(view, presenter);
  }

  @Override
  protected String getTitle() {
    // Uses the localization strings held by the base host.
    return localization.getStrings().invitesTitle;
  }

  @Override
  public void start() {
    presenter().loadChannels();
  }

  @Override
  public void showChannels(final List<InviteChannel> channels) {
    view().showChannels(channels);
  }

  @Override
  public void showError(final GetSocialError error) {
    // A failure to load channels goes through the same base onError as a failed send.
    onError(error);
  }

  /**
   * Package-private; InviteChannelsView reaches it through a method reference given to the
   * adapter.
   */
  void send(final InviteChannel channel) {
    // The SDK callback: InviteSender calls it before the app's callback.
    presenter().send(channel, new InviteCallback() {
      @Override
      public void onComplete() {
        close();
      }

      @Override
      public void onCancel() {
        // The screen stays open, so another channel can be tried.
      }

      @Override
      public void onError(final GetSocialError error) {
        // Qualified with the outer class, because a plain onError here would call the callback's
        // own method recursively.
        InviteChannelsHost.this.onError(error);
      }
    });
  }
}
