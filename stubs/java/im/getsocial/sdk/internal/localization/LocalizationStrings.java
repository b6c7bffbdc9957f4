// Stand-in for the core SDK: every UI text, one public field each, in plain English.
package im.getsocial.sdk.internal.localization;

public final class LocalizationStrings {
    public String activityFeedTitle = "Activity feed";
    public String commentsTitle = "Comments";
    public String invitesTitle = "Invite friends";
    public String notificationCenterTitle = "Notifications";
    public String sectionHeaderTitle = "Notifications";
    public String placeholderTitle = "No notifications";
    public String placeholderMessage = "You have no notifications yet.";
    public String noActivitiesTitle = "No activities";
    public String noActivitiesMessage = "Nothing here yet. Be the first to post something!";
    public String inputHint = "Write something...";
    public String commentHint = "Write a comment...";
    public String loadMore = "Load more";
    public String topPullLabel = "Pull to refresh";
    public String topReleaseLabel = "Release to refresh";
    public String bottomPullLabel = "Pull to load more";
    public String bottomReleaseLabel = "Release to load more";
    public String refreshPullText = "Pull to refresh";
    public String refreshReleaseText = "Release to refresh";
    public String loadMorePullText = "Pull to load more";
    public String loadMoreReleaseText = "Release to load more";
    public String consumeButtonTitle = "Accept";
    public String ignoreButtonTitle = "Ignore";
    public String markAsReadTitle = "Mark as read";
    public String markAsUnreadTitle = "Mark as unread";
    public String markAllAsReadTitle = "Mark all as read";
    public String clearAllTitle = "Clear all";
    public String deleteTitle = "Delete";
    public String cancelTitle = "Cancel";
    public String cancel = "Cancel";
    public String ok = "OK";
    public String delete = "Delete";
    public String report = "Report";
    public String reportSpam = "Report as spam";
    public String reportInappropriate = "Report as inappropriate";
    public String deleteActivityConfirmation = "Delete this activity?";
    public String loadMoreError = "Could not load more. Pull up to try again.";
    public String post = "Post";
    public String like = "Like";
    public String comment = "Comment";
}
