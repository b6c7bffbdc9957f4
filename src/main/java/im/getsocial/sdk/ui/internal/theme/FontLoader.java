/*
 * Caches typefaces in a static map keyed by the style's font string for the life of the process;
 * the context is used only on a cache miss.
 */
package im.getsocial.sdk.ui.internal.theme;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import im.getsocial.sdk.ui.internal.config.styles.TextStyle;

/** Typefaces of the theme's text styles, each made once. */
public final class FontLoader
{
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private FontLoader()
    {
    }

    /** A font ending in .ttf is a file in the app's assets; any other is a family, e.g. "sans-serif-medium". */
    public static Typeface loadTypeface(Context context, TextStyle style)
    {
        // Styles with the same font but different sizes or colours share one entry, since only the
        // font string is the key.
        Typeface typeface = TYPEFACES.get(style.font());
        if (typeface == null) {
            typeface = style.font().endsWith(".ttf")
                    ? Typeface.createFromAsset(context.getAssets(), style.font())
                    : Typeface.create(style.font(), Typeface.NORMAL);
            TYPEFACES.put(style.font(), typeface);
        }
        return typeface;
    }
}
