// Stand-in for the core SDK: the ids of activities to remove.
package im.getsocial.sdk.communities;

public final class RemoveActivitiesQuery {
    final String[] ids;

    private RemoveActivitiesQuery(final String[] ids) {
        this.ids = ids;
    }

    public static RemoveActivitiesQuery activities(final String... ids) {
        return new RemoveActivitiesQuery(ids);
    }
}
