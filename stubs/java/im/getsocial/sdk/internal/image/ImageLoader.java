// Stand-in for the core SDK: loads file: and content: images into views at once; other URLs keep the placeholder (no network).
package im.getsocial.sdk.internal.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import im.getsocial.sdk.internal.images.requests.ImageRequestContext;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {
    private final String url;
    private int width;
    private int height;
    private BitmapTransformation transformation;
    private Context context;

    private ImageLoader(final String url) {
        this.url = url;
    }

    public static ImageLoader load(final String url) {
        return new ImageLoader(url);
    }

    public static ImageLoader loadSized(final String url, final int width, final int height) {
        return load(url).resize(width, height);
    }

    public static void cancel(final ImageView view) {
        // Loads finish within into(), so none is ever pending.
    }

    public ImageLoader resize(final int width, final int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader transform(final BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageLoader with(final ImageRequestContext requestContext) {
        this.context = requestContext.getContext();
        return this;
    }

    /** Without a placeholder the view is cleared, so a reused row doesn't keep the image of another. */
    public void into(final ImageView view) {
        into(view, null);
    }

    public void into(final ImageView view, final Drawable placeholder) {
        view.setImageDrawable(placeholder);
        Bitmap bitmap = decode(context != null ? context : view.getContext());
        if (bitmap == null) {
            return;
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        view.setImageBitmap(transformation == null ? bitmap : transformation.transform(bitmap));
    }

    private Bitmap decode(final Context ctx) {
        if (url == null) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (final IOException e) {
                return null;
            }
        }
        return null;
    }
}
