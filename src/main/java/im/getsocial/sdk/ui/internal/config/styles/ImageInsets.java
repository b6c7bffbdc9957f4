/*
 * Four px insets, one per side; NONE is the shared zero instance that the theme's buttons use.
 */
package im.getsocial.sdk.ui.internal.config.styles;

/** Space in px left around an image inside the view that draws it. */
public record ImageInsets(int left, int top, int right, int bottom)
{
    public static final ImageInsets NONE = new ImageInsets(0, 0, 0, 0);
}
