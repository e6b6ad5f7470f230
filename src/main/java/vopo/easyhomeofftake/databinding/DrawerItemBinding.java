/*
 * Binds the drawer_item layout: a LinearLayout root with a divider view, an ImageView and a
 * TextView. Inflation and binding follow the same path as the other bindings here, with bind
 * resolving each child by id and failing on the first absent one. Unlike the other fields,
 * drawerItemLayout is not looked up: it is the root itself, so getRoot and drawerItemLayout return
 * the same object.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class DrawerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so widget-specific methods on the divider need a cast by the caller.
   */
  @NonNull
  public final View drawerItemDivider;

  @NonNull
  public final LinearLayout drawerItemLayout;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowText;

  private DrawerItemBinding(@NonNull LinearLayout rootView, @NonNull View drawerItemDivider,
      @NonNull LinearLayout drawerItemLayout, @NonNull ImageView rowIcon,
      @NonNull TextView rowText) {
    this.rootView = rootView;
    this.drawerItemDivider = drawerItemDivider;
    this.drawerItemLayout = drawerItemLayout;
    this.rowIcon = rowIcon;
    this.rowText = rowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that bind gets the inflated view itself; attaching, when
    // requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.drawerItemDivider;
      View drawerItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemDivider == null) {
        break missingId;
      }

      // No lookup happens for the root, so id keeps R.id.drawerItemDivider across this step. Every
      // later step reassigns id before it can break, so the reported name stays accurate.
      LinearLayout drawerItemLayout = (LinearLayout) rootView;

      id = R.id.rowIcon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rowText;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      return new DrawerItemBinding((LinearLayout) rootView, drawerItemDivider, drawerItemLayout,
          rowIcon, rowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
