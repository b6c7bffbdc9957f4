/*
 * Static helper that sets a view's background drawable; the private constructor keeps it from
 * being instantiated.
 */
package im.getsocial.sdk.ui.internal.views;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewBackgrounds {
    private ViewBackgrounds() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
