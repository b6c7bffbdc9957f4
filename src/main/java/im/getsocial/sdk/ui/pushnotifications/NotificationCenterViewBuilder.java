/*
 * Builds the notification center screen from a notifications query and two optional click
 * listeners. The setters only store the listeners, which take effect when createHost runs, so they
 * must be called before the host is created. createHost passes the listeners and the query into a
 * new presenter and pairs it with a new view inside a controller. Each call builds a fresh
 * presenter, view and controller.
 */
package im.getsocial.sdk.ui.pushnotifications;

import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.ui.ViewBuilder;
import im.getsocial.sdk.ui.internal.mvp.Mvp;
import im.getsocial.sdk.ui.pushnotifications.center.NotificationCenterController;
import im.getsocial.sdk.ui.pushnotifications.center.NotificationCenterPresenter;
import im.getsocial.sdk.ui.pushnotifications.center.NotificationCenterView;

public class NotificationCenterViewBuilder extends ViewBuilder<NotificationCenterViewBuilder> {
  private final NotificationsQuery query;
  private NotificationClickListener notificationClickListener;
  private ActionButtonClickListener actionButtonClickListener;

  private NotificationCenterViewBuilder(final NotificationsQuery query) {
    this.query = query;
  }

  /**
   * Because the constructor is private, this is the only way to get a builder, and the query stays
   * fixed for the builder's life.
   */
  public static NotificationCenterViewBuilder create(NotificationsQuery query) {
    return new NotificationCenterViewBuilder(query);
  }

  @Override
  protected final void configureHost(Mvp.PresenterViewHost host) {
    // No controller specific configuration
  }

  @Override
  protected final Mvp.PresenterViewHost createHost() {
    // Either listener is still null here if its setter was never called, and it is passed on as
    // is.
    NotificationCenterPresenter presenter = new NotificationCenterPresenter(query, notificationClickListener, actionButtonClickListener);
    NotificationCenterView view = new NotificationCenterView();
    return new NotificationCenterController(view, presenter);
  }

  /**
   * Replaces any listener set earlier and returns this so calls can be chained.
   */
  public NotificationCenterViewBuilder setNotificationClickListener(final NotificationClickListener notificationClickListener) {
    this.notificationClickListener = notificationClickListener;
    return this;
  }

  /**
   * Replaces any listener set earlier and returns this so calls can be chained.
   */
  public NotificationCenterViewBuilder setActionButtonClickListener(final ActionButtonClickListener actionButtonClickListener) {
    this.actionButtonClickListener = actionButtonClickListener;
    return this;
  }

  public interface ActionButtonClickListener {

    boolean onActionButtonClicked(Notification notification, NotificationButton button);
  }

  public interface NotificationClickListener {

    boolean onNotificationClicked(Notification notification);
  }
}
