/*
 * Keeps the height and label of an overscroll area in step with how far it is pulled. The list
 * calls pull with each new distance, which sets the label, shows the view and asks for a layout.
 * On finger up the list calls release, which runs the action only at or past releaseDistance.
 * distance is shared with the list, whose closing animation lowers it to 0 frame by frame.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

/**
 * Shown at an end of an OverscrollingListView while the user pulls past it, as tall as the pull.
 * It reads pullLabel until pulled far enough, then releaseLabel; a release from there runs the
 * action.
 */
public class OverscrollView extends LinearLayout {
    /** How far the view must be pulled open for a release to run its action. */
    final int releaseDistance = AppTheme.getInstance().dpToPx(64.0f);
    int distance;
    private final String pullLabel;
    private final String releaseLabel;
    private final Runnable onRelease;
    private final TextView label;

    public OverscrollView(Context context, String pullLabel, String releaseLabel, Runnable onRelease) {
        super(context);
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.onRelease = onRelease;
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        ViewStyler.create(context).setCaptionStyle(label);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
    }

    /** A list lays hidden rows out too, so a hidden one is measured 0 high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getVisibility() == GONE ? 0 : distance;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    void pull(int distance) {
        this.distance = distance;
        // With releaseDistance at 128 px (64 dp at density 2), a pull of 127 shows pullLabel and a
        // pull of 128 shows releaseLabel.
        label.setText(distance >= releaseDistance ? releaseLabel : pullLabel);
        setVisibility(VISIBLE);
        requestLayout();
    }

    void release() {
        // Reads distance as the last pull left it: the close that the list starts just before
        // changes it only on later animation frames.
        if (distance >= releaseDistance) {
            onRelease.run();
        }
    }

    void showMessage(String message) {
        // Opens the view exactly to releaseDistance, then writes the message over the releaseLabel
        // that pull set.
        pull(releaseDistance);
        label.setText(message);
    }
}
