// Stand-in for the core SDK: makes a logger tagged with a class name.
package im.getsocial.sdk.internal.core.log;

public final class SdkLoggerFactory {
    private SdkLoggerFactory() {
    }

    public static SdkLogger getLogger(final Class<?> type) {
        return new SdkLogger(type.getSimpleName());
    }
}
