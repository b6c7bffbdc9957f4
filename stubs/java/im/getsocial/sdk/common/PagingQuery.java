// Stand-in for the core SDK: a query with a page size and the cursor of the page to fetch.
package im.getsocial.sdk.common;

public final class PagingQuery<Q> {
    private final Q query;
    private int limit = 20;
    private String nextCursor = "";

    public PagingQuery(final Q query) {
        this.query = query;
    }

    public PagingQuery<Q> withLimit(final int limit) {
        this.limit = limit;
        return this;
    }

    public PagingQuery<Q> next(final String cursor) {
        this.nextCursor = cursor;
        return this;
    }

    public Q getQuery() {
        return query;
    }

    public int getLimit() {
        return limit;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
