/*
 * Binds the item_meter layout's views to typed fields using the same path as the location item:
 * inflate builds the view tree and passes its root to bind, which resolves each required child and
 * constructs the binding only if all are present. Otherwise bind throws, naming the first id it
 * could not find. The root must be a RelativeLayout and is shared by rootView and meterItemLayout.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ItemMeterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemMeterHandle;

  @NonNull
  public final TextView meterId;

  @NonNull
  public final ImageView meterImage;

  @NonNull
  public final RelativeLayout meterItemLayout;

  @NonNull
  public final TextView meterLocation;

  @NonNull
  public final TextView meterName;

  @NonNull
  public final LinearLayout meterNameLayout;

  private ItemMeterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemMeterHandle,
      @NonNull TextView meterId, @NonNull ImageView meterImage,
      @NonNull RelativeLayout meterItemLayout, @NonNull TextView meterLocation,
      @NonNull TextView meterName, @NonNull LinearLayout meterNameLayout) {
    // Runs only from bind, after every argument has been checked for null, so all fields are set
    // once construction finishes.
    this.rootView = rootView;
    this.itemMeterHandle = itemMeterHandle;
    this.meterId = meterId;
    this.meterImage = meterImage;
    this.meterItemLayout = meterItemLayout;
    this.meterLocation = meterLocation;
    this.meterName = meterName;
    this.meterNameLayout = meterNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached and without parent layout params; the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item root itself; the optional attach step below then
    // adds that root to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.item_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeterBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view, in the
    // order item_meter_handle, meter_id, meter_image, meter_location, meter_name,
    // meter_name_layout.
    missingId: {
      id = R.id.item_meter_handle;
      ImageView itemMeterHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemMeterHandle == null) {
        break missingId;
      }

      id = R.id.meter_id;
      TextView meterId = ViewBindings.findChildViewById(rootView, id);
      if (meterId == null) {
        break missingId;
      }

      id = R.id.meter_image;
      ImageView meterImage = ViewBindings.findChildViewById(rootView, id);
      if (meterImage == null) {
        break missingId;
      }

      // meterItemLayout is the root itself, cast instead of looked up because the child search
      // does not match the root; a root of another type throws ClassCastException here.
      RelativeLayout meterItemLayout = (RelativeLayout) rootView;

      // meter_location, meter_name and meter_name_layout are the same R.id constants that
      // ItemPriceBinding looks up; each binding finds only the views under the root it is given.
      id = R.id.meter_location;
      TextView meterLocation = ViewBindings.findChildViewById(rootView, id);
      if (meterLocation == null) {
        break missingId;
      }

      id = R.id.meter_name;
      TextView meterName = ViewBindings.findChildViewById(rootView, id);
      if (meterName == null) {
        break missingId;
      }

      id = R.id.meter_name_layout;
      LinearLayout meterNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (meterNameLayout == null) {
        break missingId;
      }

      return new ItemMeterBinding((RelativeLayout) rootView, itemMeterHandle, meterId, meterImage,
          meterItemLayout, meterLocation, meterName, meterNameLayout);
    }
    // Example: if every view up to meter_image is present but meter_location is not, the message
    // names meter_location's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
