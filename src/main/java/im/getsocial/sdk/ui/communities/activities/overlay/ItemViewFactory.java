/*
 * Creates rows for ItemsOverlay and receives the item of a tapped row.
 */
package im.getsocial.sdk.ui.communities.activities.overlay;

/**
 * Makes the overlay's rows of one kind and hears which item was picked.
 */
public interface ItemViewFactory {
    ItemView<?> createItemView();

    void onItemClicked(Object item);
}
