/*
 * Stacks suggestion rows inside a ScrollView, so items beyond the height cap scroll. Each
 * showItems call rebuilds every row from a factory. It also records the kind of item shown, so a
 * host can check it with isShowingItemsOf before replacing or closing the list.
 */
package im.getsocial.sdk.ui.communities.activities.overlay;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import im.getsocial.sdk.ui.internal.config.AppTheme;

import java.util.List;

/**
 * The suggestion overlay over a feed or comments input, at most a maximum height tall. It shows the
 * items of one kind at a time, one row each; a tap on a row goes to the factory.
 */
public class ItemsOverlay extends FrameLayout {
    private final LinearLayout rows;
    /**
     * Starts unlimited, so until set the overlay is as tall as its parent allows.
     */
    private int maximumHeight = Integer.MAX_VALUE;
    private Class<?> shownKind;

    public ItemsOverlay(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        final ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
    }

    public void setMaximumHeight(int maximumHeight) {
        this.maximumHeight = maximumHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a parent limit of 500 and a maximum of 300 give at most 300. With no parent
        // limit the maximum itself is used. AT_MOST lets shorter content stay shorter.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maximumHeight : Math.min(maximumHeight, MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    /** Replaces the rows; kind names the item view class, for isShowingItemsOf. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showItems(final Class<?> kind, final ItemViewFactory factory, final List<?> items) {
        shownKind = kind;
        // Old rows are cleared first, so an empty items list leaves the overlay empty.
        rows.removeAllViews();
        final int padding = AppTheme.getInstance().dpToPx(8.0f);
        for (final Object item : items) {
            final ItemView view = factory.createItemView();
            view.bind(item);
            view.setPadding(padding, padding, padding, padding);
            // Each listener captures its own item, so the factory learns exactly which row was
            // tapped.
            view.setOnClickListener(v -> factory.onItemClicked(item));
            rows.addView(view);
        }
    }

    public boolean isShowingItemsOf(final Class<?> kind) {
        // Compares the classes by identity, so a subclass of kind does not match.
        return kind == shownKind;
    }
}
