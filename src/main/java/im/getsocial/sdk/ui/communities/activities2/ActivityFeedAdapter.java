/*
 * Array adapter that renders GetSocialActivity rows as ActivityContainerView and forwards each
 * row's UI events to an ActivityActions object. A placeholder view, once set, replaces the whole
 * list: getCount reports one row and getView returns that placeholder until notifyDataSetChanged
 * clears it. Each bound row gets its own ActivityEventForwarder holding that row's position and
 * activity. The forwarder turns the view's argument-less events into ActivityActions calls that
 * carry that activity, its author, or the clicked mention or tag.
 */
package im.getsocial.sdk.ui.communities.activities2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;

import java.util.List;

public class ActivityFeedAdapter extends ArrayAdapter<GetSocialActivity> {
  private final ActivityActions actions;

  private PlaceholderView placeholder;

  public ActivityFeedAdapter(Context context, List<GetSocialActivity> data, ActivityActions actions) {
    // Resource id 0 is passed because getView builds every row view itself instead of inflating a
    // layout.
    super(context, 0, data);
    this.actions = actions;
  }

  /**
   * Hook for subclasses, called after a row view is filled and wired to its forwarder and before
   * it is returned.
   */
  protected void onBindView(ActivityContainerView activityView) {
  }

  public final void setPlaceholder(PlaceholderView placeholder) {
    this.placeholder = placeholder;
    // Calls the super method directly, because the overridden notifyDataSetChanged would null the
    // placeholder that was just set.
    super.notifyDataSetChanged();
  }

  @Override
  public void notifyDataSetChanged() {
    // Any data change drops the placeholder, so the real rows show again.
    placeholder = null;
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return placeholder == null ? super.getCount() : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (placeholder != null) {
      // On API levels up to KITKAT, the placeholder's layout params are replaced with
      // AbsListView.LayoutParams of the same width and height before it is used as a list child.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        placeholder.setLayoutParams(new AbsListView.LayoutParams(
            placeholder.getLayoutParams().width,
            placeholder.getLayoutParams().height
        ));
      }
      return placeholder;
    }
    // Reuses the recycled row when it is an ActivityContainerView; otherwise a new one is built.
    final ActivityContainerView view = convertView instanceof ActivityContainerView ? (ActivityContainerView) convertView : new ActivityContainerView(getContext());
    final GetSocialActivity item = getItem(position);
    view.setActivity(item);
    // A fresh forwarder on every bind, so a recycled view reports events for its current activity,
    // not the one it showed before.
    view.setOnActivityEventListener(new ActivityEventForwarder(position, item));

    onBindView(view);
    return view;
  }

  /**
   * Every callback is an empty no-op, so subclasses override only the ones they need; the
   * protected constructor allows only subclass instances.
   */
  public static class ActivityActions {
    protected ActivityActions() {
    }

    public void onActivityClicked(GetSocialActivity activity) {
    }

    public void onLikeClicked(GetSocialActivity activity) {
    }

    public void onCommentClicked(GetSocialActivity activity) {
    }

    public void onShareClicked(GetSocialActivity activity) {
    }

    public void onActionClicked(GetSocialActivity activity) {
    }

    public void onAuthorClicked(User user) {
    }

    public void onActivityReported(GetSocialActivity activity) {
    }

    public void onMentionClicked(Mention mention){}

    public void onTagClicked(String tag){}

    public void onActivityDeleted(GetSocialActivity activity) {
    }
  }

  private class ActivityEventForwarder extends ActivityContainerView.OnActivityEventListener {
    private final int position;
    private final GetSocialActivity activity;

    ActivityEventForwarder(int position, GetSocialActivity activity) {
      this.position = position;
      this.activity = activity;
    }

    @Override
    public final void onActivityClicked() {
      actions.onActivityClicked(activity);
    }

    @Override
    public final void onLikeClicked() {
      actions.onLikeClicked(activity);
    }

    @Override
    public final void onCommentClicked() {
      actions.onCommentClicked(activity);
    }

    @Override
    public final void onShareClicked() {
      actions.onShareClicked(activity);
    }

    @Override
    public final void onActionClicked() {
      actions.onActionClicked(activity);
    }

    @Override
    public final void onAuthorClicked() {
      // Passes the activity's author rather than the activity itself.
      actions.onAuthorClicked(activity.getAuthor());
    }

    @Override
    public final void onActivityReported() {
      actions.onActivityReported(activity);
    }

    @Override
    public final void onActivityDeleted() {
      actions.onActivityDeleted(activity);
    }

    @Override
    public final void onMentionClicked(Mention mention) {
      actions.onMentionClicked(mention);
    }

    @Override
    public final void onTagClicked(String tag) {
      actions.onTagClicked(tag);
    }
  }
}
