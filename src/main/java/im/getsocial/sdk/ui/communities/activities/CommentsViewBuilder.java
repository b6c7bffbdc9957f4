/*
 * Builds the comments screen for one activity. The static factory stores the post target, the
 * parent activity and the shared model, and a category can be set by chaining. Each createHost
 * call pairs a new CommentsViewImpl with a new CommentsPresenter inside a CommentsPresenterState.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.AbstractActivitiesViewBuilder;
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.internal.mvp.Mvp.PresenterViewHost;

public final class CommentsViewBuilder extends AbstractActivitiesViewBuilder<CommentsViewBuilder> {

    private final GetSocialActivity activity;
    private final ActivityListModel<String, GetSocialActivity> model;
    private final PostActivityTarget target;
    /**
     * Stays null unless category() is called and is handed on unchanged.
     */
    private String category;

    private CommentsViewBuilder(PostActivityTarget postActivityTarget, GetSocialActivity getSocialActivity, ActivityListModel<String, GetSocialActivity> model) {
        target = postActivityTarget;
        activity = getSocialActivity;
        this.model = model;
    }

    public static CommentsViewBuilder create(PostActivityTarget postActivityTarget, GetSocialActivity getSocialActivity, ActivityListModel<String, GetSocialActivity> activityListModel) {
        return new CommentsViewBuilder(postActivityTarget, getSocialActivity, activityListModel);
    }

    /**
     * Returns this so the call can be chained with the other builder settings.
     */
    public final CommentsViewBuilder category(String category) {
        this.category = category;
        return this;
    }

    @Override
    protected final PresenterViewHost createHost() {
        CommentsViewImpl view = new CommentsViewImpl();
        // Building the presenter subscribes it to the model and starts fetching the parent
        // straight away.
        CommentsPresenter presenter = new CommentsPresenter(target, activity, model);
        return new CommentsPresenterState(view, presenter, category);
    }
}
