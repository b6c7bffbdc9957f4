package im.getsocial.sdk.ui.communities.activities.list;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.communities.PostActivityTarget;

/**
 * Presenter for later pages. It fetches activities only, with no announcements, and puts them in
 * place of what is already loaded.
 */
public class ActivitiesPageLoader extends ActivitiesFeed {
    public ActivitiesPageLoader(PostActivityTarget target, ActivitiesQuerySource querySource) {
        super(target, querySource);
    }

    @Override
    public final void loadContent() {
        Communities.getActivities(createQuery(), result -> {
            // The cursor is stored first, so the next page continues from this one.
            nextCursor = result.nextCursor();
            getModel().replaceAll(result.getEntries());
            getView().onLoadingFinished();
        }, e -> {
            // Loading is finished before the error is shown, so the indicator never stays up on
            // failure.
            getView().onLoadingFinished();
            getView().showLoadError(e);
        });
    }
}
