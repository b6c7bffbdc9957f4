// Stand-in for the core SDK: one page of entries; the cursor is the id of the last entry given, "" at the end.
package im.getsocial.sdk.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class PagingResult<T> {
    private final List<T> entries;
    private final String nextCursor;

    private PagingResult(final List<T> entries, final String nextCursor) {
        this.entries = entries;
        this.nextCursor = nextCursor;
    }

    /**
     * Cuts the page that the query asks for out of all entries, in their order, keeping only the listed ones. The
     * cursor names an entry, so entries added before it or no longer listed don't shift the next page.
     */
    public static <S, T> PagingResult<T> page(final List<S> all, final PagingQuery<?> query, final Predicate<S> listed,
                                              final Function<S, String> id, final Function<S, T> entry) {
        final String cursor = query.getNextCursor();
        int from = 0;
        for (int i = 0; i < all.size() && !cursor.isEmpty(); i++) {
            if (cursor.equals(id.apply(all.get(i)))) {
                from = i + 1;
                break;
            }
        }
        final List<T> entries = new ArrayList<>();
        String next = "";
        for (int i = from; i < all.size(); i++) {
            if (listed.test(all.get(i))) {
                if (entries.size() == query.getLimit()) {
                    next = id.apply(all.get(i - 1));
                    break;
                }
                entries.add(entry.apply(all.get(i)));
            }
        }
        return new PagingResult<>(entries, next);
    }

    public List<T> getEntries() {
        return entries;
    }

    public String nextCursor() {
        return nextCursor;
    }
}
