package vopo.easyhomeofftake.drag.and.drop.listeners;

import java.util.List;

import vopo.easyhomeofftake.items.ItemLocation;

/**
 * Told by the adapter while rows move (onNoteListChanged) and once the dragged row is let go
 * (onDragFinish), with the list in its new order.
 */
public interface OnLocationListChangedListener {

    void onNoteListChanged(List<ItemLocation> data);

    void onDragFinish(List<ItemLocation> data);
}
