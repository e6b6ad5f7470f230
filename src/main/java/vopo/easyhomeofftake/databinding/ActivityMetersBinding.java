/*
 * Inflates the meters screen's layout and binds its views into one holder. The holder exposes the
 * list, its empty-state text, the locations spinner and its container, and the toolbar. Both
 * inflate overloads funnel into bind, and bind is also usable on a view inflated elsewhere. bind
 * checks the required ids one by one in a fixed order and gives up at the first absent view. The
 * included toolbar is wrapped in a ToolBarWithoutLogoBinding rather than kept as a plain view.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.adapters.RecyclerViewEmptySupport;

public final class ActivityMetersBinding implements ViewBinding {
  /**
   * Backs getRoot; bind also stores this same root in contentLayout, so the two fields never
   * differ.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  /**
   * Filled by casting the root, not by an id search, so it cannot be reported missing; only a
   * wrong root type breaks it.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView emptyView;

  /**
   * Found by its own id search from the root, independently of spinnersLayout, even if it sits
   * inside that layout.
   */
  @NonNull
  public final AppCompatSpinner locationsSpinner;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final RecyclerViewEmptySupport recyclerViewMeters;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final View statusBarScrim;

  /**
   * Nested binding for the included toolbar; its inner views are reached through it.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityMetersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView emptyView, @NonNull AppCompatSpinner locationsSpinner,
      @NonNull TextView monthLabel, @NonNull RecyclerViewEmptySupport recyclerViewMeters,
      @NonNull LinearLayout spinnersLayout, @NonNull View statusBarScrim,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.locationsSpinner = locationsSpinner;
    this.monthLabel = monthLabel;
    this.recyclerViewMeters = recyclerViewMeters;
    this.spinnersLayout = spinnersLayout;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMetersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place getRoot() into a
    // hierarchy, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here, and when
    // attachToParent is true it must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_meters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup first records its id, so a break leaves id naming the view that failed; with
      // several views absent, the earliest in this order is the one reported.
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, which can happen only
      // once action_button has been found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.locations_spinner;
      AppCompatSpinner locationsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationsSpinner == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view_meters;
      RecyclerViewEmptySupport recyclerViewMeters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMeters == null) {
        break missingId;
      }

      id = R.id.spinners_layout;
      LinearLayout spinnersLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnersLayout == null) {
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
      // Binding the toolbar's children is handed to its own binding class, using the container
      // found above.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      // The root is cast again for the rootView parameter; it is the same object already held in
      // contentLayout.
      return new ActivityMetersBinding((CoordinatorLayout) rootView, actionButton, contentLayout,
          emptyView, locationsSpinner, monthLabel, recyclerViewMeters, spinnersLayout,
          statusBarScrim, binding_toolBarWithoutLogo);
    }
    // Resolves the missing id to a name such as package:id/locations_spinner, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; an incomplete layout fails here at once instead of producing a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
