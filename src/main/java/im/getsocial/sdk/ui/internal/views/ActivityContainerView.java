/*
 * Binds one GetSocialActivity into an inflated row layout and forwards its taps to an
 * OnActivityEventListener. setActivity fills the views, while setDisplayMode and setSource only
 * change which action buttons are visible, through updateButtons, so they work before or after it.
 * Every click handler and text span reads the listener field when tapped, so a new listener also
 * takes effect for a row already bound. showMedia and showLikes are static and work only on their
 * arguments.
 */
package im.getsocial.sdk.ui.internal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.internal.localization.Localization;
import im.getsocial.sdk.internal.localization.LocalizationStrings;
import im.getsocial.sdk.media.MediaAttachment;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One activity: author avatar and name, the text with its mentions and tags to tap, the media, like
 * and comment buttons with their counts, and a menu to report it (and delete it when it is the
 * current user's own).
 */
public class ActivityContainerView extends LinearLayout {
    /**
     * Matches a '#' followed by word characters; group 1 is the tag without the '#'.
     */
    private static final Pattern TAG = Pattern.compile("#(\\w+)");
    /** A feed row; a comment (mode 1) has no comment button, the commented activity (mode 2) shows its count. */
    public static final int FEED_MODE = 3;

    /**
     * Field initializers run after super(), so getContext() is already set here.
     */
    private final ViewStyler styler = ViewStyler.create(getContext());
    private final ImageView avatar;
    private final TextView author;
    private final TextView text;
    private final MediaContentView media;
    private final TextView like;
    private final TextView comment;
    private GetSocialActivity activity;
    /**
     * A no-op listener by default, so taps before setOnActivityEventListener do nothing instead of
     * failing.
     */
    private OnActivityEventListener listener = new OnActivityEventListener();
    /**
     * Default permissions until setSource is called; updateButtons checks REACT and COMMENT
     * against them.
     */
    private FeedPermissions source = FeedPermissions.ALLOW_INTERACT;
    /**
     * Only mode 1 changes anything in this class, by hiding the comment button; modes 2 and 3
     * behave the same here.
     */
    private int displayMode = FEED_MODE;

    public ActivityContainerView(final Context context) {
        this(context, null);
    }

    public ActivityContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_activity, this);
        final int padding = AppTheme.getInstance().dpToPx(16.0f);
        // 16 dp on the left and right and half that, 8 dp, on the top and bottom: 42 and 21 px at
        // density 2.625.
        setPadding(padding, padding / 2, padding, padding / 2);
        avatar = findViewById(R.id.image_view_author_avatar);
        author = findViewById(R.id.text_view_author_name);
        text = findViewById(R.id.text_view_activity_text);
        media = findViewById(R.id.media_content_view);
        like = findViewById(R.id.button_like);
        comment = findViewById(R.id.button_comment);
        final TextView more = findViewById(R.id.button_activity_more);
        more.setText("\u2022\u2022\u2022");
        styler.setTextStyle(author, TextStyleKey.TITLE);
        styler.setTextStyle(text);
        styler.setCaptionStyle(more);
        styler.setCaptionStyle(comment);
        // Needed for the ClickableSpans built in linked() to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        avatar.setOnClickListener(v -> listener.onAuthorClicked());
        author.setOnClickListener(v -> listener.onAuthorClicked());
        like.setOnClickListener(v -> listener.onLikeClicked());
        comment.setOnClickListener(v -> listener.onCommentClicked());
        more.setOnClickListener(v -> showMenu());
        // A tap on the media opens its preview rather than playing a video in the row.
        media.lockInteraction();
        // Video taps reach onActivityClicked as well, through the click listener passed to
        // showMedia.
        media.setOnClickListener(v -> listener.onActivityClicked());
    }

    public void setActivity(final GetSocialActivity activity) {
        // Kept for showMenu, which reads its author, so the menu must not open before this has
        // been called.
        this.activity = activity;
        styler.applyIcon(activity.getAuthor().getAvatarUrl(), avatar);
        author.setText(activity.getAuthor().getDisplayName());
        text.setText(linked(activity));
        // Empty text hides the view so it takes no space in the row.
        text.setVisibility(activity.getText().isEmpty() ? GONE : VISIBLE);
        showMedia(media, activity, v -> listener.onActivityClicked());
        showLikes(like, activity);
        comment.setText(Localization.getInstance().getStrings().comment + " " + activity.getCommentsCount());
        updateButtons();
    }

    public void setOnActivityEventListener(final OnActivityEventListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(final int mode) {
        displayMode = mode;
        updateButtons();
    }

    public void setCommentMode() {
        setDisplayMode(1);
    }

    public void setHeaderMode() {
        setDisplayMode(2);
    }

    public void setMaxLines(final int lines) {
        text.setMaxLines(lines);
    }

    /** What the feed of the activity allows: no like button without REACT, no comment button without COMMENT. */
    public void setSource(final FeedPermissions source) {
        this.source = source;
        updateButtons();
    }

    /** The first attachment of the activity, or nothing; a tap on a video goes to the click listener. */
    public static void showMedia(final MediaContentView media, final GetSocialActivity activity, final OnClickListener click) {
        media.setVisibility(activity.getAttachments().isEmpty() ? GONE : VISIBLE);
        if (!activity.getAttachments().isEmpty()) {
            final MediaAttachment attachment = activity.getAttachments().get(0);
            if (attachment.getVideoUrl() == null) {
                media.showImage(attachment.getImageUrl());
            } else {
                media.showVideo(attachment.getImageUrl(), attachment.getVideoUrl(), click);
            }
        }
    }

    /** The like count, in the accent colour when the current user likes it. */
    public static void showLikes(final TextView like, final GetSocialActivity activity) {
        // Uses the ACTION text style when the current user's reactions include "like" and LABEL
        // otherwise; each call makes a new ViewStyler from the view's context.
        ViewStyler.create(like.getContext()).setTextStyle(like,
                activity.getMyReactions().contains("like") ? TextStyleKey.ACTION : TextStyleKey.LABEL);
        // Counts only reactions of type "like", not all reactions.
        like.setText(Localization.getInstance().getStrings().like + " " + activity.getReactionsCount("like"));
    }

    private void updateButtons() {
        like.setVisibility(source.hasPermission(CommunitiesAction.REACT) ? VISIBLE : GONE);
        // Both conditions must hold: the mode is not 1 and COMMENT is permitted. REACT alone
        // decides the like button, whatever the mode.
        comment.setVisibility(displayMode != 1 && source.hasPermission(CommunitiesAction.COMMENT) ? VISIBLE : GONE);
    }

    private CharSequence linked(final GetSocialActivity activity) {
        // Spans are set on a copy of the text; mention indices are used as given, so they must
        // fall inside the text.
        final SpannableString linked = new SpannableString(activity.getText());
        for (final Mention mention : activity.getMentions()) {
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    listener.onMentionClicked(mention);
                }
            }, mention.getStartIndex(), mention.getEndIndex(), 0);
        }
        final Matcher tags = TAG.matcher(activity.getText());
        while (tags.find()) {
            final String tag = tags.group(1);
            // Only hashtags the activity lists as tags become tappable, and other '#words' stay
            // plain. For example, text "hi #cats #dogs" with tags [cats] links "#cats" from 3 to 8
            // and calls onTagClicked("cats").
            if (activity.getTags().contains(tag)) {
                linked.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        listener.onTagClicked(tag);
                    }
                }, tags.start(), tags.end(), 0);
            }
        }
        return linked;
    }

    /** Report for every row; delete too for the current user's own. */
    private void showMenu() {
        final LocalizationStrings strings = Localization.getInstance().getStrings();
        // Compares ids with equals on the author's id, so that id must be non-null.
        final boolean own = activity.getAuthor().getId().equals(GetSocial.getCurrentUser().getId());
        new AlertDialog.Builder(getContext())
                .setItems(own ? new CharSequence[]{strings.report, strings.delete} : new CharSequence[]{strings.report}, (dialog, which) -> {
                    if (which == 0) {
                        listener.onActivityReported();
                    } else {
                        listener.onActivityDeleted();
                    }
                }).show();
    }

    /** Hears what is tapped in the row; every event does nothing unless overridden. */
    public static class OnActivityEventListener {
        public void onActivityClicked() {
        }

        public void onLikeClicked() {
        }

        public void onCommentClicked() {
        }

        public void onShareClicked() {
        }

        public void onActionClicked() {
        }

        public void onAuthorClicked() {
        }

        public void onActivityReported() {
        }

        public void onActivityDeleted() {
        }

        public void onMentionClicked(final Mention mention) {
        }

        public void onTagClicked(final String tag) {
        }
    }
}
