/*
 * Opens one screen of the UI library over seeded content. onCreate resets StandIn, reads the
 * "screen" extra and calls one of four open methods. Each open method first seeds StandIn with its
 * add calls (topics, activities, announcements, notifications or invite channels) and only then
 * builds and shows its screen, so the data is already there when the screen starts. Images come
 * from sampleImage as PNG files in the cache folder and are passed on as file URLs.
 */
package im.getsocial.sdk.ui.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.invites.InviteContent;
import im.getsocial.sdk.media.MediaAttachment;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.ui.communities.ActivityFeedViewBuilder;
import im.getsocial.sdk.ui.communities.activities.CommentsViewBuilder;
import im.getsocial.sdk.ui.communities.activities.model.ListModelBase;
import im.getsocial.sdk.ui.invites.InviteUiCallback;
import im.getsocial.sdk.ui.invites.InvitesViewBuilder;
import im.getsocial.sdk.ui.pushnotifications.NotificationCenterViewBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plays the app: puts sample data into the stand-in server and opens the screen named by the
 * "screen" extra (feed, comments, notifications or invites).
 */
public class ExampleActivity extends Activity {

  /**
   * Shared authors, so the feed, the comments and the notifications show the same three names.
   */
  private static final User ANNA = new User("anna", "Anna", null);
  private static final User BOB = new User("bob", "Bob", null);
  private static final User CARL = new User("carl", "Carl", null);

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reset before any open method seeds data, so its add calls start from a freshly reset
    // StandIn.
    StandIn.reset();
    // A missing extra gives null, which matches none of the equals checks below, so it opens the
    // feed like any unknown value.
    String screen = getIntent().getStringExtra("screen");
    if ("notifications".equals(screen)) {
      openNotifications();
    } else if ("comments".equals(screen)) {
      openComments();
    } else if ("invites".equals(screen)) {
      openInvites();
    } else {
      openFeed();
    }
  }

  /**
   * Seeds a "pets" topic with twelve posts and two announcements, then shows its feed with a
   * mention listener.
   */
  private void openFeed() {
    StandIn.addTopic("pets", "Pets", CommunitiesAction.POST, CommunitiesAction.COMMENT, CommunitiesAction.REACT);
    PostActivityTarget topic = PostActivityTarget.topic("pets");
    List<User> users = Arrays.asList(ANNA, BOB, CARL, GetSocial.getCurrentUser());
    // Authors rotate by i % 4 over the four users: post 1 is Bob's, 2 is Carl's, 3 is the current
    // user's, 4 is Anna's, and so on.
    for (int i = 1; i <= 12; i++) {
      User author = users.get(i % users.size());
      String text = "Post " + i + " about our #pets, hi @anna";
      // Posts 4, 8 and 12 get an image, post 7 a video with a thumbnail, and the rest are text
      // only; 7 is not a multiple of 4, so the branches never overlap.
      if (i % 4 == 0) {
        StandIn.addActivity(topic, author, text, MediaAttachment.image(sampleImage("pet" + i, 0xFF5C8DD6)));
      } else if (i == 7) {
        StandIn.addActivity(topic, author, text, MediaAttachment.video("file:///nowhere.mp4", sampleImage("video", 0xFF7CB342)));
      } else {
        StandIn.addActivity(topic, author, text);
      }
    }
    StandIn.addAnnouncement(topic, BOB, "Welcome to the pets topic!");
    StandIn.addAnnouncement(topic, CARL, "Photo contest this week");
    // A tapped mention shows its user id in a toast.
    ActivityFeedViewBuilder.create(ActivitiesQuery.inTopic("pets"))
        .setMentionClickListener(mention -> Toast.makeText(this, mention.getUserId(), Toast.LENGTH_SHORT).show())
        .show(this);
  }

  /**
   * Seeds a parent post by Anna and twenty comments on it, then shows the comments screen over a
   * model keyed by activity id.
   */
  private void openComments() {
    StandIn.addTopic("pets", "Pets", CommunitiesAction.POST, CommunitiesAction.COMMENT, CommunitiesAction.REACT);
    PostActivityTarget topic = PostActivityTarget.topic("pets");
    GetSocialActivity parent = StandIn.addActivity(topic, ANNA, "Who wants to meet at the park? #dogs");
    for (int i = 1; i <= 20; i++) {
      // Odd comments are Carl's and even ones Bob's, so Comment 1 is Carl's.
      StandIn.addActivity(PostActivityTarget.comment(parent.getId()), i % 2 == 0 ? BOB : CARL, "Comment " + i);
    }
    // The anonymous subclass only supplies the key, which is the activity id.
    ListModelBase<String, GetSocialActivity> model = new ListModelBase<String, GetSocialActivity>() {
      @Override
      protected String getKey(final GetSocialActivity activity) {
        return activity.getId();
      }
    };
    CommentsViewBuilder.create(topic, parent, model).category("pets").show(this);
  }

  /**
   * Seeds twelve notifications: every third is read and the rest unread, even ones are from Anna
   * and odd ones from Bob, and each carries an open_activity action with id "a" plus its number.
   */
  private void openNotifications() {
    for (int i = 1; i <= 12; i++) {
      List<NotificationButton> buttons = new ArrayList<>();
      String type = "comment";
      // Number 12 is an add_friend with Accept and Decline buttons; number 11 keeps the comment
      // type but gets four buttons; the rest have none.
      if (i == 12) {
        type = "add_friend";
        buttons.add(NotificationButton.create("Accept", "consume"));
        buttons.add(NotificationButton.create("Decline", "ignore"));
      } else if (i == 11) {
        for (String id : new String[] {"consume", "ignore", "later", "share"}) {
          // The label is the id with its first letter upper-cased, e.g. "later" gives "Later".
          buttons.add(NotificationButton.create(id.substring(0, 1).toUpperCase() + id.substring(1), id));
        }
      }
      // The numeric argument grows by 3600 from one notification to the next.
      StandIn.addNotification(new Notification("n" + i, buttons, i % 3 == 0 ? "read" : "unread", type, 1700000000L + i * 3600,
          "Notification " + i, "Something happened " + i, Action.create("open_activity", Collections.singletonMap("id", "a" + i)),
          null, i % 2 == 0 ? ANNA : BOB, null));
    }
    // The query asks for both statuses, so read and unread notifications are listed together.
    NotificationCenterViewBuilder.create(NotificationsQuery.withStatuses("unread", "read"))
        .setNotificationClickListener(notification -> false)
        .setActionButtonClickListener((notification, button) -> false)
        .show(this);
  }

  private void openInvites() {
    // Three channels; only the text message one gets an icon.
    StandIn.addInviteChannel(new InviteChannel("email", "Email", null));
    StandIn.addInviteChannel(new InviteChannel("sms", "Text message", sampleImage("sms", 0xFF43A047)));
    StandIn.addInviteChannel(new InviteChannel("copy", "Copy link", null));
    InvitesViewBuilder.create(InviteContent.createWithText("Join me!"))
        .setInviteUiCallback(new InviteUiCallback() {
          @Override
          public void onComplete(final String channelId) {
            // Completion shows the channel id in a toast, while a cancel does nothing.
            Toast.makeText(ExampleActivity.this, "Sent via " + channelId, Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onCancel(final String channelId) {
          }

          @Override
          public void onError(final String channelId, final im.getsocial.sdk.GetSocialError error) {
            Toast.makeText(ExampleActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
          }
        })
        .show(this);
  }

  /** Sample data: a small one-colour PNG in the cache folder, handed to the server as a file: URL. */
  private String sampleImage(final String name, final int color) {
    // The file is named after name, so a second call with the same name overwrites it.
    File file = new File(getCacheDir(), name + ".png");
    // A 160 by 90 bitmap filled with the one colour.
    Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      // A failed write is rethrown unchecked, so callers need no try block and onCreate fails with
      // it.
      throw new IllegalStateException(e);
    }
    return "file://" + file.getAbsolutePath();
  }
}
