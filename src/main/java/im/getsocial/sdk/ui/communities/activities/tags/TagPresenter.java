/*
 * Passes each prefix to Communities.searchTags and forwards the result list or the error to its
 * listener. It keeps no state between searches.
 */
package im.getsocial.sdk.ui.communities.activities.tags;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.communities.PostActivityTarget;

/**
 * Answers a typed prefix with the tags the server knows.
 */
public class TagPresenter {
    private final TagListener listener;

    // The server searches the tags of all feeds, so the target is not used.
    public TagPresenter(final TagListener listener, final PostActivityTarget target) {
        this.listener = listener;
    }

    public void selectTag(final String prefix) {
        // Each call starts its own search, and nothing here ties a result to the prefix that asked
        // for it.
        Communities.searchTags(prefix, listener::onTagsChanged, listener::onLoadError);
    }
}
