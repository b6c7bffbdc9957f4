/*
 * Sizes an image view so its height is its measured width divided by aspectRatio, which starts at
 * 1 (a square); setAspectRatio stores a new ratio and asks for a layout, so the next measure pass
 * applies it.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width: width over height is the aspect ratio.
 */
public class AspectRatioImageView extends ImageView {
    private double aspectRatio = 1.0;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: a width of 300 px at ratio 1.5 forces an exact
        // height of 200 px.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
