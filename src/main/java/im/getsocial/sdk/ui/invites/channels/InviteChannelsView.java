/*
 * Builds a plain ListView in the container. When the host passes channels in, the view fills the
 * list with an InviteChannelAdapter whose tap handler is the host's send.
 */
package im.getsocial.sdk.ui.invites.channels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

import java.util.List;

/**
 * The list of invite channels; a tap sends the invite through the host.
 */
public class InviteChannelsView extends Mvp.BaseView<InviteSender> {
  private ListView listView;

  @Override
  protected View createView(final ViewGroup container) {
    listView = new ListView(getContext());
    container.addView(listView);
    return listView;
  }

  /**
   * createView must run first, since listView is null until then; each call installs a new
   * adapter. getPresenter is cast to InviteChannelsHost, so this view needs that host.
   */
  void showChannels(final List<InviteChannel> channels) {
    listView.setAdapter(new InviteChannelAdapter(channels, ((InviteChannelsHost) getPresenter())::send));
  }
}
