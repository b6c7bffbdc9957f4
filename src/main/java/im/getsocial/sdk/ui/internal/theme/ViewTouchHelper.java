/*
 * Enlarges a view's tap target through its parent's TouchDelegate.
 */
package im.getsocial.sdk.ui.internal.theme;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import im.getsocial.sdk.ui.internal.config.AppTheme;

public final class ViewTouchHelper
{
    private static final float EXTRA_TOUCH_AREA = 12.0f;

    private ViewTouchHelper()
    {
    }

    /**
     * Lets taps up to 12dp around a small view reach it. The parent takes them, once laid out, so the
     * view must already be in its parent.
     */
    public static void expandTouchArea(final View view)
    {
        final View parent = (View) view.getParent();
        parent.post(() -> {
            final Rect area = new Rect();
            view.getHitRect(area);
            final int extra = AppTheme.getInstance().dpToPx(EXTRA_TOUCH_AREA);
            // Negative insets grow the rect on every side: at density 3, 12 dp is 36 px, so a
            // 48x48 px view gets a 120x120 px area. A parent holds a single delegate, so the last
            // call for a parent wins.
            area.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }
}
