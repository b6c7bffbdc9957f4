// Stand-in for the core SDK: which notifications to list, by status.
package im.getsocial.sdk.notifications;

import java.util.Arrays;
import java.util.List;

public final class NotificationsQuery {
    private final List<String> statuses;

    private NotificationsQuery(final List<String> statuses) {
        this.statuses = statuses;
    }

    public static NotificationsQuery withStatuses(final String... statuses) {
        return new NotificationsQuery(Arrays.asList(statuses));
    }

    /** Whether a notification with this status is listed. */
    public boolean matches(final String status) {
        return statuses.contains(status);
    }
}
