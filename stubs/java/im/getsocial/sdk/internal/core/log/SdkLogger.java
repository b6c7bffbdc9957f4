// Stand-in for the core SDK: a logger writing to android.util.Log.
package im.getsocial.sdk.internal.core.log;

import android.util.Log;

import java.util.Arrays;

public final class SdkLogger {
    private final String tag;

    SdkLogger(final String tag) {
        this.tag = tag;
    }

    public void warn(final String message, final Object... args) {
        Log.w(tag, args.length == 0 ? message : message + " " + Arrays.toString(args));
    }
}
