/*
 * Fixes the order in which every screen opens: the context is set, the subclass builds the host,
 * configureHost passes the builder's settings to it, and the host shows itself over the activity.
 */
package im.getsocial.sdk.ui;

import android.app.Activity;

import im.getsocial.sdk.ui.internal.mvp.Mvp;

/**
 * Base of the builders an app uses to open a screen: show(Activity) builds the host, puts its view
 * over the activity's content and starts it.
 */
public abstract class ViewBuilder<T extends ViewBuilder<T>> {

  protected abstract Mvp.PresenterViewHost createHost();

  /**
   * Hook run after createHost and before show; by default it does nothing.
   */
  protected void configureHost(final Mvp.PresenterViewHost host) {
  }

  public final void show(final Activity activity) {
    // Views read the context in their constructors, so it is set before the host is built.
    Mvp.setContext(activity);
    Mvp.PresenterViewHost host = createHost();
    configureHost(host);
    host.show(activity);
  }
}
