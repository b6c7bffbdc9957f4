/*
 * Holds the invite content given at creation and an optional app callback. When the base
 * ViewBuilder asks for a host, it wires a new InviteChannelsView and an InviteSender holding both
 * values into an InviteChannelsHost. The callback is read only when createHost runs, so setting it
 * afterwards has no effect on the screen already built.
 */
package im.getsocial.sdk.ui.invites;

import im.getsocial.sdk.invites.InviteContent;
import im.getsocial.sdk.ui.ViewBuilder;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.invites.channels.InviteChannelsHost;
import im.getsocial.sdk.ui.invites.channels.InviteChannelsView;
import im.getsocial.sdk.ui.invites.channels.InviteSender;

/**
 * Builder for the invites screen: it lists the invite channels and sends the content through the
 * one tapped. Set the callback before show(Activity).
 */
public class InvitesViewBuilder extends ViewBuilder<InvitesViewBuilder> {
  private final InviteContent content;
  private InviteUiCallback inviteUiCallback;

  /**
   * Private, so instances come only from create.
   */
  private InvitesViewBuilder(final InviteContent content) {
    this.content = content;
  }

  public static InvitesViewBuilder create(final InviteContent content) {
    return new InvitesViewBuilder(content);
  }

  /**
   * Returns this for chaining; a second call replaces the earlier callback.
   */
  public InvitesViewBuilder setInviteUiCallback(final InviteUiCallback inviteUiCallback) {
    this.inviteUiCallback = inviteUiCallback;
    return this;
  }

  @Override
  protected final Mvp.PresenterViewHost createHost() {
    // A callback that was never set is passed on as null; InviteSender skips it.
    return new InviteChannelsHost(new InviteChannelsView(), new InviteSender(content, inviteUiCallback));
  }
}
