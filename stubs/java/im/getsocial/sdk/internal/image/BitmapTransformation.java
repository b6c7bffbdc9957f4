// Stand-in for the core SDK: changes a loaded bitmap before it is shown.
package im.getsocial.sdk.internal.image;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    Bitmap transform(Bitmap bitmap);
}
