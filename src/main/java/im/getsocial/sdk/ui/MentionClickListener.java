package im.getsocial.sdk.ui;

import im.getsocial.sdk.communities.Mention;

public interface MentionClickListener {
  /**
   * The same "app" string the feed presenter passes when it adds the app's own author item.
   */
  String APP_SHORTCUT = "app";

  /**
   * Callback invoked when mention is clicked
   *
   * @param mention which was clicked
   */
  void onMentionClicked(Mention mention);
}
