/*
 * Creates a new square ARGB bitmap the size of the source's shorter side and fills it with a
 * background disc. It then draws the source, scaled, as a smaller disc inset by border plus
 * padding.
 */
package im.getsocial.sdk.ui.internal.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import im.getsocial.sdk.internal.image.BitmapTransformation;

/**
 * Draws an avatar as a circle on a circle of the background colour: the border and the padding
 * (px) are the ring of background left around it.
 */
final class AvatarBackgroundTransformation implements BitmapTransformation
{
    private final int border;
    private final int padding;
    private final int backgroundColor;

    AvatarBackgroundTransformation(int border, int padding, int backgroundColor)
    {
        this.border = border;
        this.padding = padding;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public Bitmap transform(Bitmap source)
    {
        final int size = Math.min(source.getWidth(), source.getHeight());
        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint);

        // Example: a 100x80 source with border 2 and padding 4 gives size 80, inset 6 and inner
        // 68, a 68 px disc centred in the 80 px one. The whole source is scaled to inner by inner,
        // so a non-square source is stretched, not cropped.
        final int inset = border + padding;
        // Math.max keeps the scaled bitmap at least 1 px when the insets use up the whole size.
        final int inner = Math.max(1, size - 2 * inset);
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(source, inner, inner, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(inset, inset);
        canvas.drawCircle(inner / 2.0f, inner / 2.0f, inner / 2.0f, paint);
        return result;
    }
}
