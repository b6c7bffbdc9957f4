// Stand-in for the core SDK: one page of entries; the cursor is the index of the next entry, "" at the end.
package im.getsocial.sdk.common;

import java.util.ArrayList;
import java.util.List;

public final class PagingResult<T> {
    private final List<T> entries;
    private final String nextCursor;

    private PagingResult(final List<T> entries, final String nextCursor) {
        this.entries = entries;
        this.nextCursor = nextCursor;
    }

    /** Cuts the page that the query asks for out of all entries. */
    public static <T> PagingResult<T> page(final List<T> all, final PagingQuery<?> query) {
        final String cursor = query.getNextCursor();
        final int from = Math.min(cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor), all.size());
        final int to = Math.min(from + query.getLimit(), all.size());
        return new PagingResult<>(new ArrayList<>(all.subList(from, to)), to < all.size() ? String.valueOf(to) : "");
    }

    public List<T> getEntries() {
        return entries;
    }

    public String nextCursor() {
        return nextCursor;
    }
}
