// Stand-in for the core SDK: lists the notifications put in through StandIn, newest first, and stores their statuses.
package im.getsocial.sdk;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.notifications.internal.helpers.NotificationsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Notifications {
    private Notifications() {
    }

    /** The query's statuses pick the notifications; each comes with its current status. */
    public static void get(final PagingQuery<NotificationsQuery> query, final Callback<PagingResult<Notification>> success,
                           final FailureCallback failure) {
        // Newest first; of two at the same time the one put in later comes first.
        final List<Notification> all = new ArrayList<>(StandIn.notifications);
        Collections.reverse(all);
        all.sort((a, b) -> Long.compare(b.getCreatedAt(), a.getCreatedAt()));
        // This answers at once from memory and never calls failure, whereas the real SDK fetches
        // notifications from the server and answers asynchronously.
        success.onSuccess(PagingResult.page(all, query, n -> query.getQuery().matches(StandIn.notificationStatuses.get(n.getId())),
                Notification::getId, n -> new Notification(n.getId(), n.getActionButtons(), StandIn.notificationStatuses.get(n.getId()),
                        n.getType(), n.getCreatedAt(), n.getTitle(), n.getText(), n.getAction(), n.getAttachment(), n.getSender(),
                        n.getCustomization())));
    }

    /** Every id must be known, else nothing changes and the call fails. */
    public static void setStatus(final String status, final List<String> ids, final CompletionCallback success,
                                 final FailureCallback failure) {
        for (String id : ids) {
            if (!StandIn.notificationStatuses.containsKey(id)) {
                failure.onFailure(new GetSocialError(204, "Notification not found: " + id));
                return;
            }
        }
        for (String id : ids) {
            // The status is kept only in memory, whereas the real SDK sends it to the server.
            StandIn.notificationStatuses.put(id, status);
            NotificationsHelper.getInstance().statusChanged(id, status);
        }
        success.onSuccess();
    }
}
