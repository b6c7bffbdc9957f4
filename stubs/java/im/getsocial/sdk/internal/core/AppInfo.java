// Stand-in for the core SDK: the app's name and icon.
package im.getsocial.sdk.internal.core;

public final class AppInfo {
    private final String name;
    private final String iconUrl;

    public AppInfo(final String name, final String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
