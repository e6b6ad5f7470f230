package vopo.easyhomeofftake.drag.and.drop.helpers;

/**
 * Implemented by a view holder that shows when it is picked up and let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
