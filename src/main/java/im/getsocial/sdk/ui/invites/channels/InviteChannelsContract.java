/*
 * Groups the presenter base class and the view interface of the invites screen, and cannot itself
 * be instantiated. The presenter reaches its view only through the MVP host; on this screen the
 * host itself implements ChannelsView.
 */
package im.getsocial.sdk.ui.invites.channels;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.invites.InviteCallback;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

import java.util.List;

/**
 * The invites screen: the presenter loads the channels and sends invites; the host shows the
 * results as a ChannelsView.
 */
public final class InviteChannelsContract {

  private InviteChannelsContract() {
  }

  public abstract static class BasePresenter extends Mvp.BasePresenter<ChannelsView> {

    public abstract void send(InviteChannel channel, InviteCallback callback);

    public abstract void loadChannels();

    /**
     * Returns the host typed as ChannelsView, because BasePresenter is bound to that type.
     */
    protected ChannelsView getView() {
      return getHost();
    }
  }

  public interface ChannelsView {

    void showChannels(List<InviteChannel> channels);

    void showError(GetSocialError error);
  }
}
