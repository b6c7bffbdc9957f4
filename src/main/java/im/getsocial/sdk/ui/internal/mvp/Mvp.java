/*
 * Ties a view and a presenter to one host, which shows them as a full-screen overlay on an
 * Activity. The host constructor links both to itself, so the order is Mvp.setContext, then the
 * view (which captures the context), then the host. show() attaches the view and registers a back
 * stack entry with a listener. close() is called directly or by that listener on Back, and it
 * detaches everything and restores the title.
 */
package im.getsocial.sdk.ui.internal.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.core.di.ComponentRegistry;
import im.getsocial.sdk.internal.localization.Localization;

/**
 * The three parts of a screen: the view draws, the presenter talks to the SDK, and the host sits
 * between them. The view's getPresenter() and the presenter's getHost() both return the host.
 */
public final class Mvp {

  /** The context that views built now will use; set by ViewBuilder.show before the host is created. */
  private static Context pendingContext;

  private Mvp() {
  }

  public static void setContext(final Context context) {
    pendingContext = context;
  }

  public abstract static class BaseView<P> {
    protected final Localization localization = Localization.getInstance();
    /**
     * Captured once when the view is constructed, so setContext must be called first; later calls
     * to setContext do not affect existing views.
     */
    private final Context context = pendingContext;
    private PresenterViewHost host;
    private ViewGroup container;

    public Context getContext() {
      return context;
    }

    protected Object getPresenter() {
      return host;
    }

    public PresenterViewHost getActivity() {
      return host;
    }

    public View getContainer() {
      return container;
    }

    public <T> T findView(final int id, final Class<T> type) {
      return type.cast(container.findViewById(id));
    }

    protected AlertDialog.Builder getDialogBuilder() {
      return new AlertDialog.Builder(context);
    }

    protected abstract View createView(ViewGroup container);

    protected void initViews() {
    }

    protected void onAttach() {
    }
  }

  public abstract static class BasePresenter<P> {
    private P host;

    public P getHost() {
      return host;
    }

    protected void onStart() {
    }
  }

  public static class PresenterViewHost<V extends BaseView, M extends BasePresenter> {
    protected final Localization localization = Localization.getInstance();
    private final V view;
    private final M presenter;
    private Activity hostActivity;
    private FrameLayout container;
    /** The activity's title before this screen was shown. */
    private CharSequence previousTitle;
    /** Closes this screen when Back pops its entry from the activity's back stack. */
    private FragmentManager.OnBackStackChangedListener backListener;
    private int backStackEntry;

    @SuppressWarnings("unchecked")
    public PresenterViewHost(final V view, final M presenter) {
      this.view = view;
      this.presenter = presenter;
      ((BaseView) view).host = this;
      ((BasePresenter) presenter).host = this;
      ComponentRegistry.inject(this);
    }

    protected V view() {
      return view;
    }

    protected M presenter() {
      return presenter;
    }

    /**
     * Empty by default, so show() clears the activity's title unless a subclass overrides this.
     */
    protected String getTitle() {
      return "";
    }

    public String getViewName() {
      return getClass().getSimpleName();
    }

    public Activity getHostActivity() {
      return hostActivity;
    }

    /**
     * Puts the view over the activity's content, shows the title and starts the presenter. The
     * screen puts an entry on the activity's back stack, so that Back pops it and closes the screen.
     */
    public void show(final Activity activity) {
      hostActivity = activity;
      previousTitle = activity.getTitle();
      final FragmentManager fragments = activity.getFragmentManager();
      // Entry count before this screen's own entry. A Back that brings the count to this value or
      // below means the entry was popped: with 0 entries, the commit makes 1, and Back to 0 closes
      // the screen.
      final int depth = fragments.getBackStackEntryCount();
      // An empty transaction that changes no fragments and only gives Back something to pop;
      // commit returns the id that close() pops.
      backStackEntry = fragments.beginTransaction().addToBackStack(getViewName()).commit();
      // Applies the commit now, so the count is already raised and this push is finished before
      // the listener below is added.
      fragments.executePendingTransactions();
      backListener = () -> {
        // Checks the field, not the captured lambda: once close() has nulled it, this listener
        // does nothing even while its removal is still pending.
        if (backListener != null && fragments.getBackStackEntryCount() <= depth) close();
      };
      fragments.addOnBackStackChangedListener(backListener);
      container = new FrameLayout(activity);
      container.setBackgroundColor(0xFFFFFFFF);
      // Clickable so taps on empty parts of the overlay are consumed instead of reaching the
      // activity content beneath it.
      container.setClickable(true);
      ((BaseView) view).container = container;
      view.createView(container);
      ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      view.initViews();
      view.onAttach();
      activity.setTitle(getTitle());
      start();
    }

    public void start() {
      presenter.onStart();
    }

    protected void stop() {
    }

    /** Takes the screen away with its back stack entry and gives the activity its title back. */
    public void close() {
      // A repeated call finds the container detached and backListener null, so only stop() runs
      // again.
      stop();
      if (container != null && container.getParent() != null) {
        ((ViewGroup) container.getParent()).removeView(container);
      }
      if (backListener != null) {
        final FragmentManager fragments = hostActivity.getFragmentManager();
        final FragmentManager.OnBackStackChangedListener listener = backListener;
        // Nulled before the pop below, so the back stack change the pop causes cannot reach
        // close() again through the listener.
        backListener = null;
        // Removed once the platform has told every listener, as it may be telling them now.
        hostActivity.getWindow().getDecorView().post(() -> fragments.removeOnBackStackChangedListener(listener));
        // POP_BACK_STACK_INCLUSIVE pops this screen's entry along with every entry above it.
        fragments.popBackStack(backStackEntry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        hostActivity.setTitle(previousTitle);
      }
    }

    public void onError(final GetSocialError error) {
      android.widget.Toast.makeText(hostActivity, error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
    }
  }
}
