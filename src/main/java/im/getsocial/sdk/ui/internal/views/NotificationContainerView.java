/*
 * Binds one Notification into a horizontal row inflated from item_notification: the sender's
 * avatar, title, text, a relative time, a read or unread background and up to two action buttons.
 * The constructor looks up the child views and styles them once. setNotification then runs for
 * each notification the row shows and resets every part it touches, so a reused row keeps nothing
 * visible from the last one. Row, more and action taps go to the public delegate, which is read at
 * tap time.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.internal.localization.Localization;
import im.getsocial.sdk.internal.localization.LocalizationStrings;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationButton;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One row of the notification center: the sender's avatar, title, text, time, the action buttons
 * that its more menu leaves out and a more button. Unread rows have the panel colour, read ones the
 * surface colour.
 */
public class NotificationContainerView extends LinearLayout {
    private static final int AVATAR_SIZE = 40;

    /** Set by the list for each row it binds; taps go nowhere while it is null. */
    public EventDelegate delegate;

    private final ViewStyler styler;
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView textView;
    private final TextView timeView;
    private final View buttonsContainer;
    private final AssetButton[] actionButtons;

    public NotificationContainerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
        // 12 dp in pixels: at density 2.0 that is 24 px on the left, top and bottom and 12 px on
        // the right.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding / 2, padding);
        inflate(context, R.layout.item_notification, this);
        avatarView = (ImageView) findViewById(R.id.image_view_avatar);
        titleView = (TextView) findViewById(R.id.text_view_title);
        textView = (TextView) findViewById(R.id.text_view_text);
        timeView = (TextView) findViewById(R.id.text_view_time);
        buttonsContainer = findViewById(R.id.container_action_buttons);
        // Slot 0 gets the default button style and slot 1 the outline style, so the first listed
        // action always has the default style.
        actionButtons = new AssetButton[] {(AssetButton) findViewById(R.id.button_action_first), (AssetButton) findViewById(R.id.button_action_second)};
        AssetButton moreButton = (AssetButton) findViewById(R.id.button_more);
        moreButton.setContentDescription("More option");

        styler = ViewStyler.create(context);
        styler.setTextStyle(titleView);
        styler.setSecondaryStyle(textView);
        styler.setCaptionStyle(timeView);
        styler.applyButtonStyle(actionButtons[0], AppTheme.getInstance().getConfig().elements().defaultButton());
        styler.applyButtonStyle(actionButtons[1], AppTheme.getInstance().getConfig().elements().outlineButton());
        styler.applyButton(true, moreButton);

        setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onNotificationClicked();
            }
        });
        moreButton.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onMoreClicked();
            }
        });
    }

    public void setNotification(Notification notification) {
        // A notification without a sender passes a null URL to the styler.
        styler.applyIcon(notification.getSender() == null ? null : notification.getSender().getAvatarUrl(), avatarView, AVATAR_SIZE);
        titleView.setText(notification.getTitle());
        textView.setText(notification.getText());
        // getCreatedAt is read as seconds and scaled to milliseconds; the time is shown no finer
        // than minutes.
        timeView.setText(DateUtils.getRelativeTimeSpanString(notification.getCreatedAt() * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        // Case is ignored, so 'UNREAD' also gets the panel; any other status, null included, gets
        // the surface colour.
        if ("unread".equalsIgnoreCase(notification.getStatus())) {
            styler.applyPanel(this);
        } else {
            styler.applySurface(this);
        }

        // The buttons that the more menu leaves out: for add_friend its own consume and ignore,
        // else the first two when there are at least two (the menu holds a single one).
        List<NotificationButton> buttons = notification.getActionButtons();
        if ("add_friend".equalsIgnoreCase(notification.getAction().getType())) {
            LocalizationStrings strings = Localization.getInstance().getStrings();
            buttons = Arrays.asList(NotificationButton.create(strings.consumeButtonTitle, "consume"), NotificationButton.create(strings.ignoreButtonTitle, "ignore"));
        } else if (buttons.size() < 2) {
            buttons = Collections.emptyList();
        }
        buttonsContainer.setVisibility(buttons.isEmpty() ? GONE : VISIBLE);
        for (int i = 0; i < actionButtons.length; i++) {
            if (i < buttons.size()) {
                final NotificationButton button = buttons.get(i);
                actionButtons[i].setText(button.getTitle());
                actionButtons[i].setVisibility(VISIBLE);
                // Each bind replaces the listener, and button is a fresh final local on each pass,
                // so a tap reports the button bound last to this slot.
                actionButtons[i].setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onActionButtonClicked(button);
                    }
                });
            } else {
                // A slot without a button keeps its old listener, but a GONE view takes no taps.
                actionButtons[i].setVisibility(GONE);
            }
        }
    }

    /**
     * Receives the taps on a row.
     */
    public interface EventDelegate {
        void onActionButtonClicked(NotificationButton button);

        void onMoreClicked();

        void onNotificationClicked();
    }
}
