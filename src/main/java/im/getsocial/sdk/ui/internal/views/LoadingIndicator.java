/*
 * Shows and hides a ProgressBar centred over a view group, finding it again by a fixed string tag,
 * so callers keep no reference between calls.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner shown in the middle of a view group while its content loads.
 */
public final class LoadingIndicator {
    private static final String TAG = "getsocial_loading_indicator";

    private LoadingIndicator() {
    }

    /** Adds the spinner on top of the group's children, unless it is already there. */
    public static void show(ViewGroup group) {
        // findViewWithTag also searches descendants, so a spinner already in a nested group
        // counts, and a second one is not added.
        if (group.findViewWithTag(TAG) != null) {
            return;
        }
        ProgressBar spinner = new ProgressBar(group.getContext());
        spinner.setTag(TAG);
        group.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void hide(ViewGroup group) {
        View spinner = group.findViewWithTag(TAG);
        // The spinner may sit in a nested group, so it is removed from its own parent rather than
        // from group.
        if (spinner != null) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
    }
}
