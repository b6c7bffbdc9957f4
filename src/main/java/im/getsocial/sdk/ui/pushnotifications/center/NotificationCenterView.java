/*
 * Shows the notification center as a pull-to-refresh list with a section header. The notifications
 * live in one list shared by reference with the adapter, so every change here is followed by
 * notifyDataSetChanged. The presenter drives the view through show, add, replace, update, remove
 * and status calls. Row taps, the per-item menu, the bulk menu and the overscroll views are sent
 * back to the presenter by position or by the first or last notification id. When the list is
 * empty after a show or remove, a placeholder replaces the rows and the header is hidden.
 */
package im.getsocial.sdk.ui.pushnotifications.center;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.views.OverscrollView;
import im.getsocial.sdk.ui.internal.views.OverscrollingListView;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;
import im.getsocial.sdk.ui.internal.views.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterView extends NotificationCenterContract.ControllerView implements SectionHeaderView.EventDelegate, NotificationListAdapter.NotificationItemListener {

  /**
   * This instance is the adapter's backing data, so it is only ever mutated and never reassigned.
   */
  private final List<Notification> notifications = new ArrayList<>();
  private final NotificationListAdapter adapter;
  private OverscrollingListView listView;
  private SectionHeaderView sectionHeader;

  public NotificationCenterView() {
    // The adapter is built with this list as its data, so changes to the list reach the adapter
    // through notifyDataSetChanged alone.
    adapter = new NotificationListAdapter(getContext(), this, notifications);
  }

  @Override
  protected final View createView(ViewGroup parent) {
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.contentview_notificationcenter, parent);

    // The top overscroll view refreshes from the newest id and the bottom one pages from the
    // oldest id (see the inner classes below).
    listView = new OverscrollingListView(getContext(), new TopOverscrollView(getContext()), new BottomOverscrollView(getContext()));
    listView.setAdapter(adapter);
    listView.setDividerHeight(0);
    listView.setDivider(null);

    sectionHeader = new SectionHeaderView(getContext());
    sectionHeader.setTitle(localization.getStrings().sectionHeaderTitle, true);
    sectionHeader.setEventDelegate(this);
    listView.addHeaderView(sectionHeader);

    FrameLayout container = rootView.findViewById(R.id.container_notifications);
    container.addView(listView);

    return rootView;
  }

  @Override
  protected final void onAttach() {
    // Nothing to add
  }

  protected final NotificationCenterController presenter() {
    return (NotificationCenterController) super.getPresenter();
  }

  @Override
  public final void onScrollToTop() {
    listView.scrollToTop();
  }

  @Override
  public final void onRefresh() {
    // Posting defers refreshFinished to a later pass of the list view's message queue instead of
    // running it inside this callback.
    listView.post(new Runnable() {
      @Override
      public void run() {
        listView.refreshFinished();
      }
    });
  }

  @Override
  public final void showNotifications(List<Notification> notifications) {
    this.notifications.clear();
    this.notifications.addAll(notifications);
    // On this adapter, notifyDataSetChanged also drops any placeholder, so showing rows after an
    // empty state brings the list back.
    adapter.notifyDataSetChanged();

    // The placeholder is re-checked only here and in removeNotification. Add, update, clear and
    // replace leave the placeholder state as it was.
    updatePlaceholder();
  }

  @Override
  public final void addNotifications(List<Notification> notifications) {
    this.notifications.addAll(notifications);
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void removeNotification(String notificationId) {
    // Ids are compared ignoring case. An unknown id leaves the list unchanged, but the placeholder
    // state is still re-checked.
    int index = indexOfNotification(notificationId);
    if (index != -1) {
      notifications.remove(index);
      adapter.notifyDataSetChanged();
    }
    updatePlaceholder();
  }

  @Override
  public final void updateNotification(Notification notification) {
    int index = indexOfNotification(notification.getId());
    if (index != -1) {
      notifications.set(index, notification);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void clearNotifications() {
    notifications.clear();
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void replaceNotifications(List<Notification> notifications) {
    this.notifications.clear();
    this.notifications.addAll(notifications);
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void updateNotificationStatus(String notificationId, String status) {
    // The notification and its index come from the same case-insensitive scan, so they point at
    // the same entry.
    Notification notification = null;
    for (int idx = 0; idx < notifications.size(); idx++) {
      if (notifications.get(idx).getId().equalsIgnoreCase(notificationId)) {
        notification = notifications.get(idx);
        break;
      }
    }
    int index = indexOfNotification(notificationId);
    if (notification != null) {
      // "consumed" removes the row unless its action type is add_friend, in which case the row
      // stays. "ignored" always removes the row. Any other status leaves the list unchanged.
      if (status.equalsIgnoreCase("consumed")) {
        if (!"add_friend".equalsIgnoreCase(notification.getAction().getType())) {
          notifications.remove(index);
          adapter.notifyDataSetChanged();
        }
      } else if (status.equalsIgnoreCase("ignored")) {
        notifications.remove(index);
        adapter.notifyDataSetChanged();
      }
    }
  }

  private void updatePlaceholder() {
    if (notifications.isEmpty()) {
      PlaceholderView placeholder = new PlaceholderView(getContext());
      placeholder.setContent(localization.getStrings().placeholderTitle, localization.getStrings().placeholderMessage, AppTheme.getInstance().getConfig().elements().placeholder().icon());
      // The placeholder is rebuilt on each empty check, and its height is the list view's current
      // height so it fills the visible area.
      placeholder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listView.getHeight()));
      adapter.setPlaceholder(placeholder);

      sectionHeader.setVisibility(View.INVISIBLE);
    } else {
      sectionHeader.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the first entry whose id matches ignoring case, or -1 when none does.
   */
  private int indexOfNotification(String notificationId) {
    for (int idx = 0; idx < notifications.size(); idx++) {
      if (notifications.get(idx).getId().equalsIgnoreCase(notificationId)) {
        return idx;
      }
    }

    return -1;
  }

  @Override
  public final void onActionButtonClicked(NotificationButton notificationButton, int position) {
    // The position indexes the shared notifications list directly.
    presenter().onActionButtonClicked(position, notificationButton, notifications.get(position));
  }

  @Override
  public final void onMoreClicked(int position) {
    Notification notification = notifications.get(position);
    // This is the first entry equal to the notification. It matches position unless an earlier
    // entry is equal, and it is the position used for menu button clicks.
    int index = notifications.indexOf(notification);
    boolean isNotificationRead = "read".equalsIgnoreCase(notification.getStatus());
    boolean isConsumed = "consumed".equalsIgnoreCase(notification.getStatus());

    List<CharSequence> items = new ArrayList<>();
    List<NotificationButton> buttons = notification.getActionButtons();
    List<NotificationButton> reorderedButtons = new ArrayList<>();
    // For add_friend, existing consume and ignore buttons are dropped and localized ones are put
    // at the front in the order consume, ignore. For example, [ignore, view, consume] becomes
    // [consume, ignore, view].
    if (notification.getAction().getType().equalsIgnoreCase("add_friend")) {
      for (NotificationButton button : buttons) {
        if (!button.getId().equalsIgnoreCase("consume")) {
          if (!button.getId().equalsIgnoreCase("ignore")) {
            reorderedButtons.add(button);
          }
        }
      }
      reorderedButtons.add(0, NotificationButton.create(localization.getStrings().ignoreButtonTitle, "ignore"));
      reorderedButtons.add(0, NotificationButton.create(localization.getStrings().consumeButtonTitle, "consume"));
    } else {
      reorderedButtons.addAll(buttons);
    }

    // The first two buttons are left out of the menu when there are at least two
    final int skipActiveActions = reorderedButtons.size() < 2 ? 0 : 2;
    // Example: with four buttons the menu lists buttons 2 and 3, then mark-as unless consumed,
    // then delete. With one button the menu lists that button.
    final int customButtonsSize = reorderedButtons.size();
    for (int i = skipActiveActions; i < customButtonsSize; i++) {
      items.add(reorderedButtons.get(i).getTitle());
    }

    CharSequence markAs = isNotificationRead ? localization.getStrings().markAsUnreadTitle : localization.getStrings().markAsReadTitle;
    if (!isConsumed) {
      items.add(markAs);
    }

    items.add(localization.getStrings().deleteTitle);

    // Item indexes map back as follows. The first customButtonsSize minus skip items are buttons,
    // offset by skip. The item before last is mark-as only when not consumed, and anything else is
    // delete. With four buttons and not consumed: 0 and 1 are buttons 2 and 3, 2 is mark-as, and 3
    // is delete. When consumed, 2 is delete.
    getDialogBuilder().setItems(items.toArray(new CharSequence[items.size()]), (di, i) -> {
      // Check if clicked action button
      if (i < customButtonsSize - skipActiveActions) {
        onActionButtonClicked(reorderedButtons.get(i + skipActiveActions), index);
      } else if (i == items.size() - 2 && !isConsumed) {
        if (isNotificationRead) {
          presenter().markAsUnread(notification);
        } else {
          presenter().markAsRead(notification);
        }
      } else {
        presenter().remove(notification);
      }
    }).setNegativeButton(localization.getStrings().cancelTitle, (di, i) -> di.dismiss()).show();
  }

  @Override
  public final void onNotificationClicked(int position) {
    presenter().onItemClicked(position, notifications.get(position));
  }

  @Override
  public final void onBulkActionsClicked() {
    final List<CharSequence> items = new ArrayList<>();
    items.add(localization.getStrings().markAllAsReadTitle);
    items.add(localization.getStrings().clearAllTitle);

    // Index 0 marks all as read and any other index removes all. Both pass the whole shared list.
    getDialogBuilder().setItems(items.toArray(new CharSequence[0]), (di, i) -> {
      if (i == 0) {
        presenter().markAllAsRead(notifications);
      } else {
        presenter().removeAll(notifications);
      }
    }).setNegativeButton(localization.getStrings().cancelTitle, (di, i) -> di.dismiss()).show();
  }

  private class TopOverscrollView extends OverscrollView {

    public TopOverscrollView(Context context) {
      // Pulling at the top asks the presenter to update from the first notification's id, or from
      // null when the list is empty.
      super(context, localization.getStrings().topPullLabel, localization.getStrings().topReleaseLabel, () -> presenter().updateCursor(notifications.isEmpty() ? null : notifications.get(0).getId()));
      setGravity(Gravity.BOTTOM);
    }
  }

  private class BottomOverscrollView extends OverscrollView {

    public BottomOverscrollView(Context context) {
      super(context, localization.getStrings().bottomPullLabel, localization.getStrings().bottomReleaseLabel, () -> {
        // Pulling at the bottom does nothing on an empty list. Otherwise it loads more after the
        // last notification's id.
        if (notifications.isEmpty()) {
          return;
        }
        presenter().loadMore(notifications.get(notifications.size() - 1).getId());
      });
    }
  }
}
