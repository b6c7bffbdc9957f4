/*
 * Array-backed adapter that draws each notification in a reusable container view and forwards its
 * action button, more and row clicks to a listener along with the row position. It can instead
 * show a single placeholder row. setPlaceholder installs it, and the overridden
 * notifyDataSetChanged drops it, so any data change announced through that method brings back
 * normal rows.
 */
package im.getsocial.sdk.ui.pushnotifications.center;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.ui.internal.views.NotificationContainerView;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;

import java.util.List;

public class NotificationListAdapter extends ArrayAdapter<Notification> {

  private final NotificationItemListener listener;
  private View placeholder;

  public interface NotificationItemListener {

    void onMoreClicked(int position);

    void onActionButtonClicked(NotificationButton button, int position);

    void onNotificationClicked(int position);

  }

  NotificationListAdapter(Context context, NotificationItemListener listener, List<Notification> data) {
    // The resource id is 0 because getView builds its views itself and never inflates from it.
    super(context, 0, data);

    this.listener = listener;
  }

  public final void setPlaceholder(PlaceholderView placeholderView) {
    placeholder = placeholderView;
    // Calls the superclass directly, since the overridden notifyDataSetChanged would clear the
    // placeholder just set.
    super.notifyDataSetChanged();
  }

  @Override
  public void notifyDataSetChanged() {
    // A caller that changes the data and still wants the placeholder must call setPlaceholder
    // afterwards, as NotificationCenterView's updatePlaceholder does.
    placeholder = null;
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (placeholder == null) {
      return super.getCount();
    } else {
      // With a placeholder set, the list has exactly one row whatever the data size.
      return 1;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (placeholder != null) {
      // On API 19 and lower, the placeholder's layout params are swapped for
      // AbsListView.LayoutParams with the same width and height, the type ListView uses for its
      // children.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        placeholder.setLayoutParams(new AbsListView.LayoutParams(placeholder.getLayoutParams().width, placeholder.getLayoutParams().height));
      }
      return placeholder;
    } else {

      NotificationContainerView view;
      // Only container views are reused. A null convertView or the recycled placeholder leads to a
      // new container.
      if (convertView instanceof NotificationContainerView) {
        view = (NotificationContainerView) convertView;
      } else {
        view = new NotificationContainerView(getContext());
      }

      view.setNotification(getItem(position));
      // A new delegate is set on each bind so that a recycled view reports its current position.
      view.delegate = new NotificationItemDelegate(position);

      return view;
    }
  }

  private class NotificationItemDelegate implements NotificationContainerView.EventDelegate {

    private final int position;

    NotificationItemDelegate(int position) {
      this.position = position;
    }

    @Override
    public final void onActionButtonClicked(NotificationButton button) {
      listener.onActionButtonClicked(button, position);
    }

    @Override
    public final void onMoreClicked() {
      listener.onMoreClicked(position);
    }

    @Override
    public final void onNotificationClicked() {
      listener.onNotificationClicked(position);
    }
  }

}
