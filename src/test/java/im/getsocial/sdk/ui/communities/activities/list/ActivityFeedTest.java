/*
 * Robolectric tests of the activity feed built by ActivityFeedViewBuilder. Each test seeds StandIn
 * with a topic that allows post, comment and react, then adds activities, announcements, failures
 * or other topics as needed. After every action the helpers idle the main looper and lay out the
 * window at 480 by 800. They then find the newest screen's OverscrollingListView again, along with
 * its wrapped ActivityFeedAdapter and the presenter behind it. Rows are read by building adapter
 * views with nothing to recycle, and paging is driven by dragging the list past its ends.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.localization.Localization;
import im.getsocial.sdk.media.MediaAttachment;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.ActivityFeedViewBuilder;
import im.getsocial.sdk.ui.communities.activities.media.MediaPreviewDialog;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemsOverlay;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.InputContainer;
import im.getsocial.sdk.ui.internal.views.OverscrollingListView;
import im.getsocial.sdk.ui.internal.views.PlaceholderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityFeedTest {
  private static final User ANNA = new User("anna", "Anna", null);
  private static final User BOB = new User("bob", "Bob", null);
  private static final User ME = new User("me", "Me", null);
  private static final PostActivityTarget TOPIC = PostActivityTarget.topic("t");
  /**
   * Wall of user me; posts added here show in feedOf("me").
   */
  private static final PostActivityTarget MINE = PostActivityTarget.user("me");
  private final List<Mention> mentions = new ArrayList<>();
  private Activity activity;
  private ViewGroup screen;
  private OverscrollingListView list;

  @Before
  public void setUp() {
    StandIn.reset();
    StandIn.addTopic("t", "T", CommunitiesAction.POST, CommunitiesAction.COMMENT, CommunitiesAction.REACT);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private void open(final ActivitiesQuery query) {
    ActivityFeedViewBuilder.create(query).setMentionClickListener(mentions::add).show(activity);
    showing();
  }

  /** The newest screen. */
  private void showing() {
    idle();
    final ViewGroup content = activity.findViewById(android.R.id.content);
    // The last child of the content frame is taken as newest, and list is found again so later
    // helpers never use an old screen.
    screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    list = find(screen, OverscrollingListView.class);
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
    final View decor = activity.getWindow().getDecorView();
    decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 480, 800);
  }

  /** The view and all below it, depth first. */
  private static List<View> all(final View view) {
    final List<View> all = new ArrayList<>(Collections.singletonList(view));
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.addAll(all(((ViewGroup) view).getChildAt(i)));
    return all;
  }

  private static <T> T find(final View view, final Class<T> type) {
    // Returns the first match in depth-first order, or null.
    for (View v : all(view)) if (type.isInstance(v)) return type.cast(v);
    return null;
  }

  private static List<String> texts(final View view) {
    final List<String> texts = new ArrayList<>();
    // Collects the text of every TextView under the view in depth-first order, which is the order
    // the assertions use.
    for (View v : all(view)) if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
    return texts;
  }

  private ActivityFeedAdapter adapter() {
    // The list wraps the feed adapter with header and footer views, so indexes on the feed adapter
    // leave out the header.
    return (ActivityFeedAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  private ActivitiesPresenter host() {
    // The presenter is reached through the adapter's listScreen and cast to ActivitiesPresenter.
    return (ActivitiesPresenter) adapter().listScreen.getActivity();
  }

  private GetSocialActivity item(final int i) {
    return adapter().getItem(i);
  }

  private View row(final int i) {
    return adapter().getView(i, null, list);
  }

  private void click(final View row, final int id) {
    row.findViewById(id).performClick();
    idle();
  }

  private void pick(final int item) {
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    idle();
  }

  private String likes(final View row) {
    return ((TextView) row.findViewById(R.id.button_like)).getText().toString();
  }

  /** The input, when it is the list's header. */
  private InputContainer input() {
    // List position 1 is taken as the input header. find returns null when that view has no
    // InputContainer, which is how tests detect a hidden input.
    return find(((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list), InputContainer.class);
  }

  private void type(final String text) {
    find(input(), EditText.class).setText(text);
    idle();
  }

  private String placeholderMessage() {
    final View view = adapter().getView(0, null, list);
    // Feed-adapter row 0 is a PlaceholderView when the feed is empty; its third child holds the
    // message. null means no placeholder is shown.
    return view instanceof PlaceholderView ? ((TextView) ((ViewGroup) view).getChildAt(2)).getText().toString() : null;
  }

  private void send(final String text) {
    type(text);
    // The AssetButton inside the input sends the typed text.
    find(input(), AssetButton.class).performClick();
    idle();
  }

  private View overlayRow(final int i) {
    // Goes three levels down from the ItemsOverlay to reach the suggestion rows; i indexes them in
    // display order.
    return ((ViewGroup) ((ViewGroup) find(screen, ItemsOverlay.class).getChildAt(0)).getChildAt(0)).getChildAt(i);
  }

  /** A drag from y by step three times: up past the bottom (negative step) or down past the top. */
  private void pull(final int y, final int step) {
    // For an upward pull, scrolls by 700 pixels until the list cannot go further down, so the drag
    // starts at the bottom edge.
    while (step < 0 && list.canScrollList(1)) {
      list.scrollListBy(700);
      idle();
    }
    final long t = SystemClock.uptimeMillis();
    final int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    // Sends one down, two moves and one up, all with the same timestamp. With y 600 and step -200,
    // the pointer goes 600, 400, 200, 0; with y 100 and step 200, it goes 100, 300, 500, 700.
    for (int i = 0; i < 4; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, y + step * i, 0));
    idle();
  }

  @Test
  public void topicFeedShowsAnnouncementsFirstAndPagesOnPullUp() {
    // Thirty posts, BOB on odd i and ANNA on even i, plus two announcements.
    for (int i = 1; i <= 30; i++) StandIn.addActivity(TOPIC, i % 2 == 0 ? ANNA : BOB, "post " + i);
    StandIn.addAnnouncement(TOPIC, BOB, "welcome");
    StandIn.addAnnouncement(TOPIC, BOB, "rules");
    open(ActivitiesQuery.inTopic("t"));
    // The first page is 25 posts plus the 2 announcements, 27 rows. The announcements come first,
    // then post 30 by Anna.
    assertEquals(27, adapter().getCount());
    assertTrue(item(0).isAnnouncement() && item(1).isAnnouncement() && !item(2).isAnnouncement());
    assertEquals(Arrays.asList("Anna", "\u2022\u2022\u2022", "post 30", "Like 0", "Comment 0"), texts(row(2)));
    // Pulling up loads the last 5 posts (2 + 30 = 32 rows); a second pull adds nothing, since none
    // are left.
    pull(600, -200);
    assertEquals(32, adapter().getCount());
    pull(600, -200);
    assertEquals(32, adapter().getCount());
  }

  @Test
  public void appFeedShowsActivitiesOnly() {
    StandIn.addActivity(TOPIC, ANNA, "in topic");
    StandIn.addActivity(PostActivityTarget.user("anna"), ANNA, "on wall");
    StandIn.addAnnouncement(TOPIC, BOB, "welcome");
    open(ActivitiesQuery.inApp());
    // The app feed lists the topic post and the wall post but not the announcement.
    assertEquals(2, adapter().getCount());
    assertFalse(item(0).isAnnouncement() || item(1).isAnnouncement());
  }

  @Test
  public void pullDownRefreshesAndAFailedPageShowsTheError() {
    // Twenty-six posts, so the first page of 25 leaves one behind.
    for (int i = 1; i <= 26; i++) StandIn.addActivity(TOPIC, ANNA, "post " + i);
    open(ActivitiesQuery.inApp());
    StandIn.addActivity(TOPIC, BOB, "newest");
    // Pulling down refreshes, and the newer post appears above post 26.
    pull(100, 200);
    assertEquals(Arrays.asList("newest", "post 26"), Arrays.asList(item(0).getText(), item(1).getText()));
    // The next call fails, so the page load adds nothing: 25 rows stay and the footer shows the
    // load-more error string.
    StandIn.failNextCall(new GetSocialError(500, "down"));
    pull(600, -200);
    assertEquals(25, adapter().getCount());
    final View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
    assertTrue(footer.getVisibility() == View.VISIBLE && texts(footer).contains(Localization.getInstance().getStrings().loadMoreError));
  }

  @Test
  public void permissionsDecideInputAndPlaceholder() {
    // The user's own feed allows posting, so it shows an input header and the placeholder inviting
    // a first post.
    open(ActivitiesQuery.feedOf("me"));
    assertNotNull(input());
    assertEquals("Nothing here yet. Be the first to post something!", placeholderMessage());
    // Typing @ opens the suggestion overlay, and after a refresh pull it is still the last child
    // of the activities container.
    type("@");
    pull(100, 200);
    final ViewGroup container = screen.findViewById(R.id.container_activities);
    assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof ItemsOverlay);
    // Another user's feed has no input and shows the shorter placeholder.
    open(ActivitiesQuery.feedOf("anna"));
    assertNull(input());
    assertEquals("Nothing here yet", placeholderMessage());
    // A topic that allows only COMMENT hides the like button and shows comment; a topic that
    // allows only REACT does the reverse.
    StandIn.addTopic("closed", "Closed", CommunitiesAction.COMMENT);
    StandIn.addActivity(PostActivityTarget.topic("closed"), ANNA, "hi");
    open(ActivitiesQuery.inTopic("closed"));
    assertNull(input());
    assertEquals(Arrays.asList(View.GONE, View.VISIBLE), buttons(row(0)));
    StandIn.addTopic("likes", "Likes", CommunitiesAction.REACT);
    StandIn.addActivity(PostActivityTarget.topic("likes"), ANNA, "hi");
    open(ActivitiesQuery.inTopic("likes"));
    assertEquals(Arrays.asList(View.VISIBLE, View.GONE), buttons(row(0)));
  }

  /** Visibility of a row's like and comment buttons. */
  private static List<Integer> buttons(final View row) {
    return Arrays.asList(row.findViewById(R.id.button_like).getVisibility(), row.findViewById(R.id.button_comment).getVisibility());
  }

  @Test
  public void pendingPlaceholderShowsWhenPermissionsArrive() {
    // For an unknown topic the adapter is empty, without even a placeholder row, until
    // setSourceData supplies permissions.
    open(ActivitiesQuery.inTopic("unknown"));
    assertEquals(0, adapter().getCount());
    host().setSourceData(FeedPermissions.ALLOW_INTERACT);
    assertEquals("Nothing here yet", placeholderMessage());
  }

  @Test
  public void failedAnnouncementsStillEndLoading() {
    // The first call of the opening fails and shows as a toast, yet loading still ends and the
    // empty placeholder appears.
    StandIn.failNextCall(new GetSocialError(500, "down"));
    open(ActivitiesQuery.feedOf("anna"));
    assertEquals("down", ShadowToast.getTextOfLatestToast());
    assertEquals("Nothing here yet", placeholderMessage());
  }

  @Test
  public void postShowsFirstAndHidesPlaceholderButEmptyTextIsNotSent() {
    open(ActivitiesQuery.feedOf("me"));
    // Text that is only whitespace is not sent, so the placeholder stays.
    send("  ");
    assertNotNull(placeholderMessage());
    send("older");
    // Each new post goes to the top, so hello comes before older.
    send("hello");
    assertNull(placeholderMessage());
    assertEquals(Arrays.asList("hello", "older"), Arrays.asList(item(0).getText(), item(1).getText()));
  }

  @Test
  public void likeShowsAtOnceAndGoesBackWhenRefused() {
    StandIn.addActivity(TOPIC, ANNA, "hi");
    open(ActivitiesQuery.inTopic("t"));
    final List<Integer> seen = new ArrayList<>();
    // Records the like count at each adapter change. The first click likes (1). After the reaction
    // is removed on the server, the second click unlikes at once (0), is refused with Not reacted
    // and goes back to 1.
    adapter().registerDataSetObserver(new android.database.DataSetObserver() {
      @Override
      public void onChanged() {
        seen.add(item(0).getReactionsCount("like"));
      }
    });
    click(row(0), R.id.button_like);
    assertEquals("Like 1", likes(row(0)));
    Communities.removeReaction("like", item(0).getId(), () -> { }, e -> { });
    click(row(0), R.id.button_like);
    assertEquals(Arrays.asList(1, 0, 1), seen);
    assertEquals("Not reacted", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refusedLikeStaysWhenRowChangedMeanwhile() {
    final GetSocialActivity hi = StandIn.addActivity(TOPIC, ANNA, "hi");
    open(ActivitiesQuery.inTopic("t"));
    // The server already holds the like, so the click's like is refused. The subscriber refreshes
    // the row on its first change, so the refusal finds the row changed and leaves the server
    // state at Like 1.
    Communities.addReaction("like", hi.getId(), () -> { }, e -> { });
    final boolean[] changed = {false};
    host().getModel().subscribe(hi, (key, value) -> {
      if (!changed[0]) {
        changed[0] = true;
        Communities.getActivity(hi.getId(), host().getModel()::update, e -> { });
      }
    });
    click(row(0), R.id.button_like);
    assertEquals("Like 1", likes(row(0)));
    assertTrue(item(0).getMyReactions().contains("like"));
  }

  @Test
  public void goneActivityDropsItsRow() {
    final GetSocialActivity hi = StandIn.addActivity(TOPIC, ANNA, "hi");
    open(ActivitiesQuery.inTopic("t"));
    // Removed on the server before the click, so the like fails with not found and the row leaves
    // the model.
    Communities.removeActivities(RemoveActivitiesQuery.activities(hi.getId()), () -> { }, e -> { });
    click(row(0), R.id.button_like);
    assertEquals("Activity not found: " + hi.getId(), ShadowToast.getTextOfLatestToast());
    assertTrue(host().getModel().getState().isEmpty());
  }

  @Test
  public void reportSendsChosenReasonAndDeleteRemovesOwnRow() {
    // Mine is added last and so is row 0; hers is row 1.
    final GetSocialActivity other = StandIn.addActivity(TOPIC, ANNA, "hers");
    StandIn.addActivity(TOPIC, ME, "mine");
    open(ActivitiesQuery.inTopic("t"));
    // Her row's menu has only a report entry; the second pick chooses the reason, 0 for SPAM and 1
    // for INAPPROPRIATE_CONTENT.
    click(row(1), R.id.button_activity_more);
    pick(0);
    pick(0);
    click(row(1), R.id.button_activity_more);
    assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    pick(0);
    pick(1);
    assertEquals(Arrays.asList(other.getId() + " SPAM", other.getId() + " INAPPROPRIATE_CONTENT"), StandIn.reports());
    // My row's menu has delete at index 1, and confirming it leaves only her post.
    click(row(0), R.id.button_activity_more);
    pick(1);
    pick(0);
    assertEquals(1, adapter().getCount());
    assertEquals("hers", item(0).getText());
    // Deleting the only post in my feed brings the invitation placeholder back.
    StandIn.addActivity(MINE, ME, "only");
    open(ActivitiesQuery.feedOf("me"));
    click(row(0), R.id.button_activity_more);
    pick(1);
    pick(0);
    assertEquals("Nothing here yet. Be the first to post something!", placeholderMessage());
  }

  @Test
  public void imageTapOpensPreviewThatFollowsTheRow() {
    StandIn.addActivity(TOPIC, ME, "look", MediaAttachment.image("https://example.com/cat.png"));
    open(ActivitiesQuery.inTopic("t"));
    // Tapping the image opens MediaPreview. It shows the row's later like count and closes when
    // the row is deleted.
    click(row(0), R.id.media_content_view);
    final MediaPreviewDialog preview = (MediaPreviewDialog) activity.getFragmentManager().findFragmentByTag("MediaPreview");
    assertTrue(preview.isOpen());
    click(row(0), R.id.button_like);
    assertTrue(texts(preview.getDialog().getWindow().getDecorView()).contains("Like 1"));
    click(row(0), R.id.button_activity_more);
    pick(1);
    pick(0);
    assertFalse(preview.isOpen());
  }

  @Test
  public void typingSuggestsAuthorsOnceEachAndTags() {
    // Posts on my wall by ANNA, BOB and ANNA again.
    StandIn.addActivity(MINE, ANNA, "one #pets");
    StandIn.addActivity(MINE, BOB, "two");
    StandIn.addActivity(MINE, ANNA, "three");
    open(ActivitiesQuery.feedOf("me"));
    type("hi @");
    // App and Me come first, then each author only once.
    assertEquals(Arrays.asList("App", "Me", "Anna", "Bob"), texts(find(screen, ItemsOverlay.class)));
    // Row 2 is Anna. Typing #p then suggests pets from the first post's tag at row 0.
    overlayRow(2).performClick();
    type(find(input(), EditText.class).getText() + "#p");
    overlayRow(0).performClick();
    assertEquals("hi @anna #pets ", find(input(), EditText.class).getText().toString());
  }

  @Test
  public void mentionReachesListenerAndTagOpensItsFeed() {
    StandIn.addActivity(TOPIC, BOB, "first");
    StandIn.addActivity(TOPIC, ANNA, "hi @bob #pets");
    open(ActivitiesQuery.inTopic("t"));
    final TextView text = row(0).findViewById(R.id.text_view_activity_text);
    // Spans of hi @bob #pets: index 0 is the mention and index 1 the tag.
    final ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
    spans[0].onClick(text);
    assertEquals("bob", mentions.get(0).getUserId());
    // The tag opens a new feed that holds only the tagged post.
    spans[1].onClick(text);
    showing();
    assertEquals(1, adapter().getCount());
    assertEquals("hi @bob #pets", item(0).getText());
    // Tapping the author name opens a feed whose first item is by Anna.
    click(row(0), R.id.text_view_author_name);
    showing();
    assertEquals("Anna", item(0).getAuthor().getDisplayName());
  }
}
