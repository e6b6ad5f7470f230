/*
 * Inflates the location screen's layout and keeps typed references to its views, so callers skip
 * repeated id lookups. Both inflate overloads load the layout and pass its root to bind. bind
 * finds each required child by id and stops at the first one that is missing. A successful bind
 * returns a holder whose fields are final and all non-null. The toolbar is an included layout, so
 * it is exposed as a nested ToolBarWithoutLogoBinding rather than as a raw view.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.adapters.RecyclerViewEmptySupport;

public final class ActivityLocationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very object stored in contentLayout, because bind casts the
   * root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  /**
   * Never looked up by id: bind casts the root view itself, so this field and rootView always
   * refer to one view.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final RecyclerViewEmptySupport recyclerViewLocations;

  @NonNull
  public final View statusBarScrim;

  /**
   * Holds the included toolbar's own bound views; reach them through this object rather than
   * through a view field here.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView emptyView, @NonNull TextView monthLabel,
      @NonNull RecyclerViewEmptySupport recyclerViewLocations, @NonNull View statusBarScrim,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.monthLabel = monthLabel;
    this.recyclerViewLocations = recyclerViewLocations;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it while adding
    // happens below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it still holds the id of the
      // view that was not found.
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, but only after
      // action_button was found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view_locations;
      RecyclerViewEmptySupport recyclerViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLocations == null) {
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
      // The toolbar's children are resolved by its own binding class, starting from the view found
      // above.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      return new ActivityLocationBinding((CoordinatorLayout) rootView, actionButton, contentLayout,
          emptyView, monthLabel, recyclerViewLocations, statusBarScrim, binding_toolBarWithoutLogo);
    }
    // Converts the failing id to its full resource name, of the form package:id/entry, so the
    // message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Control reaches this line only through a break, so a missing view always surfaces as this
    // unchecked exception and never as a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
