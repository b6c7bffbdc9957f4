/*
 * Robolectric tests of the invite screen built by InvitesViewBuilder, backed by StandIn seeded
 * with three channels. The open helper shows the screen, lays the window out at 480 by 800 so the
 * ListView builds its rows, and keeps the newest child of the content frame as the screen. The app
 * callback logs each outcome into calls, together with whether the screen was still attached or
 * which toast was showing. The tests can therefore check both what reached StandIn and the order
 * in which the SDK's own handling and the app's callback ran.
 */
package im.getsocial.sdk.ui.invites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.invites.InviteContent;
import im.getsocial.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitesTest {
  /**
   * One shared content object lets assertSame prove that the channel received this exact instance.
   */
  private final InviteContent content = InviteContent.createWithText("Join me");
  private final List<String> calls = new ArrayList<>();
  private Activity activity;
  private ViewGroup screen;

  @Before
  public void setUp() {
    // StandIn keeps static state, so it must be reset before seeding, or channels and sent invites
    // from an earlier test would leak in.
    StandIn.reset();
    StandIn.addInviteChannel(new InviteChannel("email", "Email", null));
    StandIn.addInviteChannel(new InviteChannel("sms", "SMS", null));
    StandIn.addInviteChannel(new InviteChannel("chat", "Chat", null));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** The app's callback; each call notes whether the screen was still there and the latest toast. */
  private final InviteUiCallback app = new InviteUiCallback() {
    @Override
    public void onComplete(final String channelId) {
      // The screen field is set by open, so this reads whether the screen was already removed when
      // the app heard of completion.
      calls.add("complete " + channelId + " open=" + (screen.getParent() != null));
    }

    @Override
    public void onCancel(final String channelId) {
      calls.add("cancel " + channelId);
    }

    @Override
    public void onError(final String channelId, final GetSocialError error) {
      // Reading the latest toast here records what was on display at the moment the app callback
      // ran.
      calls.add("error " + channelId + " toast=" + ShadowToast.getTextOfLatestToast());
    }
  };

  private ListView open(final InviteUiCallback callback) {
    InvitesViewBuilder.create(content).setInviteUiCallback(callback).show(activity);
    idle();
    final View decor = activity.getWindow().getDecorView();
    // A ListView creates its child rows only during layout, so without this measure and layout
    // getChildCount would be 0.
    decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 480, 800);
    final ViewGroup content = activity.findViewById(android.R.id.content);
    // The invite screen is taken to be the last view added to the content frame, and its first
    // child is the list.
    screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    return (ListView) screen.getChildAt(0);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static int color(final View row) {
    // This throws ClassCastException if a row's background is anything other than a ColorDrawable.
    return ((ColorDrawable) row.getBackground()).getColor();
  }

  @Test
  public void listsChannelsInAlternatingColours() {
    final ListView list = open(app);
    assertEquals(3, list.getChildCount());
    final String[] names = {"Email", "SMS", "Chat"};
    for (int i = 0; i < 3; i++) {
      // Row order follows the order in which the channels were added in setUp: Email, SMS, Chat.
      assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.textViewInviteName)).getText().toString());
    }
    // Rows 0 and 2 share a colour while row 1 differs, which is the alternating pattern.
    assertNotEquals(color(list.getChildAt(0)), color(list.getChildAt(1)));
    assertEquals(color(list.getChildAt(0)), color(list.getChildAt(2)));
    // The theme has an icon for "email" only.
    assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageViewInviteIcon)).getDrawable());

  }

  @Test
  public void tapSendsInviteThroughChannelAfterSdkCallback() {
    open(app).getChildAt(1).performClick();
    idle();
    assertEquals(1, StandIn.invitesSent().size());
    assertEquals("sms", StandIn.invitesSent().get(0).getKey());
    assertSame(content, StandIn.invitesSent().get(0).getValue());
    // The SDK callback closed the screen before the app's callback ran.
    assertEquals(List.of("complete sms open=false"), calls);
  }

  @Test
  public void failingChannelGivesErrorAfterSdkCallback() {
    final ListView list = open(app);
    // Clearing StandIn after the screen is built leaves the rows on screen but removes the
    // channels behind them, so tapping "chat" fails with a not-found error.
    StandIn.reset();
    list.getChildAt(2).performClick();
    idle();
    assertEquals(0, StandIn.invitesSent().size());
    // The SDK callback showed the error before the app's callback ran.
    assertEquals(List.of("error chat toast=Invite channel not found: chat"), calls);
  }

  @Test
  public void missingAppCallbackIsSkipped() {
    // A null app callback must not stop the send: the invite still goes out and the screen still
    // closes.
    open(null).getChildAt(0).performClick();
    idle();
    assertEquals("email", StandIn.invitesSent().get(0).getKey());
    // A null parent means the screen was detached from the window.
    assertEquals(null, screen.getParent());
  }
}
