package vopo.easyhomeofftake.drag.and.drop.helpers;

/**
 * Implemented by an adapter whose rows can be moved by drag or removed by swipe.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
