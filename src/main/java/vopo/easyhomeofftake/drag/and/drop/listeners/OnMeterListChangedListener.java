package vopo.easyhomeofftake.drag.and.drop.listeners;

import java.util.List;

import vopo.easyhomeofftake.items.ItemMeter;

/**
 * Told by the adapter while rows move (onNoteListChanged) and once the dragged row is let go
 * (onDragFinish), with the list in its new order.
 */
public interface OnMeterListChangedListener {

    void onNoteListChanged(List<ItemMeter> data);

    void onDragFinish(List<ItemMeter> data);
}
