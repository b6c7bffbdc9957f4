/*
 * Wraps a map from channel id to drawable resource id; getIcon reads it directly, with no default
 * icon.
 */
package im.getsocial.sdk.ui.internal.config.styles;

import java.util.Map;

/** Drawable resources of the invite channels, by channel id. */
public record IconSet(Map<String, Integer> icons)
{
    /** The channel's icon, or null when the theme has none for it. */
    public Integer getIcon(String channelId)
    {
        return icons.get(channelId);
    }
}
