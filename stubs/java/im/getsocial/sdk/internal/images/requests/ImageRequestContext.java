// Stand-in for the core SDK: the context an image request loads with.
package im.getsocial.sdk.internal.images.requests;

import android.content.Context;

public final class ImageRequestContext {
    final Context context;

    public ImageRequestContext(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
