/*
 * One method that returns the ActivitiesQuery behind a feed.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import im.getsocial.sdk.communities.ActivitiesQuery;

/**
 * Gives the query of the feed a presenter loads.
 */
public interface ActivitiesQuerySource {
    ActivitiesQuery getQuery();
}
