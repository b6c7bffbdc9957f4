/*
 * Immutable holder of one tag string for the suggestion overlay; the '#' is added only when the
 * tag is shown.
 */
package im.getsocial.sdk.ui.communities.activities.tags;

/**
 * A tag suggestion, without its '#'.
 */
public final class AnnouncementItem {
    private final String tag;

    public AnnouncementItem(final String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
