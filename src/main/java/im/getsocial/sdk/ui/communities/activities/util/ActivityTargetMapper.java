/*
 * Makes copies of an activity for display before the server answers: with the current user's like
 * toggled, with it set on, or with one comment fewer. Each passes a like flag and a comment count
 * to GetSocialActivity.copy.
 */
package im.getsocial.sdk.ui.communities.activities.util;

import im.getsocial.sdk.communities.GetSocialActivity;

/**
 * Copies of an activity as the screen shows them before the server answers.
 */
public final class ActivityTargetMapper {
    private static final String LIKE = "like";

    private ActivityTargetMapper() {
    }

    /** The like of the current user toggled. */
    public static GetSocialActivity map(final GetSocialActivity activity) {
        // Example: an activity whose reactions include like yields a copy with false and the same
        // comment count; one without it yields true.
        return activity.copy(LIKE, !activity.getMyReactions().contains(LIKE), activity.getCommentsCount());
    }

    public static GetSocialActivity withLikeAdded(final GetSocialActivity activity) {
        return activity.copy(LIKE, true, activity.getCommentsCount());
    }

    public static GetSocialActivity withCommentRemoved(final GetSocialActivity activity) {
        // The like flag is kept and the count drops by one with no floor, so a count of 0 becomes
        // -1.
        return activity.copy(LIKE, activity.getMyReactions().contains(LIKE), activity.getCommentsCount() - 1);
    }
}
