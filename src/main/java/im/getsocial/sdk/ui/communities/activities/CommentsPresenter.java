/*
 * Shows one parent activity and pages through its comments from the Communities service, with the
 * parent held in a shared model. The constructor subscribes to that model and then fetches a fresh
 * copy of the parent. Fetches, posts, likes and removals all write the parent back through
 * model.update or model.remove. The model then calls onChanged, which stores and redraws the new
 * parent or closes the view. A not-found error on any request drops the parent from the model.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.internal.activities.ActivityListPresenter.ActivityListPresenterBase;
import im.getsocial.sdk.ui.communities.activities.util.ActivityTargetMapper;
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.communities.activities.permissions.FeedPermissions;

import java.util.Collections;

class CommentsPresenter extends ActivityListPresenterBase implements ActivityListModel.Listener {

    private final ActivityListModel<String, GetSocialActivity> model;
    private final FeedPermissions sourceData;
    private GetSocialActivity activity;
    private boolean activityLoaded;

    CommentsPresenter(PostActivityTarget target, GetSocialActivity parentActivity, ActivityListModel<String, GetSocialActivity> model) {
        super(target);
        this.sourceData = new FeedPermissions(parentActivity.getSource());
        this.activity = parentActivity;
        this.model = model;
        // Subscribing comes before loadActivity so the fetched parent reaches onChanged through
        // model.update.
        this.model.subscribe(parentActivity, this);
        loadActivity();

        // The presenter starts from whatever state the shared model already holds.
        setState(this.model.getState());
    }

    @Override
    public final void loadActivities() {
        Communities.getActivities(createQuery(), result -> {
            // Keeping the cursor lets the next call continue after these entries, fifteen at a
            // time as set in createQuery.
            nextCursor = result.nextCursor();
            items().append(result.getEntries());
            view().hideLoading();
        }, error -> {
            // A 207 error has already been shown by handleNotFound, so only other errors get the
            // load-error message.
            if (!handleNotFound(error)) {
                view().hideLoading();
                view().showLoadError(error);
            }
        });
    }

    @Override
    public final void postActivity(ActivityContent activityContent) {
        Communities.postActivity(activityContent, PostActivityTarget.comment(activity.getId()), comment -> {
            // Reloading the parent picks up its new comment count, while the posted comment is put
            // first in the list without a refetch.
            loadActivity();
            items().prepend(Collections.singletonList(comment));
            view().onActivityPosted();
        }, error -> view().showPostError(error));
    }

    @Override
    public final void onActivityRemoved(GetSocialActivity value) {
        // The model gets a parent with one comment fewer before the base class drops the item from
        // the list.
        model.update(ActivityTargetMapper.withCommentRemoved(activity));
        super.onActivityRemoved(value);
    }

    @Override
    public final void openSource() {
        view().showSource(sourceData);
    }

    @Override
    protected final boolean handleError(GetSocialError error) {
        return handleNotFound(error);
    }

    @Override
    protected final PagingQuery<ActivitiesQuery> createQuery() {
        return new PagingQuery<>(ActivitiesQuery.commentsToActivity(activity.getId())).withLimit(15);
    }

    @Override
    public final void likeActivity() {
        final GetSocialActivity beforeLike = activity;
        // The liked copy goes into the model before the server answers, so the view updates at
        // once.
        final GetSocialActivity optimisticActivity = ActivityTargetMapper.withLikeAdded(beforeLike);
        model.update(optimisticActivity);
        // The success callback is empty because the model already holds the liked state.
        Communities.addReaction("like", beforeLike.getId(), () -> {
        }, error -> {
            // Roll back the optimistic update unless the activity has changed meanwhile
            if (optimisticActivity == activity) {
                model.update(beforeLike);
            }
            if (!handleNotFound(error) && !handleCommonError(error)) {
                view().showError(error);
            }
        });
    }

    @Override
    public final GetSocialActivity getActivity() {
        return activity;
    }

    @Override
    public final void onActivityDeleted(GetSocialActivity value) {
        // This calls the base class directly, skipping this class's override, so no comment count
        // is changed for a parent that is itself gone.
        super.onActivityRemoved(value);
        // Marking it loaded makes the following model.remove reach onChanged with null and close
        // the view.
        activityLoaded = true;
        model.remove(value);
    }

    private void loadActivity() {
        Communities.getActivity(activity.getId(), model::update, this::handleNotFound);
    }

    // Error code 207 means the parent activity no longer exists
    private boolean handleNotFound(GetSocialError error) {
        if (error.getCode() == 207) {
            // Removing the parent makes the model report null to onChanged, which closes the view
            // if the parent had loaded.
            model.remove(activity);
            view().showError(error);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onChanged(Object key, Object newValue) {
        GetSocialActivity value = (GetSocialActivity) newValue;
        if (value == null) {
            // A null that comes before any load is ignored, so the view stays open while the first
            // fetch is pending.
            if (activityLoaded) {
                view().close();
            }
        } else {
            activity = value;
            activityLoaded = true;
            view().showActivity(activity);
        }
    }
}
