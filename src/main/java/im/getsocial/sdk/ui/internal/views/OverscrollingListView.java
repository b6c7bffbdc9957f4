/*
 * Turns vertical drags into pulls on two OverscrollViews, added as the first header and the last
 * footer. dispatchTouchEvent tracks the finger from ACTION_DOWN and picks an end once the list can
 * no longer scroll that way. It then cancels the list's own handling and feeds half the travel to
 * that view. On up or cancel it animates the view closed and, on up only, lets the view run its
 * action; refreshFinished and showLoadMoreError close or show the views from outside.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.ListView;

import im.getsocial.sdk.internal.localization.Localization;

/**
 * A list that can be pulled past its top and its bottom. The pull opens the OverscrollView at that
 * end (the first header and the last footer); releasing it far enough open runs its action. Either
 * view may be null: that end does not pull.
 */
public class OverscrollingListView extends ListView {
    /**
     * Milliseconds the close animation takes; ERROR_DURATION is how long the load-more error stays
     * before it closes.
     */
    private static final long HIDE_DURATION = 200;
    private static final long ERROR_DURATION = 2000;

    final OverscrollView topOverscrollView;
    final OverscrollView bottomOverscrollView;
    private final Animation.AnimationListener hideTop = new OverscrollingListViewHideTopListener(this);
    private final Animation.AnimationListener hideBottom = new OverscrollingListViewHideBottomListener(this);
    private final int touchSlop;
    /**
     * Where pulls are measured from; moved along with the finger while the list can still scroll.
     */
    private float startY;
    /**
     * The view pulled in the current gesture, or null while no pull has started.
     */
    private OverscrollView pulled;
    private View header;

    public OverscrollingListView(Context context, OverscrollView topOverscrollView, OverscrollView bottomOverscrollView) {
        super(context);
        this.topOverscrollView = topOverscrollView;
        this.bottomOverscrollView = bottomOverscrollView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (topOverscrollView != null) {
            addHeaderView(topOverscrollView, null, false);
        }
        if (bottomOverscrollView != null) {
            addFooterView(bottomOverscrollView, null, false);
        }
    }

    /**
     * A pull starts when the finger moves past the touch slop towards an end the list cannot scroll
     * to. From then on the list's own scrolling is cancelled and the view follows the finger at half
     * its travel, until the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled == null) {
                    // With a 16 px slop and the list already at its bottom, a down at y 100 and a
                    // move to y 90 stay within the slop; a move to y 60 picks the bottom view.
                    pulled = pullTarget(event.getY() - startY);
                    if (pulled == null) {
                        break;
                    }
                    // The list gets a copy of this move as ACTION_CANCEL, so it drops the press or
                    // scroll it was tracking before the pull takes over the events.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                float travel = pulled == topOverscrollView ? event.getY() - startY : startY - event.getY();
                // Half the travel: the move to y 60 above gives 40 px of travel and a 20 px view.
                // Moving back past the start clamps the height to 0 rather than switching ends.
                pulled.pull((int) Math.max(0, travel / 2));
                if (pulled == bottomOverscrollView) {
                    // Keeps the last item, the growing footer, in view.
                    setSelection(getCount() - 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != null) {
                    OverscrollView released = pulled;
                    pulled = null;
                    // Closed first, so what the action shows in the view (a load-more error) stays.
                    hide(released);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        released.release();
                    }
                    // The list already got a cancel, so this up or cancel is not passed on.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** While the list can still scroll that way, the pull is measured from where it stops. */
    private OverscrollView pullTarget(float distance) {
        // A positive distance is a downward drag, which needs the list able to scroll up (-1).
        // While it still can, startY catches up with the finger, so the pull later counts only
        // from where the list reached its end.
        if (canScrollList(distance > 0 ? -1 : 1)) {
            startY += distance;
            return null;
        }
        // Drags within the slop start nothing, so taps and small wobbles still reach the list.
        if (Math.abs(distance) <= touchSlop) {
            return null;
        }
        return distance > 0 ? topOverscrollView : bottomOverscrollView;
    }

    /** Closes the view from its current height; the end listener makes it GONE. */
    private void hide(final OverscrollView view) {
        // A null end, or a view that is not VISIBLE, has nothing to close.
        if (view == null || view.getVisibility() != VISIBLE) {
            return;
        }
        final int from = view.distance;
        Animation close = new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation transformation) {
                // Linear from the height at release down to 0: from 80 px, the halfway point gives
                // 40 px.
                view.distance = (int) (from * (1 - time));
                view.requestLayout();
            }
        };
        close.setDuration(HIDE_DURATION);
        close.setAnimationListener(view == topOverscrollView ? hideTop : hideBottom);
        view.startAnimation(close);
    }

    public void scrollToTop() {
        setSelection(0);
    }

    /** Closes the top view if a pull left it open. */
    public void refreshFinished() {
        // Does nothing if the top view is not showing.
        hide(topOverscrollView);
    }

    /** The header goes under the top view; a new one replaces the last. */
    public void setHeader(View header) {
        // Only the header last set here is removed; the top view, added in the constructor, stays
        // above it.
        if (this.header != null) {
            removeHeaderView(this.header);
        }
        this.header = header;
        addHeaderView(header);
    }

    public void setFeedAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setDividerDrawable(Drawable divider) {
        setDivider(divider);
    }

    /** The bottom view shows the error for a while. */
    public void showLoadMoreError() {
        // Stops a close in progress, so it no longer shrinks the view under the message; the list
        // must have a bottom view.
        bottomOverscrollView.clearAnimation();
        bottomOverscrollView.showMessage(Localization.getInstance().getStrings().loadMoreError);
        setSelection(getCount() - 1);
        // Closes after ERROR_DURATION; by then hide skips the view if it is no longer VISIBLE.
        postDelayed(() -> hide(bottomOverscrollView), ERROR_DURATION);
    }
}
