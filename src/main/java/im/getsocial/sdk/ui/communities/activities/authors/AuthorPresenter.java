/*
 * Collects authors through addItem and showUser. On selectAuthor, it returns the matching ones to
 * its listener in the order they first appeared.
 */
package im.getsocial.sdk.ui.communities.activities.authors;

import im.getsocial.sdk.communities.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the known authors, once each in the order first seen, and answers a typed prefix with the
 * ones whose id or name starts with it.
 */
public class AuthorPresenter {
    private final Map<String, ActivityItem> items = new LinkedHashMap<>();
    private final ActivityItemsListener listener;

    public AuthorPresenter(final ActivityItemsListener listener) {
        this.listener = listener;
    }

    public void addItem(final ActivityItem item) {
        // A known id stays as first added, so later name or icon changes are not taken in.
        if (!items.containsKey(item.getId())) items.put(item.getId(), item);
    }

    public void showUser(final User user) {
        addItem(new ActivityItem(user.getId(), user.getDisplayName(), user.getAvatarUrl()));
    }

    public void selectAuthor(final String prefix) {
        // Case-insensitive match: "an" matches both the id "anna" and the name "Anna", and an
        // empty prefix matches everyone. A null prefix would throw here, so the host filters it
        // out first.
        final String lower = prefix.toLowerCase();
        final List<ActivityItem> found = new ArrayList<>();
        for (ActivityItem item : items.values()) {
            if (item.getId().toLowerCase().startsWith(lower) || item.getName().toLowerCase().startsWith(lower)) {
                found.add(item);
            }
        }
        // Called even when nothing matches, with an empty list.
        listener.onAuthorsChanged(found);
    }
}
