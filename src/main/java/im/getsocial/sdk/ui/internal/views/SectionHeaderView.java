/*
 * Header row with a title and an optional "more" button, whose clicks go to an EventDelegate.
 * Every constructor runs init, which inflates the layout into this view, applies styling and wires
 * the button. So setTitle and setEventDelegate can be called at any time after the view is built.
 */
package im.getsocial.sdk.ui.internal.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;
import im.getsocial.sdk.ui.internal.theme.ViewTouchHelper;

public class SectionHeaderView extends RelativeLayout {
    /**
     * May be null or changed at any time, since the click handler reads it on each click.
     */
    EventDelegate eventDelegate;
    private View contentView;
    private AssetButton moreButton;
    private TextView titleView;

    public SectionHeaderView(Context context) {
        super(context);
        init();
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void setEventDelegate(EventDelegate eventDelegate) {
        this.eventDelegate = eventDelegate;
    }

    public final void setTitle(String title, boolean moreLinkEnabled) {
        // GONE rather than INVISIBLE, so a hidden button takes up no layout space.
        moreButton.setVisibility(moreLinkEnabled ? VISIBLE : GONE);
        titleView.setText(title);
    }

    private void init() {
        // With this view as the root, inflate attaches the layout and returns the root, so
        // contentView is this header itself.
        contentView = inflate(getContext(), R.layout.sectionheader_notificationcenter, this);
        titleView = findViewById(R.id.text_view_title);
        moreButton = findViewById(R.id.button_more);
        moreButton.setContentDescription("More option");

        ViewStyler styler = ViewStyler.create(getContext());
        styler.applyButton(true, moreButton);
        styler.applyTitleStyle(titleView);
        // Valid because contentView is this RelativeLayout.
        styler.applyBackground((RelativeLayout) contentView);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a delegate is set are dropped.
                if (eventDelegate != null) {
                    eventDelegate.onMoreClicked();
                }
            }
        });
        ViewTouchHelper.expandTouchArea(moreButton);
    }

    public interface EventDelegate {
        void onMoreClicked();
    }
}
