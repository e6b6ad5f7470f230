/*
 * Holds typed references to the views of the item_location layout, so callers reach them without
 * repeated id lookups. The inflate overloads build the view tree and pass its root to bind; a
 * caller that already has a root can call bind directly. bind resolves every required child and
 * only then calls the private constructor, so an instance exists only with all fields set. The
 * root must be a RelativeLayout, and it is exposed both through getRoot and as locationItemLayout.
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

public final class ItemLocationBinding implements ViewBinding {
  /**
   * Top-level view of the item; getRoot returns it, and locationItemLayout refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ImageView itemLocationHandle;

  @NonNull
  public final LinearLayout leftIcon;

  @NonNull
  public final TextView locationId;

  @NonNull
  public final RelativeLayout locationItemLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationNote;

  @NonNull
  public final LinearLayout locationTextLayout;

  @NonNull
  public final LinearLayout locationTextsLayout;

  private ItemLocationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowUp,
      @NonNull ImageView checked, @NonNull ImageView itemLocationHandle,
      @NonNull LinearLayout leftIcon, @NonNull TextView locationId,
      @NonNull RelativeLayout locationItemLayout, @NonNull TextView locationName,
      @NonNull TextView locationNote, @NonNull LinearLayout locationTextLayout,
      @NonNull LinearLayout locationTextsLayout) {
    this.rootView = rootView;
    this.arrowUp = arrowUp;
    this.checked = checked;
    this.itemLocationHandle = itemLocationHandle;
    this.leftIcon = leftIcon;
    this.locationId = locationId;
    this.locationItemLayout = locationItemLayout;
    this.locationName = locationName;
    this.locationNote = locationNote;
    this.locationTextLayout = locationTextLayout;
    this.locationTextsLayout = locationTextsLayout;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so no container layout params are applied and the view stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root rather than the parent,
    // which is what bind needs; attaching is done by hand below, and a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the first view that was not found;
    // the lookup order therefore decides which id is reported when several are missing.
    missingId: {
      id = R.id.arrow_up;
      ImageView arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.item_location_handle;
      ImageView itemLocationHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationHandle == null) {
        break missingId;
      }

      id = R.id.left_icon;
      LinearLayout leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.location_id;
      TextView locationId = ViewBindings.findChildViewById(rootView, id);
      if (locationId == null) {
        break missingId;
      }

      // The root itself is this layout, so it is cast rather than searched for, since
      // findChildViewById looks only below the root; a root that is not a RelativeLayout throws
      // ClassCastException here instead of reaching the missing-id path.
      RelativeLayout locationItemLayout = (RelativeLayout) rootView;

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_note;
      TextView locationNote = ViewBindings.findChildViewById(rootView, id);
      if (locationNote == null) {
        break missingId;
      }

      id = R.id.location_text_layout;
      LinearLayout locationTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationTextLayout == null) {
        break missingId;
      }

      id = R.id.location_texts_layout;
      LinearLayout locationTextsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationTextsLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, which is why each field can be declared
      // non-null.
      return new ItemLocationBinding((RelativeLayout) rootView, arrowUp, checked,
          itemLocationHandle, leftIcon, locationId, locationItemLayout, locationName, locationNote,
          locationTextLayout, locationTextsLayout);
    }
    // Example: if arrow_up is found but checked is not, id is R.id.checked and the message ends
    // with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
