// Stand-in for the core SDK: records each tracked event with its properties (StandIn.trackedEvents()).
package im.getsocial.sdk.internal.analytics.tracking;

import im.getsocial.sdk.StandIn;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    public void track(final String event, final Map<String, String> properties) {
        StandIn.trackedEvents().add(new AbstractMap.SimpleImmutableEntry<>(event, new HashMap<>(properties)));
    }
}
