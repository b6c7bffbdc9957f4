/*
 * Animation listener that hides the given list view's bottom overscroll view once the animation
 * ends.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.View;
import android.view.animation.Animation;

class OverscrollingListViewHideBottomListener implements Animation.AnimationListener {
    final OverscrollingListView listView;

    OverscrollingListViewHideBottomListener(OverscrollingListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //ignore
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the list view's package-visible field directly, so it runs only at the end, not at
        // start or on repeat.
        listView.bottomOverscrollView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
        //ignore
    }
}
