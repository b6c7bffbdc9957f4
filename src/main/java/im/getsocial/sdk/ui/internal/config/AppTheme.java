/*
 * Holds one process-wide theme: a single Config built when the class loads, plus the helpers views
 * use to turn its values into pixels, bitmaps, drawables and text styles. Callers reach everything
 * through getInstance(), so every screen shares the same Config and the same text style map.
 */
package im.getsocial.sdk.ui.internal.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import im.getsocial.sdk.ui.internal.config.styles.ImageAsset;
import im.getsocial.sdk.ui.internal.config.styles.TextStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;

/**
 * The one theme of the UI: its config tree and the conversions views need. Sizes in the config are
 * dp, font sizes sp.
 */
public final class AppTheme
{
    private static final AppTheme INSTANCE = new AppTheme();

    private final Config config = new Config();

    private AppTheme()
    {
    }

    public static AppTheme getInstance()
    {
        return INSTANCE;
    }

    public Config getConfig()
    {
        return config;
    }

    /** A config size (dp) in pixels. */
    public int toPixels(float size)
    {
        return dpToPx(size);
    }

    public int dpToPx(float dp)
    {
        // Uses the system display density, not a Context's: 16 dp at density 2.625 is 42.0, which
        // rounds to 42 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The image from the app's assets, or fallback when the app has none. */
    public Bitmap loadBitmap(Context context, ImageAsset image, Bitmap fallback)
    {
        // The asset's colour is not read here. A missing file throws IOException, and a file that
        // is not a decodable image gives a null bitmap; both cases return fallback.
        try (InputStream in = context.getAssets().open(image.path())) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? fallback : bitmap;
        } catch (IOException e) {
            return fallback;
        }
    }

    public Drawable createDrawable(Context context, int drawableRes)
    {
        return context.getDrawable(drawableRes);
    }

    public TextStyle resolveTextStyle(TextStyleKey key)
    {
        return config.textStyles().get(key);
    }

    /** Font sizes are sp, which TextView already scales by the user's font size setting. */
    public float scaleFontSize(float size)
    {
        return size;
    }

    /** False: inputs get the styler's plain text type, whatever type the caller set. */
    public boolean keepsInputType()
    {
        return false;
    }
}
