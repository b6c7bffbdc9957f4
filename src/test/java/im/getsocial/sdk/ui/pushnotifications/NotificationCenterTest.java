/*
 * Robolectric tests of the notification center screen opened by NotificationCenterViewBuilder over
 * notifications stored in StandIn. The add helper stores notifications with rising timestamps,
 * open shows the screen for unread and read notifications and finds its ListView, and the row and
 * menu helpers click freshly built row views or dialog items and then drain the main looper. The
 * assertions read back the shown ids and statuses, the statuses kept by StandIn, the actions
 * handed to GetSocial.processAction and the tracked click events. Tests that pull the list lay the
 * window out first, because scrolling and touch handling need measured rows.
 */
package im.getsocial.sdk.ui.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationCenterTest {
  private Activity activity;
  private ListView list;
  private final List<String> pressed = new ArrayList<>();
  /**
   * Running offset added by each add call, so every notification is 600 seconds newer than the
   * previous one. The first is 6600 seconds old, the second 6000, and so on.
   */
  private long time;

  @Before
  public void setUp() {
    StandIn.reset();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * The title is the id prefixed with "B-", so menu texts tell button titles apart from the
   * screen's own items, while listeners receive the bare id.
   */
  private static NotificationButton button(String id) {
    return NotificationButton.create("B-" + id, id);
  }

  /** Each one newer than the one before. */
  private void add(String id, String status, String actionType, NotificationButton... buttons) {
    // The timestamp is in epoch seconds: the current time minus two hours plus the running offset.
    StandIn.addNotification(new Notification(id, Arrays.asList(buttons), status, "custom", System.currentTimeMillis() / 1000 - 7200 + (time += 600),
        "Title " + id, "Text of " + id, Action.create(actionType, new HashMap<>()), null, new User("u1", "Ann", null), null));
  }

  private void open(NotificationCenterViewBuilder.NotificationClickListener c, NotificationCenterViewBuilder.ActionButtonClickListener b) {
    // Only unread and read notifications are queried, and the tests expect notifications that
    // become consumed or ignored to leave the list.
    NotificationCenterViewBuilder.create(NotificationsQuery.withStatuses("unread", "read"))
        .setNotificationClickListener(c).setActionButtonClickListener(b).show(activity);
    idle();
    // The screen's ListView is found by a depth-first search of the whole window, so its exact
    // place in the hierarchy does not matter.
    list = find(activity.getWindow().getDecorView());
  }

  private void open() {
    open(null, null);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static ListView find(View v) {
    if (v instanceof ListView) {
      return (ListView) v;
    }
    // The instanceof check in the loop condition ends the search at leaf views, which have no
    // children to visit.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      ListView found = find(((ViewGroup) v).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The rows, without the list's header and footer. */
  private ListAdapter rows() {
    // The cast assumes the list has a header or footer; without one the adapter is not a
    // HeaderViewListAdapter and this throws.
    return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  private List<String> shown() {
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < rows().getCount(); i++) {
      Notification n = (Notification) rows().getItem(i);
      ids.add(n.getId() + ":" + n.getStatus());
    }
    return ids;
  }

  private View header() {
    // Position 1 of the outer adapter, which counts header views, is the view these tests treat as
    // the header carrying the visibility and the more button.
    return list.getAdapter().getView(1, null, list);
  }

  private void click(int row, int viewId) {
    // The row is built fresh from the adapter rather than taken from the screen, so clicks work
    // without layout. A viewId of 0 clicks the whole row; any other id clicks that child view.
    View v = rows().getView(row, null, list);
    (viewId == 0 ? v : v.findViewById(viewId)).performClick();
    idle();
  }

  private AlertDialog menu(View more, String expected, int item) {
    more.performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The dialog's item texts are joined with commas and must match the expected list exactly, in
    // order, before the given index is clicked.
    assertEquals(expected, String.join(",", shadowOf(dialog).getItems()));
    shadowOf(dialog).clickOnItem(item);
    idle();
    return dialog;
  }

  private void layout() {
    View decor = activity.getWindow().getDecorView();
    decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 480, 800);
  }

  /** Drags the list past its top (down) or its bottom and lets go. */
  private void pull(boolean down) {
    layout();
    // The list is scrolled to the end being pulled first, so the drag that follows goes past that
    // end. Going down, the drag runs from y 100 to 500; going up, from 700 to 300.
    while (list.canScrollList(down ? -1 : 1)) {
      list.scrollListBy(down ? -400 : 400);
    }
    float from = down ? 100 : 700;
    float to = down ? 500 : 300;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, to, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, to, 0));
    idle();
  }

  private static List<Map<String, String>> clicks() {
    List<Map<String, String>> events = new ArrayList<>();
    for (Map.Entry<String, Map<String, String>> e : StandIn.trackedEvents()) {
      // Every tracked event must be a notification-center click; only their property maps are
      // returned.
      assertEquals("ui_notifications_click", e.getKey());
      events.add(e.getValue());
    }
    return events;
  }

  @Test
  public void n1_tenUnderTheHeader_pullUpLoadsMore_pullDownReloads() {
    // Twelve notifications: n0, n3, n6 and n9 are read, and only n11 has buttons. Newest first,
    // n11 heads the list.
    for (int i = 0; i < 12; i++) {
      add("n" + i, i % 3 == 0 ? "read" : "unread", "open_url", i == 11 ? new NotificationButton[] {button("consume"), button("ignore")} : new NotificationButton[0]);
    }
    open();
    assertEquals("Notifications", activity.getTitle().toString());
    // Only 10 of the 12 are shown at first.
    assertEquals(10, rows().getCount());
    assertEquals("n11:unread", shown().get(0));
    assertEquals(View.VISIBLE, header().getVisibility());
    layout();
    // Pulling past the bottom loads the remaining two, so the oldest, n0, becomes row 11.
    pull(false);
    assertEquals(12, rows().getCount());
    assertEquals("n0:read", shown().get(11));
    // Pulling past the top reloads from the start, which brings the count back to one page of 10.
    pull(true);
    assertEquals(10, rows().getCount());
  }

  @Test
  public void n1_noneStored_placeholderShowsAndHeaderHides() {
    open();
    // With nothing stored, the single row is a PlaceholderView.
    assertTrue(rows().getView(0, null, list) instanceof PlaceholderView);
    assertTrue(header().getVisibility() != View.VISIBLE);
  }

  @Test
  public void n2_tapUnread_becomesReadAndItsActionIsProcessed() {
    add("n1", "unread", "open_url");
    open();
    // Tapping the row body marks the notification read both on screen and in StandIn, and hands
    // its action to processAction.
    click(0, 0);
    assertEquals("[n1:read]", shown().toString());
    assertEquals("read", StandIn.notificationStatus("n1"));
    assertEquals("open_url", StandIn.processedActions().get(0).getType());
  }

  @Test
  public void n3_consumeProcessesAndLeaves_ignoreLeaves_otherMarksRead() {
    add("a", "unread", "open_url", button("consume"), button("ignore"));
    add("b", "unread", "open_url", button("ignore"), button("other"));
    add("c", "unread", "open_url", button("other"), button("ignore"));
    open();
    // Newest first, the rows are c, b, a. Row 2 is a, whose first button, consume, processes the
    // action and removes it; row 1 is then b, whose first button, ignore, removes it too.
    click(2, R.id.button_action_first);
    click(1, R.id.button_action_first);
    assertEquals("[c:unread]", shown().toString());
    assertEquals("open_url", StandIn.processedActions().get(0).getType());
    assertEquals("consumed", StandIn.notificationStatus("a"));
    assertEquals("ignored", StandIn.notificationStatus("b"));
    // c's first button is "other", which only marks c read and keeps its row.
    click(0, R.id.button_action_first);
    assertEquals("[c:read]", shown().toString());
  }

  @Test
  public void n4_moreMenu_holdsASingleButton_marksReadAndUnread_deletes() {
    add("n1", "unread", "open_url", button("solo"));
    open();
    // A single button is not shown in the row's button bar; it appears instead as the first item
    // of the more menu.
    assertEquals(View.GONE, rows().getView(0, null, list).findViewById(R.id.container_action_buttons).getVisibility());
    // Item 1 toggles read and unread, and its label follows the current status.
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), "B-solo,Mark as read,Delete", 1);
    assertEquals("[n1:read]", shown().toString());
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), "B-solo,Mark as unread,Delete", 1);
    assertEquals("unread", StandIn.notificationStatus("n1"));
    // Item 2, Delete, sets the status to consumed, and the list falls back to the placeholder.
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), "B-solo,Mark as read,Delete", 2);
    assertEquals("consumed", StandIn.notificationStatus("n1"));
    assertTrue(rows().getView(0, null, list) instanceof PlaceholderView);
  }

  @Test
  public void n5_headerMore_marksAllRead_thenClearsAll() {
    add("n1", "unread", "open_url");
    add("n2", "unread", "open_url");
    open();
    // Header menu item 0 marks every notification read; item 1 clears all of them by consuming
    // them.
    menu(header().findViewById(R.id.button_more), "Mark all as read,Clear all", 0);
    assertEquals("[n2:read, n1:read]", shown().toString());
    assertEquals("read", StandIn.notificationStatus("n1"));
    menu(header().findViewById(R.id.button_more), "Mark all as read,Clear all", 1);
    assertEquals("consumed", StandIn.notificationStatus("n2"));
    assertTrue(rows().getView(0, null, list) instanceof PlaceholderView);
  }

  @Test
  public void n6_eachClickIsTracked() {
    add("n1", "unread", "open_url", button("other"), button("more"));
    open();
    click(0, 0);
    click(0, R.id.button_action_first);
    menu(header().findViewById(R.id.button_more), "Mark all as read,Clear all", 0);
    // One event per click, with its source: a row tap carries the action type, a button click also
    // carries the button id, and mark-all carries only the source.
    assertEquals(List.of(Map.of("source", "list_item", "notification_id", "n1", "action_type", "open_url"),
        Map.of("source", "action_button", "notification_id", "n1", "button_id", "other", "action_type", "open_url"),
        Map.of("source", "mark_all_as_read_button")), clicks());
  }

  @Test
  public void aListenerThatReturnsTrueTakesOver() {
    add("n1", "unread", "open_url", button("consume"), button("ignore"));
    // The row-click listener returns true and takes over, and the button listener only records
    // ids. Statuses stay unread, no action is processed, and no loading indicator is left behind.
    open(n -> true, (n, b) -> pressed.add(b.getId()));
    click(0, 0);
    click(0, R.id.button_action_first);
    assertEquals("[consume]", pressed.toString());
    assertEquals("[n1:unread]", shown().toString());
    assertEquals("unread", StandIn.notificationStatus("n1"));
    assertTrue(StandIn.processedActions().isEmpty());
    // Both clicks are still tracked even though the listeners handled them.
    assertEquals(2, clicks().size());
    assertNull(activity.getWindow().getDecorView().findViewWithTag("getsocial_loading_indicator"));
  }

  @Test
  public void addFriendRowShowsLocalConsumeAndIgnore_consumeKeepsTheRow() {
    // For add_friend, the row shows its own Accept and Ignore labels in place of the block,
    // consume and ignore buttons it was given.
    add("f", "unread", "add_friend", button("block"), button("consume"), button("ignore"));
    open();
    View row = rows().getView(0, null, list);
    assertEquals(Arrays.asList("Accept", "Ignore"), Arrays.asList(((TextView) row.findViewById(R.id.button_action_first)).getText().toString(),
        ((TextView) row.findViewById(R.id.button_action_second)).getText().toString()));
    // Tapping the body of an add_friend row processes no action.
    click(0, 0);
    assertTrue(StandIn.processedActions().isEmpty());
    // Accept sets the status to consumed but keeps the row, and processes the add_friend action.
    click(0, R.id.button_action_first);
    assertEquals("[f:consumed]", shown().toString());
    assertEquals("add_friend", StandIn.processedActions().get(0).getType());
  }

  @Test
  public void theMoreMenuForFourButtonsMapsEachItem() {
    add("n1", "unread", "open_url", button("b1"), button("b2"), button("b3"), button("b4"));
    open(null, (n, b) -> pressed.add(b.getId()));
    // With four buttons, b3 and b4 appear in the more menu ahead of the read toggle and Delete.
    // Items 0 and 1 reach the listener as ids b3 and b4.
    String items = "B-b3,B-b4,Mark as read,Delete";
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), items, 0);
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), items, 1);
    assertEquals("[b3, b4]", pressed.toString());
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), items, 2);
    assertEquals("read", StandIn.notificationStatus("n1"));
    // After item 2 marks the notification read, that item reads "Mark as unread", and item 3
    // deletes the notification by consuming it.
    menu(rows().getView(0, null, list).findViewById(R.id.button_more), "B-b3,B-b4,Mark as unread,Delete", 3);
    assertEquals("consumed", StandIn.notificationStatus("n1"));
  }
}
