/*
 * Shows one activity's media large in a dialog, with a like line under it. The caller sets the
 * activity and the row actions before the dialog is created. A like tap goes to
 * actions.onLikeClicked. When a newer copy of the activity exists, the caller sets it and calls
 * refresh, which redraws the media and likes without rebuilding the dialog.
 */
package im.getsocial.sdk.ui.communities.activities.media;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.activities2.ActivityFeedAdapter;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.views.ActivityContainerView;
import im.getsocial.sdk.ui.internal.views.MediaContentView;

/**
 * An activity's image or video, large, with its like button. refresh shows a newer copy of the
 * activity.
 */
public class MediaPreviewDialog extends DialogFragment {
    private GetSocialActivity activity;
    private ActivityFeedAdapter.ActivityActions actions;
    private MediaContentView media;
    private TextView like;

    public void setActivity(final GetSocialActivity activity) {
        this.activity = activity;
    }

    public void setActions(final ActivityFeedAdapter.ActivityActions actions) {
        this.actions = actions;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp around the content. The like line gets half of that, 8dp, above it.
        final int padding = AppTheme.getInstance().dpToPx(16.0f);
        content.setPadding(padding, padding, padding, padding);
        // Inflated with content as parent so it gets layout params, but not attached; addView
        // attaches it.
        media = (MediaContentView) LayoutInflater.from(getActivity()).inflate(R.layout.media_content, content, false);
        content.addView(media);
        like = new TextView(getActivity());
        like.setPadding(0, padding / 2, 0, 0);
        // Reads both fields at tap time, so the copy most recently set by setActivity is the one
        // passed on.
        like.setOnClickListener(v -> actions.onLikeClicked(activity));
        content.addView(like);
        // The first fill. refresh needs media and like, which exist only from this point.
        refresh();
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(content);
        return dialog;
    }

    public void refresh() {
        ActivityContainerView.showMedia(media, activity, null);
        ActivityContainerView.showLikes(like, activity);
    }

    public boolean isOpen() {
        // False before the dialog is created and after it stops showing.
        return getDialog() != null && getDialog().isShowing();
    }
}
