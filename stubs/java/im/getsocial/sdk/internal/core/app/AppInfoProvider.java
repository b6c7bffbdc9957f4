// Stand-in for the core SDK: gives the app info that StandIn.setApp set.
package im.getsocial.sdk.internal.core.app;

import im.getsocial.sdk.StandIn;
import im.getsocial.sdk.internal.core.AppInfo;

public final class AppInfoProvider {
    public AppInfo getAppInfo() {
        return StandIn.app();
    }
}
