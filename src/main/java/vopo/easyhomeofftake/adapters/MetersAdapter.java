/*
 * Binds a mutable list of ItemMeter entries to RecyclerView rows that can be dragged. Each bind
 * looks up the meter's location name in the database, fills a colored circle from the meter's
 * color, loads the meter's icon through IconHelper and tints it, and strikes through hidden
 * meters. Touching the handle asks the OnStartDragListener to start a drag. onItemMove reorders
 * the list and reports it, and onItemClear reports the final list when the drag ends. The
 * DBManager field is set up in each new view holder, like the holder's theme colors, and reused by
 * onBindViewHolder.
 */
package vopo.easyhomeofftake.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.maltaisn.icondialog.IconHelper;

import java.util.List;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperAdapter;
import vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperViewHolder;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnMeterListChangedListener;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnStartDragListener;
import vopo.easyhomeofftake.items.ItemMeter;

public class MetersAdapter extends RecyclerView.Adapter<MetersAdapter.MyViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Must be set before any holder is built, because MyViewHolder reads the theme, the database
     * and IconHelper through it.
     */
    private Context mContext;
    private List<ItemMeter> metersList;
    /**
     * Replaced by each new MyViewHolder and used by onBindViewHolder, which works because
     * RecyclerView creates a holder before binding it.
     */
    private DBManager dbManager;
    private OnStartDragListener mDragStartListener;
    private OnMeterListChangedListener mListChangedListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView meterLocationTextView;
        TextView idTextView;
        TextView meterNameTextView;
        ImageView meterImageView;
        ImageView handleView;
        RelativeLayout meterItemLayout;
        int position;
        String checkStyle;
        IconHelper iconHelper;
        int colorText;
        int colorForIcon;

        /**
         * Resolves the label and on-primary colors and reads the theme setting once, so a bound
         * row uses the values from the moment its holder was made.
         */
        public MyViewHolder(View view) {
            super(view);

            meterItemLayout = (RelativeLayout) view.findViewById(R.id.meter_item_layout);
            idTextView = view.findViewById(R.id.meter_id);
            meterImageView = view.findViewById(R.id.meter_image);

            meterLocationTextView = view.findViewById(R.id.meter_location);
            meterNameTextView = view.findViewById(R.id.meter_name);
            handleView = view.findViewById(R.id.item_meter_handle);

            TypedValue colorOnPrimary = new TypedValue();
            TypedValue colorTextLabel = new TypedValue();
            Resources.Theme theme = mContext.getTheme();
            theme.resolveAttribute(R.attr.ColorTextLabel, colorTextLabel, true);
            theme.resolveAttribute(R.attr.ColorTextOnPrimary, colorOnPrimary, true);
            colorText = colorTextLabel.data;
            colorForIcon = colorOnPrimary.data;

            dbManager = new DBManager(mContext);
            dbManager.open();
            checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
            dbManager.close();

            // Shared icon source; onBindViewHolder requests icons from it only through load
            // callbacks.
            iconHelper = IconHelper.getInstance(mContext);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
            // Called when the dragged row is released; the listener gets the whole list in its new
            // order.
            mListChangedListener.onDragFinish(metersList);
        }
    }

    public MetersAdapter(List<ItemMeter> metersList, Context context,
                         OnStartDragListener dragListener, OnMeterListChangedListener listener) {
        this.metersList = metersList;
        this.mContext = context;
        mDragStartListener = dragListener;
        mListChangedListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, so RecyclerView can add
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ItemMeter meter = metersList.get(position);
        // The database is open only for the name lookup. A location "7" with no stored name shows
        // as "ID: 7", and an empty name is shown the same way.
        dbManager.open();
        String meterLocationName = dbManager.getLocationNameFromUserId(meter.getMeterLocation());
        if (meterLocationName != null && !meterLocationName.isEmpty()) {
            holder.meterLocationTextView.setText(meterLocationName);
        } else {
            holder.meterLocationTextView.setText("ID: " + meter.getMeterLocation());
        }
        dbManager.close();
        holder.idTextView.setText(meter.getMeterId());
        holder.meterNameTextView.setText(meter.getMeterName());
        final String meterImage = meter.getMeterImage();
        final String meterColor = meter.getMeterColor();
        String meterIconColor = meter.getMeterIconColor();
        String meterHidden = meter.getMeterHidden();
        String meterVirtual = meter.getMeterVirtual();

        int backgroundColor;
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives opaque
        // red. A null, empty or unparsable value falls back to color03Transparent.
        if (meterColor != null && !meterColor.isEmpty()) {
            try {
                backgroundColor = Color.parseColor(meterColor);
            } catch (IllegalArgumentException e) {
                backgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.color03Transparent, null);
            }
        } else {
            backgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.color03Transparent, null);
        }

        // mutate gives this view its own drawable state, so recoloring the circle leaves other
        // views that load the same background resource unchanged. Only shape, gradient and plain
        // color drawables are recolored; any other kind keeps its color.
        Drawable backgroundMeterCircle =  holder.meterImageView.getBackground().mutate();
        if (backgroundMeterCircle instanceof ShapeDrawable) {
            ((ShapeDrawable)backgroundMeterCircle).getPaint().setColor(backgroundColor);
        } else if (backgroundMeterCircle instanceof GradientDrawable) {
            ((GradientDrawable)backgroundMeterCircle).setColor(backgroundColor);
        } else if (backgroundMeterCircle instanceof ColorDrawable) {
            ((ColorDrawable)backgroundMeterCircle).setColor(backgroundColor);
        }

        // Null, empty or "123456" clears the icon. Otherwise meterImage must be an integer
        // string, or parseInt throws inside the callback. A new load callback is added on every
        // bind.
        if (meterImage != null && !meterImage.isEmpty() && !meterImage.equals("123456")) {
            holder.iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                @Override
                public void onDataLoaded(IconHelper iconHelper) {
                    holder.meterImageView.setImageDrawable(holder.iconHelper
                            .getIcon(Integer.parseInt(meterImage))
                            .getDrawable(mContext));
                }
            });
        } else {
            holder.meterImageView.setImageDrawable(null);
        }

        int iconColor;
        // Follows the same parsing rule as the background. Without a usable value, the icon gets
        // the theme's on-primary text color.
        if (meterIconColor != null && !meterIconColor.isEmpty()) {
            try {
                iconColor = Color.parseColor(meterIconColor);
            } catch (IllegalArgumentException e) {
                iconColor = holder.colorForIcon;
            }
        } else {
            iconColor = holder.colorForIcon;
        }

        // The tint is set on every bind, so an icon loaded later by the callback is still drawn in
        // this color.
        ImageViewCompat.setImageTintList(holder.meterImageView
                , ColorStateList.valueOf(iconColor));

        // For style "2", the night bits of uiMode choose the handle tint: ColorDrawerPressed with
        // night mode on, no filter otherwise. Style "0" never tints the handle, and any other
        // value always does.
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

        // Hidden meters get ColorMinus and have the strike-through bit ORed into the paint flags.
        // Other meters get the label color and have only that bit cleared by ANDing with its
        // complement, which resets recycled rows.
        if (meterHidden != null && !meterHidden.isEmpty() && meterHidden.equals("1")) {
            holder.meterNameTextView.setTextColor(mContext.getResources().getColor(R.color.ColorMinus));
            holder.meterNameTextView.setPaintFlags(holder.meterNameTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.meterNameTextView.setTextColor(holder.colorText);
            holder.meterNameTextView.setPaintFlags(holder.meterNameTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Start a drag whenever the handle view is touched
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's own handling still
                // runs after the drag starts.
                return false;
            }
        });
    }

    /**
     * Replaces the contents in place, so the list object stays shared with the caller, and then
     * refreshes every row.
     */
    public void updateData (List<ItemMeter>items) {
        metersList.clear();
        metersList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size, or the list throws
     * IndexOutOfBoundsException.
     */
    public void add(ItemMeter item, int position) {
        metersList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the entry with equals. If the entry is absent, indexOf gives -1 and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(ItemMeter item) {
        int position = metersList.indexOf(item);
        metersList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return metersList.size();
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
        metersList.add(toPosition, metersList.remove(fromPosition));
        mListChangedListener.onNoteListChanged(metersList);
        notifyItemMoved(fromPosition, toPosition);
    }
}
