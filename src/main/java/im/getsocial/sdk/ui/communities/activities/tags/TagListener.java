/*
 * Receives the outcome of a tag search: the matching tags, or the error.
 */
package im.getsocial.sdk.ui.communities.activities.tags;

import im.getsocial.sdk.GetSocialError;

import java.util.List;

public interface TagListener {
    void onTagsChanged(List<String> tags);

    void onLoadError(GetSocialError error);
}
