/*
 * Builds the host for an activity list screen from an ActivitiesQuery. createHost resolves the
 * query's community entity and post target, then picks one of two presenters: an
 * ActivitiesPageLoader when the entity type is APP or the query filters by author or tag,
 * otherwise an ActivitiesFeed. Both presenters read the query through an inner QuerySource. The
 * chosen presenter is wrapped, together with a new ActivitiesListScreen, in an
 * ActivitiesPresenter.
 */
package im.getsocial.sdk.ui.communities;

import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.CommunitiesAccessor;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.internal.CommunityEntity;
import im.getsocial.sdk.ui.communities.activities.list.ActivitiesFeed;
import im.getsocial.sdk.ui.communities.activities.list.ActivitiesListScreen;
import im.getsocial.sdk.ui.communities.activities.list.ActivitiesPageLoader;
import im.getsocial.sdk.ui.communities.activities.list.ActivitiesPresenter;
import im.getsocial.sdk.ui.communities.activities.list.ActivitiesQuerySource;
import im.getsocial.sdk.ui.internal.mvp.Mvp;

public class ActivityFeedViewBuilder extends AbstractActivitiesViewBuilder<ActivityFeedViewBuilder> {
  private final ActivitiesQuery query;

  /**
   * Private, so instances come only from create; the query is kept for createHost and QuerySource.
   */
  private ActivityFeedViewBuilder(ActivitiesQuery query) {
    this.query = query;
  }

  public static ActivityFeedViewBuilder create(ActivitiesQuery query) {
    return new ActivityFeedViewBuilder(query);
  }

  @Override
  protected final Mvp.PresenterViewHost createHost() {
    final QuerySource source = new QuerySource();
    final CommunityEntity entity = CommunitiesAccessor.getEntity(query);
    final PostActivityTarget target = CommunitiesAccessor.toPostTarget(entity);
    final ActivitiesFeed presenter;
    final CommunitiesEntityType targetType = entity.getType();
    // Example: a query with an author set gets the page loader even when its entity type is not
    // APP.
    if (targetType == CommunitiesEntityType.APP
        || CommunitiesAccessor.getAuthor(query) != null
        || CommunitiesAccessor.getTag(query) != null) {
      presenter = new ActivitiesPageLoader(target, source);
    } else {
      presenter = new ActivitiesFeed(target, source);
    }
    return new ActivitiesPresenter(new ActivitiesListScreen(), presenter);
  }

  /**
   * Non-static inner class, so getQuery hands back the builder's own query field.
   */
  private class QuerySource implements ActivitiesQuerySource {
    @Override
    public final ActivitiesQuery getQuery() {
      return query;
    }
  }
}
