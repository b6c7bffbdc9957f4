/*
 * Draws one even-odd path made of the full view rectangle plus a rounded rectangle of the same
 * bounds, so only the four corner regions outside the rounding get the paint colour. The setters
 * only store a value and invalidate. onDraw rebuilds the path from the current size on every pass.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over an image, it paints the corners outside a rounded rectangle in the background colour,
 * so the image beneath looks rounded.
 */
public class RoundedCornerMaskView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path corners = new Path();
    /**
     * Used for both the x and y radius. It stays zero until setMaskRadius; then both shapes
     * coincide, the even-odd rule cancels them, and nothing is drawn.
     */
    private float radius;

    public RoundedCornerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rectangle and the rounded rectangle together leave only the corners filled.
        corners.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setMaskRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** The colour of the corners; the middle stays clear. */
    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view keeps no background of its own and only the corners
        // take this colour.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is a reused field, so without the reset each draw would keep adding shapes on
        // top of the earlier ones.
        corners.reset();
        corners.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        corners.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.drawPath(corners, paint);
    }
}
