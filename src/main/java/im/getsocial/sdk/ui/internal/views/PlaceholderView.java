/*
 * Builds an empty-state panel that stacks a 64 dp circle, a title and a caption in a centred
 * column with 32 dp padding. setContent fills the two texts and keeps the icon name only as the
 * circle's content description, so the drawn circle never changes. removeFrom walks a view tree
 * and hides every placeholder it finds.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

/**
 * What an empty list shows: an icon, a title and a message, centred. The icon is drawn as a plain
 * circle of the theme's placeholder colour, named by the icon name.
 */
public class PlaceholderView extends LinearLayout {
    private final View icon;
    private final TextView title;
    private final TextView message;

    public PlaceholderView(Context context) {
        super(context);
        AppTheme theme = AppTheme.getInstance();
        ViewStyler styler = ViewStyler.create(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = theme.dpToPx(32.0f);
        setPadding(padding, padding, padding, padding);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(theme.getConfig().elements().placeholder().iconColor().argb());
        icon = new View(context);
        icon.setBackground(circle);
        int size = theme.dpToPx(64.0f);
        addView(icon, new LayoutParams(size, size));

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // 16 dp above the title and 8 dp below it, both taken from the 32 dp padding.
        title.setPadding(0, padding / 2, 0, padding / 4);
        styler.applyTitleStyle(title);
        addView(title);

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        styler.setCaptionStyle(message);
        addView(message);
    }

    public void setContent(String title, String message, String icon) {
        this.title.setText(title);
        this.message.setText(message);
        this.icon.setContentDescription(icon);
    }

    /**
     * Hides the placeholders in the group and below it. One shown as a list row stays there (a list
     * row can't be removed by hand) until the list's adapter drops it.
     */
    public static void removeFrom(ViewGroup group) {
        // Depth-first over every child: a placeholder is hidden but not searched inside, and other
        // groups are searched at any depth.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PlaceholderView) {
                // GONE takes it out of layout but leaves the child in place, so the indices in
                // this loop stay valid.
                child.setVisibility(GONE);
            } else if (child instanceof ViewGroup) {
                removeFrom((ViewGroup) child);
            }
        }
    }
}
