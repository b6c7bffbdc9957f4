/*
 * Robolectric tests of the comments screen opened through CommentsViewBuilder. setUp seeds StandIn
 * with a topic that allows post, comment and react, one parent activity and twenty comments by two
 * alternating authors. A local ListModelBase keyed by activity id is shared with the screen, so
 * tests read the parent's counts from it. Its hold flag lets a test delay updates and check what
 * the screen does before its parent arrives. After every action the helpers idle the main looper,
 * lay out the window and find the newest screen and its list again, because clicks and posts can
 * replace them.
 */
package im.getsocial.sdk.ui.communities.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.media.MediaAttachment;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.ActivityFeedViewBuilder;
import im.getsocial.sdk.ui.communities.activities.model.ListModelBase;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemView;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.OverscrollingListView;

import java.util.ArrayList;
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
public class CommentsTest {
    private static final User ANNA = new User("anna", "Anna", null);
    private static final User ME = new User("me", "Me", null);
    private static final PostActivityTarget TOPIC = PostActivityTarget.topic("t");
    /**
     * Mentions reaching the screen's mention click listener, in click order.
     */
    private final List<Mention> mentions = new ArrayList<>();
    private final List<GetSocialActivity> held = new ArrayList<>();
    private boolean hold;
    /** Like the feed's model; while hold is set, updates wait in held (an answer on its way). */
    private final ListModelBase<String, GetSocialActivity> model = new ListModelBase<String, GetSocialActivity>() {
        @Override
        protected String getKey(final GetSocialActivity activity) {
            return activity.getId();
        }

        @Override
        public void update(final GetSocialActivity value) {
            if (hold) held.add(value); else super.update(value);
        }
    };
    private Activity activity;
    private GetSocialActivity parent;
    private ViewGroup screen;
    private ListView list;

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.addTopic("t", "T", CommunitiesAction.POST, CommunitiesAction.COMMENT, CommunitiesAction.REACT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = StandIn.addActivity(TOPIC, ME, "Hello #pets");
        // Even i is by ME and odd i by ANNA. Comment 20 is newest and shows first, so row 0 is
        // ME's own comment (deletable) and row 1, comment 19, is ANNA's (reportable).
        for (int i = 1; i <= 20; i++) StandIn.addActivity(PostActivityTarget.comment(parent.getId()), i % 2 == 0 ? ME : ANNA, "comment " + i);
        // Put in the model before any screen opens, so shared() returns the parent from the start.
        model.put(parent);
    }

    private void open(final GetSocialActivity activity) {
        // category sets the screen title, which the first test checks.
        CommentsViewBuilder.create(TOPIC, activity, model).category("Talk").setMentionClickListener(mentions::add).show(this.activity);
        showing();
    }

