/*
 * Keeps the mention listener the app gives the feed and comments builders, and in configureHost
 * passes it to a host that implements Host. setMentionClickListener returns the builder as its own
 * type T, so calls chain.
 */
package im.getsocial.sdk.ui.communities;

import im.getsocial.sdk.ui.MentionClickListener;
import im.getsocial.sdk.ui.ViewBuilder;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

/**
 * Base of the feed and comments builders: holds what both screens take from the app.
 */
public abstract class AbstractActivitiesViewBuilder<T extends AbstractActivitiesViewBuilder<T>> extends ViewBuilder<T> {
  /**
   * Null until set; a null listener is passed on as it is.
   */
  private MentionClickListener mentionClickListener;

  /** The app hears taps on mentions in the texts. */
  @SuppressWarnings("unchecked")
  public T setMentionClickListener(final MentionClickListener listener) {
    this.mentionClickListener = listener;
    return (T) this;
  }

  @Override
  protected void configureHost(final Mvp.PresenterViewHost host) {
    // Hosts that don't implement Host never get the listener.
    if (host instanceof Host) {
      ((Host) host).setMentionClickListener(mentionClickListener);
    }
  }

  /** A host that passes mention taps to the app. */
  public interface Host {
    void setMentionClickListener(MentionClickListener listener);
  }
}
