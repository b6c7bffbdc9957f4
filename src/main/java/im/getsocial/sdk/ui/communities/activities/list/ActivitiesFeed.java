/*
 * Presents one post target's feed: it loads announcements and the first page of activities,
 * decides what the current user may do there, and posts new activities. loadContent starts both
 * requests at once and routes their results through a two-slot CallbackSequencer, slot 0 for
 * announcements and slot 1 for activities, before they touch the shared model and the view.
 */
package im.getsocial.sdk.ui.communities.activities.list;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.QueryConverter;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;
import im.getsocial.sdk.ui.internal.theme.CallbackSequencer;

import java.util.Collections;

public class ActivitiesFeed extends ActivitiesContract.AbstractPresenter {

    /**
     * Read anew on every load, so both requests in loadContent use the source's current query.
     */
    private final ActivitiesQuerySource querySource;

    public ActivitiesFeed(PostActivityTarget target, ActivitiesQuerySource querySource) {
        super(target);
        this.querySource = querySource;
    }

    @Override
    protected final boolean isErrorHandled(GetSocialError e) {
        return false;
    }

    @Override
    protected final PagingQuery<ActivitiesQuery> createQuery() {
        // Each call builds a new paging query over the source's current query, limited to 25
        // entries per page.
        return new PagingQuery<>(querySource.getQuery()).withLimit(25);
    }

    @Override
    public void loadContent() {
        CallbackSequencer callback = new CallbackSequencer(2);

        // The announcements query is converted from the activities query, so it targets the same
        // feed. On success the announcements replace the model in slot 0. On failure the slot is
        // skipped and the error is shown.
        Communities.getAnnouncements(QueryConverter.toAnnouncementsQuery(QueryConverter.fromActivitiesQuery(querySource.getQuery())),
                result -> callback.complete(0, () -> getModel().replaceAll(result)),
                result -> {
                    callback.skip();
                    getView().showError(result);
                });

        // The first page follows the announcements of slot 0. Slot 1 is completed on success and on failure alike,
        // so loading always finishes.
        Communities.getActivities(createQuery(), result -> callback.complete(1, () -> {
            nextCursor = result.nextCursor();
            getModel().addAll(result.getEntries());
            getView().onLoadingFinished();
        }), result -> callback.complete(1, () -> {
            getView().onLoadingFinished();
            getView().showLoadError(result);
        }));
    }

    @Override
    public final void updatePermissions() {
        // Only the target's own user gets ALLOW_ALL. With no current user, another user's feed,
        // the app feed or any unlisted type, the result is ALLOW_INTERACT. Topic permissions come
        // from the topic's settings after an extra request, and if that request fails only the
        // error is shown, without calling setSourceData.
        CommunitiesEntityType type = target.type();
        if (type == CommunitiesEntityType.USER) {
            String id = target.id();
            CurrentUser user = GetSocial.getCurrentUser();
            if (user != null && user.getId().equals(id)) {
                getView().setSourceData(FeedPermissions.ALLOW_ALL);
            } else {
                getView().setSourceData(FeedPermissions.ALLOW_INTERACT);
            }
        } else if (type == CommunitiesEntityType.APP) {
            getView().setSourceData(FeedPermissions.ALLOW_INTERACT);
        } else if (type == CommunitiesEntityType.TOPIC) {
            Communities.getTopic(target.id(), topic -> getView().setSourceData(new FeedPermissions(topic.getSettings())),
                    e -> getView().showError(e));
        } else {
            getView().setSourceData(FeedPermissions.ALLOW_INTERACT);
        }
    }

    @Override
    public final void postActivity(ActivityContent content) {
        // The new activity goes to the model's front as a one-element list, and the placeholder is
        // removed. A failure only reaches showPostError.
        Communities.postActivity(content, target, activity -> {
            getModel().prepend(Collections.singletonList(activity));
            getView().hidePlaceholder();
        }, e -> getView().showPostError(e));
    }
}
