/*
 * Binds a mutable list of ItemLocation entries to RecyclerView rows that can be reordered by
 * dragging. Each row shows a name and an optional note, marks the entry whose order is "1" as
 * checked, and strikes through hidden entries. Touching the handle, the up arrow or the check mark
 * asks the OnStartDragListener to start a drag. onItemMove then moves the entry in the list and
 * reports the new order, and onItemClear reports the final list once the drag ends. The DBManager
 * field is replaced by each new view holder and reused by onBindViewHolder, which opens and closes
 * it around its reads and writes.
 */
package vopo.easyhomeofftake.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperAdapter;
import vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperViewHolder;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnLocationListChangedListener;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnStartDragListener;
import vopo.easyhomeofftake.items.ItemLocation;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * Must be set before any holder is built, because MyViewHolder reads the theme and opens the
     * database through it.
     */
    private Context mContext;
    /**
     * This is the caller's list itself, assigned without a copy. add, remove, updateData and
     * onItemMove change it in place, so the caller sees the same order.
     */
    private List<ItemLocation> locationsList;
    /**
     * Replaced by each new MyViewHolder. onBindViewHolder relies on it, which works because
     * RecyclerView creates a holder before binding it.
     */
    private DBManager dbManager;
    private OnStartDragListener mDragStartListener;
    private OnLocationListChangedListener mListChangedListener;

    /**
     * Resolves theme colors and reads the theme setting once, when the holder is created, so a row
     * keeps the values from the moment its holder was made.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView idTextView;
        TextView locationNameTextView;
        TextView locationNoteTextView;
        ImageView handleView;
        ImageView checkedLocation;
        ImageView moveUpLocation;
        RelativeLayout locationItemLayout;
        int position;
        String checkStyle;
        int colorPrimary;
        int colorText;

        public MyViewHolder(View view) {
            super(view);
            locationItemLayout = (RelativeLayout) view.findViewById(R.id.location_item_layout);
            idTextView = view.findViewById(R.id.location_id);
            locationNameTextView = view.findViewById(R.id.location_name);
            locationNoteTextView = view.findViewById(R.id.location_note);
            handleView = view.findViewById(R.id.item_location_handle);
            checkedLocation = view.findViewById(R.id.checked);
            moveUpLocation = view.findViewById(R.id.arrow_up);

            TypedValue colorTextLabel = new TypedValue();
            TypedValue colorTextPrimary = new TypedValue();
            Resources.Theme theme = mContext.getTheme();
            theme.resolveAttribute(R.attr.ColorTextLabel, colorTextLabel, true);
            theme.resolveAttribute(R.attr.ColorTextPrimary, colorTextPrimary, true);
            colorText = colorTextLabel.data;
            colorPrimary = colorTextPrimary.data;

            dbManager = new DBManager(mContext);
            dbManager.open();
            // Kept as a string: "2" follows the system night mode, "0" leaves the handle untinted,
            // and any other value tints it.
            checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
            dbManager.close();
        }

        @Override
        public void onItemSelected() {
        }

        /**
         * Called when the dragged row is released; passes the whole list in its new order to the
         * listener.
         */
        @Override
        public void onItemClear() {
            mListChangedListener.onDragFinish(locationsList);
        }
    }

    public LocationAdapter(List<ItemLocation> locationsList, Context context,
                           OnStartDragListener dragListener, OnLocationListChangedListener listener) {
        this.locationsList = locationsList;
        this.mContext = context;
        mDragStartListener = dragListener;
        mListChangedListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can add the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Opened before the entry is read so that the state updates for the order "1" row can run.
        // It is closed again before the styling below.
        dbManager.open();
        ItemLocation location = locationsList.get(position);
        holder.idTextView.setText(location.getLocationId());
        String locationName = location.getLocationName();
        String locationOrder = location.getLocationOrder();
        String locationNote = location.getLocationNote();
        String locationHidden = location.getLocationHidden();
        String locationUserId = location.getLocationUserId();
        String locationActive = location.getLocationActive();
        holder.locationNameTextView.setText(locationName);
        holder.locationNoteTextView.setText(locationNote);
        if (locationNote != null && !locationNote.isEmpty()) {
            holder.locationNoteTextView.setVisibility(View.VISIBLE);
        } else {
            holder.locationNoteTextView.setVisibility(View.GONE);
        }
        // locationOrder must not be null here. Order "1" marks the checked entry: the check icon
        // is tinted with the primary color, the up arrow is hidden, and the entry's user id is
        // passed to both location-state updates on every bind of that row.
        if (locationOrder.equals("1")) {
            holder.checkedLocation.setVisibility(View.VISIBLE);
            holder.checkedLocation.setColorFilter(holder.colorPrimary, PorterDuff.Mode.SRC_ATOP);
            holder.moveUpLocation.setVisibility(View.GONE);
            holder.locationNameTextView.setTextColor(holder.colorPrimary);
            dbManager.updateLocationActiveState(locationUserId);
            dbManager.updateLocationsInactiveState(locationUserId);
        } else {
            holder.checkedLocation.setVisibility(View.GONE);
            holder.moveUpLocation.setVisibility(View.VISIBLE);
            holder.locationNameTextView.setTextColor(holder.colorText);
        }
        dbManager.close();

        // For style "2", the night bits of uiMode decide the tint: with night mode on the handle
        // gets ColorDrawerPressed, otherwise the filter is cleared. Every branch sets or clears
        // the filter because recycled rows keep the last one.
        if (holder.checkStyle.equals("2")) {
            int nightModeFlags =
                    mContext.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    holder.handleView.setColorFilter(mContext.getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    holder.handleView.setColorFilter(null);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                default:
                    holder.handleView.setColorFilter(null);
                    break;
            }
        } else if (holder.checkStyle.equals("0")) {
            holder.handleView.setColorFilter(null);
        } else {
            holder.handleView.setColorFilter(mContext.getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
        }

        // This runs after the order check: a hidden location's color replaces the one set there,
        // and any other keeps the primary color of order "1".
        if (locationHidden != null && !locationHidden.isEmpty() && locationHidden.equals("1")) {
            holder.locationNameTextView.setTextColor(mContext.getResources().getColor(R.color.ColorMinus));
            // OR adds the strike-through bit and keeps the other paint flags. The else branch ANDs
            // with its complement to remove only that bit, which a recycled row needs.
            holder.locationNameTextView.setPaintFlags(holder.locationNameTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.locationNameTextView.setTextColor(locationOrder.equals("1") ? holder.colorPrimary : holder.colorText);
            holder.locationNameTextView.setPaintFlags(holder.locationNameTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Start a drag whenever the handle view is touched
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs after the drag is started.
                return false;
            }
        });

        // Start a drag whenever the up arrow is touched
        holder.moveUpLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // Start a drag whenever the check mark is touched
        holder.checkedLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    /**
     * Replaces the contents in place, so the list object stays shared with the caller, and then
     * refreshes every row.
     */
    public void updateData (List<ItemLocation>items) {
        locationsList.clear();
        locationsList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size; otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public void add(ItemLocation item, int position) {
        locationsList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the entry with equals. If the entry is absent, indexOf gives -1 and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(ItemLocation item) {
        int position = locationsList.indexOf(item);
        locationsList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return locationsList.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * The entry is taken out and put back at toPosition: from 0 to 2 on [A,B,C] gives [B,C,A], matching
     * the move that is shown. The listener gets the list before the adapter is notified.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        locationsList.add(toPosition, locationsList.remove(fromPosition));
        mListChangedListener.onNoteListChanged(locationsList);
        notifyItemMoved(fromPosition, toPosition);
    }
}
