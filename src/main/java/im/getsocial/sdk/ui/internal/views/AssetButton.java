/*
 * Builds a text button whose background is a pressed/normal state list of theme images. Each image
 * is a loaded bitmap with optional insets or, when no bitmap loads, a rounded shape filled with
 * the asset's colour. setImages is the no-insets shortcut into setStateImages, and setTextStyle
 * applies colour, scaled size and typeface from a theme text style.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.ImageAsset;
import im.getsocial.sdk.ui.internal.config.styles.ImageInsets;
import im.getsocial.sdk.ui.internal.config.styles.TextStyle;
import im.getsocial.sdk.ui.internal.theme.FontLoader;

/**
 * A button drawn from theme images, one while pressed and one otherwise, with an optional text in
 * the middle.
 */
public class AssetButton extends TextView {
    public AssetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setImages(ImageAsset normal, ImageAsset pressed) {
        setStateImages(normal, ImageInsets.NONE, pressed, ImageInsets.NONE);
    }

    public void setStateImages(ImageAsset normal, ImageInsets normalInsets, ImageAsset pressed, ImageInsets pressedInsets) {
        StateListDrawable images = new StateListDrawable();
        // The pressed state goes in first: a state list uses the first entry that matches, and the
        // empty set on the next line matches every state, so putting it first would hide the
        // pressed image.
        images.addState(new int[]{android.R.attr.state_pressed}, image(pressed, pressedInsets));
        images.addState(new int[0], image(normal, normalInsets));
        setBackground(images);
    }

    public void setTextStyle(TextStyle style) {
        setTextColor(style.color().argb());
        // The one-argument setTextSize reads the value as scaled pixels (sp), after the theme's
        // scaling.
        setTextSize(AppTheme.getInstance().scaleFontSize(style.size()));
        setTypeface(FontLoader.loadTypeface(getContext(), style));
    }

    public void setTextPadding(int horizontal, int vertical) {
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    /** The app's image, or a plain round-ended shape of the image's colour when the app has none. */
    private Drawable image(ImageAsset image, ImageInsets insets) {
        AppTheme theme = AppTheme.getInstance();
        Bitmap bitmap = theme.loadBitmap(getContext(), image, null);
        // With no bitmap loaded, the insets are not used and the coloured shape fills the whole
        // button.
        if (bitmap != null) {
            // The insets shrink the drawn image inside the button's bounds by that many pixels on
            // each side.
            return new InsetDrawable(new BitmapDrawable(getResources(), bitmap),
                    insets.left(), insets.top(), insets.right(), insets.bottom());
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(image.color().argb());
        // Larger than any button: the corners are cut to half the height.
        shape.setCornerRadius(theme.dpToPx(100.0f));
        return shape;
    }
}
