/*
 * Base presenter for an activity feed that keeps loaded activities in a keyed list model and calls
 * the Communities API. Subclasses supply createQuery and handleError; loadMore pages with the
 * stored cursor and appends results to the model, whose onItemsLoaded callback feeds the authors
 * picker and pushes the list to the host. Likes are applied to the model at once and reverted on
 * failure unless something newer replaced them, while deletes remove first and only log failures.
 * Author and tag picking are delegated to AuthorPresenter and TagPresenter, whose callbacks come
 * back here and are passed on to the host.
 */
package im.getsocial.sdk.ui.communities.activities2;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.internal.core.AppInfo;
import im.getsocial.sdk.internal.core.app.AppInfoProvider;
import im.getsocial.sdk.internal.core.di.ComponentRegistry;
import im.getsocial.sdk.internal.core.di.Inject;
import im.getsocial.sdk.internal.core.log.SdkLogger;
import im.getsocial.sdk.internal.core.log.SdkLoggerFactory;
import im.getsocial.sdk.ui.MentionClickListener;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItemsListener;
import im.getsocial.sdk.ui.communities.activities.authors.AuthorPresenter;
import im.getsocial.sdk.ui.communities.activities.model.ActivityListModel;
import im.getsocial.sdk.ui.communities.activities.model.ListModelBase;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.communities.activities.tags.TagListener;
import im.getsocial.sdk.ui.communities.activities.tags.TagPresenter;
import im.getsocial.sdk.ui.communities.activities.util.ActivityTargetMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ActivityFeedPresenter<P extends ActivityFeedContract.PresenterViewBase>
    extends ActivityFeedContract.PresenterBase<P>
    implements ActivityItemsListener,
    ActivityListModel.ListModelCallbacks<GetSocialActivity>,
    TagListener {
  private static final SdkLogger logger = SdkLoggerFactory.getLogger(ActivityFeedPresenter.class);
  /**
   * Keyed by activity id; toggleLike looks entries up by that id to decide whether to revert.
   */
  private final ActivityListModel<String, GetSocialActivity> listModel = new ListModelBase<String, GetSocialActivity>() {
    @Override
    protected final String getKey(GetSocialActivity activity) {
      return activity.getId();
    }
  };
  protected final PostActivityTarget target;
  @Inject AppInfoProvider appInfoProvider;
  /**
   * Next-page cursor; it starts empty, and loadMore does not request while it is empty.
   */
  protected String cursor = "";
  private final AuthorPresenter authorPresenter;
  private final TagPresenter tagPresenter;

  public ActivityFeedPresenter(PostActivityTarget target) {
    // Injection runs first so appInfoProvider is set before onStart reads it.
    ComponentRegistry.inject(this);
    // Registers this presenter as the model's listener, so model updates arrive at onItemsLoaded.
    listModel.setListener(this);
    this.target = target;
    this.authorPresenter = new AuthorPresenter(this);
    this.tagPresenter = new TagPresenter(this, target);
  }

  @Override
  public final PostActivityTarget getTarget() {
    return target;
  }

  @Override
  protected final void onStart() {
    AppInfo info = appInfoProvider.getAppInfo();
    // The app entry is added first and the current user second in the authors picker.
    authorPresenter.addItem(new ActivityItem(MentionClickListener.APP_SHORTCUT, info.getName(), info.getIconUrl()));
    authorPresenter.addItem(new ActivityItem(GetSocial.getCurrentUser()));
  }

  public final void toggleLike(final GetSocialActivity activity) {
    // toUpdate is the mapped copy that is put into the model at once, before the server replies.
    final GetSocialActivity toUpdate = ActivityTargetMapper.map(activity);
    listModel.put(toUpdate);
    if (activity.getMyReactions().contains("like")) {
      Communities.removeReaction("like", activity.getId(), () -> {
        //no need to update
      }, error -> {
        // Reverts only if the model still holds this exact object (identity check); if a later put
        // replaced it, the newer state is kept.
        if (toUpdate == listModel.get(toUpdate.getId())) {
          //revert
          listModel.put(activity);
        }
        // Error code 208 is passed to the host by handleConflict; any other error then goes to
        // handleActivityError, which drops the activity on code 207.
        if (!handleConflict(error)) {
          handleActivityError(error, activity);
        }
      });
    } else {
      Communities.addReaction("like", activity.getId(), () -> {
        //no need to update
      }, error -> {
        if (toUpdate == listModel.get(toUpdate.getId())) {
          //revert
          listModel.put(activity);
        }
        if (!handleConflict(error)) {
          handleActivityError(error, activity);
        }
      });
    }
  }

  public final void loadMore() {
    // An empty cursor means there is nothing further to load, so only the loading indicator is
    // hidden.
    if (cursor.isEmpty()) {
      getHost().hideLoading();
      return;
    }
    // Example: with cursor "c2" the query is createQuery().next("c2"); the result's cursor
    // replaces "c2" and its entries are appended to the model.
    Communities.getActivities(createQuery().next(cursor), result -> {
      cursor = result.nextCursor();
      listModel.addAll(result.getEntries());
      getHost().hideLoading();
    }, error -> {
      // The subclass's handleError gets the first chance; when it returns true, the host receives
      // neither hideLoading nor onError here.
      if (!handleError(error)) {
        getHost().hideLoading();
        getHost().onError(error);
      }
    });
  }

  public final void reportActivity(GetSocialActivity activity, ReportingReason reportingReason) {
    Communities.reportActivity(activity.getId(), reportingReason, "", () -> getHost().onActivityReported(),
        error -> {
          // Code 207 removes the activity from the model and notifies the host; any other error
          // goes to the host's onError.
          if (!handleActivityError(error, activity)) {
            getHost().onError(error);
          }
        });
  }

  @Override
  public final ActivityListModel<String, GetSocialActivity> getListModel() {
    return listModel;
  }

  public void deleteActivity(final GetSocialActivity activity) {
    // The activity leaves the model before the request, so success has nothing to do; a failure is
    // only logged and the activity is not restored.
    listModel.remove(activity);
    Communities.removeActivities(RemoveActivitiesQuery.activities(activity.getId()), () -> {
      //nothing to do here the activity was already removed
    }, error -> logger.warn("could not delete activity, error: ", error));
  }

  @Override
  public final void onAuthorPicked(String selected) {
    authorPresenter.selectAuthor(selected);
  }

  @Override
  public final void onTagPicked(String tag) {
    tagPresenter.selectTag(tag);
  }

  protected abstract boolean handleError(final GetSocialError error);

  @Override
  public final void onAuthorsChanged(List<ActivityItem> authors) {
    getHost().showAuthors(authors);
  }

  @Override
  public final void onUpdateError(GetSocialError error) {
    // On an author list failure the error is reported and the picker is emptied.
    getHost().onError(error);
    getHost().showAuthors(Collections.emptyList());
  }

  @Override
  public final void onTagsChanged(List<String> tags) {
    // Wraps each tag string in an AnnouncementItem for the host.
    List<AnnouncementItem> items = new ArrayList<>();
    for (String tag : tags) {
      items.add(new AnnouncementItem(tag));
    }
    getHost().showTags(items);
  }

  @Override
  public final void onLoadError(GetSocialError error) {
    getHost().onError(error);
    getHost().showTags(Collections.emptyList());
  }

  @Override
  public final void onItemsLoaded(List<GetSocialActivity> items) {
    // Authors of every loaded activity are sent to the authors picker before the list reaches the
    // host.
    updateAuthors(items);
    getHost().showActivities(items);
  }

  protected final void updateAuthors(List<GetSocialActivity> items) {
    for (GetSocialActivity activity : items) {
      authorPresenter.showUser(activity.getAuthor());
    }
  }

  protected abstract PagingQuery<ActivitiesQuery> createQuery();

  protected final boolean handleConflict(GetSocialError error) {
    // Handles only code 208 and reports it to the host; any other code returns false for the
    // caller to handle.
    if (error.getCode() == 208) {
      getHost().onError(error);
      return true;
    }
    return false;
  }

  private boolean handleActivityError(GetSocialError error, GetSocialActivity activity) {
    if (error.getCode() == 207) {
      listModel.remove(activity);
      getHost().onError(error);
      return true;
    }
    return false;
  }

  public final void clearPendingActivities() {
    // Replaces the model's contents with a new empty list.
    listModel.replaceAll(new ArrayList<>());
  }
}
