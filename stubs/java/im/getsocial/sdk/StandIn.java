// Stand-in for the core SDK: feeds the in-memory server with what the library never creates, and reads what it recorded.
package im.getsocial.sdk;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesServer;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.core.AppInfo;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.invites.InviteContent;
import im.getsocial.sdk.media.MediaAttachment;
import im.getsocial.sdk.notifications.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** For the example and the tests only. */
public final class StandIn {
    static CurrentUser currentUser = new CurrentUser("me", "Me", null);
    static final List<Action> processedActions = new ArrayList<>();
    private static final List<Map.Entry<String, Map<String, String>>> trackedEvents = new ArrayList<>();
    private static AppInfo app = new AppInfo("App", null);
    static final List<Notification> notifications = new ArrayList<>();
    static final Map<String, String> notificationStatuses = new HashMap<>();
    static final Map<String, InviteChannel> inviteChannels = new LinkedHashMap<>();
    static final List<Map.Entry<String, InviteContent>> invitesSent = new ArrayList<>();
    private static GetSocialError nextFailure;

    private StandIn() {
    }

    /** Empties the server; the current user is "me" ("Me"), the app "App". */
    public static void reset() {
        CommunitiesServer.reset();
        processedActions.clear();
        trackedEvents.clear();
        notifications.clear();
        notificationStatuses.clear();
        inviteChannels.clear();
        invitesSent.clear();
        currentUser = new CurrentUser("me", "Me", null);
        app = new AppInfo("App", null);
        nextFailure = null;
    }

    /** The next Communities call fails with this error instead of reaching the server. */
    public static void failNextCall(final GetSocialError error) {
        nextFailure = error;
    }

    static void throwIfFailing() {
        final GetSocialError error = nextFailure;
        nextFailure = null;
        if (error != null) {
            throw error;
        }
    }

    public static void setCurrentUser(final CurrentUser user) {
        currentUser = user;
    }

    public static void setApp(final String name, final String iconUrl) {
        app = new AppInfo(name, iconUrl);
    }

    public static void addTopic(final String id, final String title, final CommunitiesAction... allowed) {
        CommunitiesServer.addTopic(id, title, allowed);
    }

    public static GetSocialActivity addActivity(final PostActivityTarget target, final User author, final String text,
                                                final MediaAttachment... media) {
        return CommunitiesServer.store(target, author, text, Arrays.asList(media), false);
    }

    public static GetSocialActivity addAnnouncement(final PostActivityTarget target, final User author, final String text) {
        return CommunitiesServer.store(target, author, text, Collections.emptyList(), true);
    }

    /** Its status is the one it is put in with; Notifications.setStatus changes it. */
    public static void addNotification(final Notification notification) {
        notifications.add(notification);
        notificationStatuses.put(notification.getId(), notification.getStatus());
    }

    /** Listed in the order put in. */
    public static void addInviteChannel(final InviteChannel channel) {
        inviteChannels.put(channel.getChannelId(), channel);
    }

    /** Invites sent in order: key = channel id, value = the content sent. */
    public static List<Map.Entry<String, InviteContent>> invitesSent() {
        return invitesSent;
    }

    public static String notificationStatus(final String id) {
        return notificationStatuses.get(id);
    }

    /** Reports as "activityId REASON", e.g. "a1 SPAM". */
    public static List<String> reports() {
        return CommunitiesServer.reports();
    }

    /** Tracked events in order: key = event name, value = its properties. */
    public static List<Map.Entry<String, Map<String, String>>> trackedEvents() {
        return trackedEvents;
    }

    public static List<Action> processedActions() {
        return processedActions;
    }

    public static AppInfo app() {
        return app;
    }
}
