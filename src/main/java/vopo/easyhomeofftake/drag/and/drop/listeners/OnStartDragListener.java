package vopo.easyhomeofftake.drag.and.drop.listeners;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by an adapter when the user touches a row's drag handle.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
