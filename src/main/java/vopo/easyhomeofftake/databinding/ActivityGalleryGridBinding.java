/*
 * Gives typed fields for the activity_gallery_grid layout. inflate and bind return an instance
 * only after every required child id is found; otherwise a NullPointerException names the first
 * missing one. The LinearLayout root is exposed both through getRoot and as galleryRootLayout, and
 * the toolbar part is a nested ToolBarWithoutLogoBinding.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivityGalleryGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  /**
   * Same object as rootView. bind takes it from the root itself rather than searching the children
   * for it.
   */
  @NonNull
  public final LinearLayout galleryRootLayout;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityGalleryGridBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull LinearLayout galleryRootLayout, @NonNull GridView gridView,
      @NonNull View statusBarScrim, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.empty = empty;
    this.galleryRootLayout = galleryRootLayout;
    this.gridView = gridView;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. Attaching is done by hand, so the
    // inflated view is always the one bound, and passing attachToParent as true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_gallery_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryGridBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Cast of the root itself. A root that is not a LinearLayout throws ClassCastException here,
      // after the lookup for empty has succeeded.
      LinearLayout galleryRootLayout = (LinearLayout) rootView;

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding, and only that binding is stored, not the
      // raw view.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      return new ActivityGalleryGridBinding((LinearLayout) rootView, empty, galleryRootLayout,
          gridView, statusBarScrim, binding_toolBarWithoutLogo);
    }
    // Reached only through a break, with id holding the first lookup that failed. For example, it
    // holds R.id.gridView if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