    private void showing() {
        // Runs posted work first, then lays out the window at 480 by 800 so views have sizes
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView(), 800);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is taken as the newest screen.
        screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        list = find(screen, OverscrollingListView.class);
    }

    private static void layout(final View view, final int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    private static <T> T find(final View view, final Class<T> type) {
        // Depth-first search that returns the first view of the type, or null when none is found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private View header() {
        // List position 0 is the header showing the parent. It is built with no view to recycle,
        // so call again after each action to see current data.
        return list.getAdapter().getView(0, null, list);
    }

    private static View row(final ListView list, final int i) {
        // Adds the header count, so i indexes comments only and i 0 is the newest comment.
        return list.getAdapter().getView(((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() + i, null, list);
    }

    private static GetSocialActivity item(final ListView list, final int i) {
        // Reads the wrapped adapter, where index 0 is the first comment and not the header.
        return (GetSocialActivity) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    private int comments() {
        // One list entry is the header, so 15 shown comments give a list count of 16, and this
        // returns 15.
        return list.getCount() - 1;
    }

    private GetSocialActivity shared() {
        return model.get(parent.getId());
    }

    private void click(final View view, final int id) {
        view.findViewById(id).performClick();
        showing();
    }

    private void pick(final int item) {
        // The first pick chooses from the more menu (0 report, 1 delete); the second answers the
        // dialog that choice opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        showing();
    }

    private EditText input() {
        return find(screen.findViewById(R.id.post_comment_container), EditText.class);
    }

    private void post(final String text) {
        input().setText(text);
        find(screen.findViewById(R.id.post_comment_container), AssetButton.class).performClick();
        // The list is laid out before the looper runs: Robolectric's window pass drops a pending selection.
        layout(list, list.getHeight());
        showing();
    }

    private boolean closed() {
        // The screen counts as closed once no view with the comments list id is left in the
        // activity.
        return activity.findViewById(R.id.list_view_comments) == null;
    }

    @Test
    public void showsParentAnd15CommentsThenLoadsMore() {
        open(parent);
        assertEquals("Talk", activity.getTitle());
        assertEquals("Hello #pets", ((TextView) header().findViewById(R.id.text_view_activity_text)).getText().toString());
        assertEquals(15, comments());
        assertEquals("comment 20", item(list, 0).getText());
        assertEquals(View.VISIBLE, header().findViewById(R.id.load_more_button_container).getVisibility());
        click(header(), R.id.load_more_button);
        assertEquals(20, comments());
        assertEquals(View.GONE, header().findViewById(R.id.load_more_button_container).getVisibility());
    }

    @Test
    public void postShowsFirstAndCountsOnParentAndNeedsCommentPermission() {
        open(parent);
        // Loads all 20 first, so after the post both the list and the parent's count in the model
        // read 21.
        click(header(), R.id.load_more_button);
        post("nice");
        assertEquals(21, comments());
        assertEquals("nice", item(list, 0).getText());
        assertEquals(21, shared().getCommentsCount());
        // The new comment is scrolled to: position 0 is the header.
        assertEquals(1, list.getFirstVisiblePosition());
        // Topic q grants no COMMENT action, so the comment input container is hidden for its
        // activity.
        StandIn.addTopic("q", "Q", CommunitiesAction.POST, CommunitiesAction.REACT);
        open(StandIn.addActivity(PostActivityTarget.topic("q"), ANNA, "closed"));
        assertEquals(View.GONE, screen.findViewById(R.id.post_comment_container).getVisibility());
    }

    @Test
    public void likeParentAndLikeReportDeleteComments() {
        open(parent);
        click(header(), R.id.button_like);
        assertEquals(1, shared().getReactionsCount("like"));
        // Row 1 is ANNA's comment 19. Picks 0 then 0 report it, and StandIn records the report as
        // its id followed by SPAM.
        click(row(list, 1), R.id.button_like);
        assertTrue(item(list, 1).getMyReactions().contains("like"));
        click(row(list, 1), R.id.button_activity_more);
        pick(0);
        pick(0);
        assertEquals(item(list, 1).getId() + " SPAM", StandIn.reports().get(0));
        // Row 0 is ME's comment 20. Picks 1 then 0 delete it, leaving 14 shown and 19 counted on
        // the parent.
        click(row(list, 0), R.id.button_activity_more);
        pick(1);
        pick(0);
        assertEquals(14, comments());
        assertEquals(19, shared().getCommentsCount());
    }

    @Test
    public void parentDeletedHereOrGoneOnServerClosesScreen() {
        open(parent);
        // Deleting the parent from its own menu closes the screen and removes the parent from the
        // model.
        click(header(), R.id.button_activity_more);
        pick(1);
        pick(0);
        assertTrue(closed());
        assertNull(shared());
        final GetSocialActivity gone = StandIn.addActivity(TOPIC, ANNA, "gone");
        // Removed before the screen opens, so loading it fails; the not-found text shows as a
        // toast and the screen closes.
        Communities.removeActivities(RemoveActivitiesQuery.activities(gone.getId()), () -> { }, e -> { });
        open(gone);
        assertEquals("Activity not found: " + gone.getId(), ShadowToast.getTextOfLatestToast());
        assertTrue(closed());
    }

    @Test
    public void suggestionsMentionsTagsAndPreview() {
        // Added last, so this comment is the newest and becomes row 0, with a mention in its text
        // and an image.
        StandIn.addActivity(PostActivityTarget.comment(parent.getId()), ANNA, "hi @anna", MediaAttachment.image("http://img/a.png"));
        open(parent);
        // Typing @An brings up the suggestion overlay; clicking its item completes the mention
        // with a trailing space.
        input().setText("@An");
        showing();
        find(screen, ItemView.class).performClick();
        assertEquals("@anna ", input().getText().toString());
        final TextView text = row(list, 0).findViewById(R.id.text_view_activity_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("anna", mentions.get(0).getUserId());
        click(row(list, 0), R.id.media_content_view);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("MediaPreview"));
        // The header's span is the #pets tag; clicking it opens a new screen that lists the parent
        // first.
        final TextView title = header().findViewById(R.id.text_view_activity_text);
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        showing();
        assertEquals(parent.getId(), item(list, 0).getId());
    }

    @Test
    public void feedCommentButtonSharesTheFeedModelAndBackReturnsToTheFeed() {
        // Comments opened from the feed's comment button share the feed's model. A post made there
        // shows in the comments, and the feed row's count becomes 21.
        ActivityFeedViewBuilder.create(ActivitiesQuery.inTopic("t")).show(activity);
        showing();
        final ListView feed = list;
        click(row(feed, 0), R.id.button_comment);
        post("nice");
        assertEquals("nice", item(list, 0).getText());
        assertEquals(21, item(feed, 0).getCommentsCount());
        click(header(), R.id.button_like);
        // Popping the back stack closes the comments screen. The feed list is again the newest,
        // its title is back, and the like made in comments shows on the feed row.
        activity.getFragmentManager().popBackStackImmediate();
        showing();
        assertTrue(closed());
        assertEquals(feed, list);
        assertEquals("Activity feed", activity.getTitle().toString());
        assertEquals("Like 1", ((TextView) row(feed, 0).findViewById(R.id.button_like)).getText().toString());
    }

    @Test
    public void nullFromModelClosesOnlyOnceParentLoaded() {
        // With hold on, the parent the screen loads waits in held, so removing it from the model
        // does not close the screen yet.
        hold = true;
        open(parent);
        model.remove(parent);
        showing();
        assertFalse(closed());
        hold = false;
        // Releasing the held update lets the screen receive its parent; a later remove then closes
        // it.
        model.update(held.get(0));
        showing();
        model.remove(parent);
        assertTrue(closed());
    }

    @Test
    public void refusedParentLikeGoesBackOnlyWhileParentUnchanged() {
        open(parent);
        // The parent is already liked on the server, so the screen's like is refused. Its
        // optimistic change is rolled back to 0 and the refusal shows as a toast.
        Communities.addReaction("like", parent.getId(), () -> { }, e -> { });
        click(header(), R.id.button_like);
        assertEquals(0, shared().getReactionsCount("like"));
        assertEquals("Already reacted", ShadowToast.getTextOfLatestToast());
        final boolean[] changed = {false};
        // On its first change the subscriber refreshes the parent from the server, so the model
        // changes while the second like is pending. The refusal then skips the rollback, and the
        // model keeps the server's like.
        model.subscribe(parent, (key, value) -> {
            if (!changed[0]) {
                changed[0] = true;
                Communities.getActivity(parent.getId(), model::update, e -> { });
            }
        });
        click(header(), R.id.button_like);
        assertTrue(shared().getMyReactions().contains("like"));
    }
}
