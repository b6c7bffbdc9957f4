// Stand-in for the core SDK: the communities calls, answered synchronously by the in-memory CommunitiesServer.
package im.getsocial.sdk;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.AnnouncementsQuery;
import im.getsocial.sdk.communities.CommunitiesServer;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.Topic;

import java.util.List;
import java.util.function.Supplier;

public final class Communities {
    private Communities() {
    }

    public static void getActivities(final PagingQuery<ActivitiesQuery> query,
                                     final Callback<PagingResult<GetSocialActivity>> success, final FailureCallback failure) {
        call(() -> CommunitiesServer.getActivities(query), success, failure);
    }

    public static void getActivity(final String id, final Callback<GetSocialActivity> success, final FailureCallback failure) {
        call(() -> CommunitiesServer.getActivity(id), success, failure);
    }

    public static void getAnnouncements(final AnnouncementsQuery query, final Callback<List<GetSocialActivity>> success,
                                        final FailureCallback failure) {
        call(() -> CommunitiesServer.getAnnouncements(query), success, failure);
    }

    public static void getTopic(final String id, final Callback<Topic> success, final FailureCallback failure) {
        call(() -> CommunitiesServer.getTopic(id), success, failure);
    }

    public static void postActivity(final ActivityContent content, final PostActivityTarget target,
                                    final Callback<GetSocialActivity> success, final FailureCallback failure) {
        call(() -> CommunitiesServer.post(content, target), success, failure);
    }

    public static void addReaction(final String reaction, final String activityId, final CompletionCallback success,
                                   final FailureCallback failure) {
        call(() -> {
            CommunitiesServer.react(reaction, activityId, true);
            return null;
        }, result -> success.onSuccess(), failure);
    }

    public static void removeReaction(final String reaction, final String activityId, final CompletionCallback success,
                                      final FailureCallback failure) {
        call(() -> {
            CommunitiesServer.react(reaction, activityId, false);
            return null;
        }, result -> success.onSuccess(), failure);
    }

    public static void reportActivity(final String id, final ReportingReason reason, final String comment,
                                      final CompletionCallback success, final FailureCallback failure) {
        call(() -> {
            CommunitiesServer.report(id, reason);
            return null;
        }, result -> success.onSuccess(), failure);
    }

    public static void removeActivities(final RemoveActivitiesQuery query, final CompletionCallback success,
                                        final FailureCallback failure) {
        call(() -> {
            CommunitiesServer.remove(query);
            return null;
        }, result -> success.onSuccess(), failure);
    }

    public static void searchTags(final String prefix, final Callback<List<String>> success, final FailureCallback failure) {
        call(() -> CommunitiesServer.searchTags(prefix), success, failure);
    }

    /** Runs the server work, then calls one callback (outside the try, so its own errors are not misrouted). */
    static <T> void call(final Supplier<T> work, final Callback<T> success, final FailureCallback failure) {
        final T result;
        try {
            // Every call here completes synchronously, before the method returns, and fails only
            // through StandIn's failure switch or a GetSocialError thrown by the in-memory server;
            // the real SDK answers over the network asynchronously.
            StandIn.throwIfFailing();
            result = work.get();
        } catch (final GetSocialError e) {
            failure.onFailure(e);
            return;
        }
        success.onSuccess(result);
    }
}
