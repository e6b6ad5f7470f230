/*
 * Fills navigation-drawer rows from a list of ItemDrawer entries, each row showing a title and an
 * icon. getView inflates R.layout.drawer_item only when no recycled row is passed, and caches the
 * row's child views in a ViewHolder stored as the row's tag. Colors come from the current theme on
 * every call, and a divider is shown only on rows 2 and 5.
 */
package vopo.easyhomeofftake.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.items.ItemDrawer;

public class DrawerAdapter extends ArrayAdapter<ItemDrawer> {
    /**
     * Context given to the constructor; getView uses its theme to resolve colors and its inflater
     * service to build rows.
     */
    Context context;
    public DrawerAdapter(Context context, int resourceId, List<ItemDrawer> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        LinearLayout drawerItemLayout;
        TextView txtTitle;
        ImageView imageView;
        View itemDivider;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ItemDrawer rowItem = getItem(position);
        TypedValue colorIcons = new TypedValue();
        TypedValue colorText = new TypedValue();
        TypedValue colorTextLabel = new TypedValue();
        TypedValue colorTextPrimary = new TypedValue();
        // Attributes are resolved on every call with reference resolution on, so data holds the
        // final color int from this context's theme.
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.ColorIcons, colorIcons, true);
        theme.resolveAttribute(R.attr.ColorText, colorText, true);
        theme.resolveAttribute(R.attr.ColorTextLabel, colorTextLabel, true);
        theme.resolveAttribute(R.attr.ColorTextPrimary, colorTextPrimary, true);
        int iconColor = colorIcons.data;
        int textColor = colorText.data;
        int iconLabelColor = colorTextLabel.data;
        int iconPrimaryColor = colorTextPrimary.data;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a row without a recycled view is inflated and searched for its children; a recycled
        // row brings its holder back through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_item, null);
            holder = new ViewHolder();
            holder.drawerItemLayout = convertView.findViewById(R.id.drawerItemLayout);
            holder.txtTitle = convertView.findViewById(R.id.rowText);
            holder.imageView = convertView.findViewById(R.id.rowIcon);
            holder.itemDivider = convertView.findViewById(R.id.drawerItemDivider);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtTitle.setText(rowItem.getTitle());
        holder.imageView.setImageResource(rowItem.getImageId());
        holder.drawerItemLayout.getPaddingLeft();
        holder.drawerItemLayout.getPaddingTop();
        holder.drawerItemLayout.getPaddingRight();
        holder.drawerItemLayout.getPaddingBottom();
        holder.txtTitle.setTextColor(iconColor);
        holder.imageView.setColorFilter(iconLabelColor, PorterDuff.Mode.SRC_ATOP);
        // Positions are zero-based, so the third and sixth rows show the divider. Both branches
        // set visibility because a recycled row keeps whatever its last position set.
        if (position == 2 || position == 5)
            holder.itemDivider.setVisibility(View.VISIBLE);
        else
            holder.itemDivider.setVisibility(View.GONE);
        return convertView;
    }
}
