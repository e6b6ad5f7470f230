/*
 * Inflates the prices screen's layout and binds its views into one holder. The holder exposes a
 * list view with its empty-state text, two spinners inside a spinners container, a month label, an
 * action button and the toolbar. The inflate overloads load the layout and call bind. bind checks
 * every required id in a fixed order and stops at the first missing one. On success every field is
 * final and non-null; the toolbar is kept as a nested ToolBarWithoutLogoBinding.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easyhomeofftake.R;

public final class ActivityPricesBinding implements ViewBinding {
  /**
   * Same object as contentLayout; bind casts the root into both fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final CoordinatorLayout contentLayout;

  /**
   * Bound from the id named empty; the field name follows that id.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView listView;

  /**
   * The two spinners have separate ids and separate lookups; their order in the constructor call
   * must match, since swapping two AppCompatSpinner arguments would still compile.
   */
  @NonNull
  public final AppCompatSpinner locationsSpinner;

  @NonNull
  public final AppCompatSpinner metersSpinner;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final View statusBarScrim;

  /**
   * Child binding for the included toolbar; its views are reached through it, not through fields
   * here.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityPricesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView empty, @NonNull ListView listView,
      @NonNull AppCompatSpinner locationsSpinner, @NonNull AppCompatSpinner metersSpinner,
      @NonNull TextView monthLabel, @NonNull LinearLayout spinnersLayout,
      @NonNull View statusBarScrim, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.empty = empty;
    this.listView = listView;
    this.locationsSpinner = locationsSpinner;
    this.metersSpinner = metersSpinner;
    this.monthLabel = monthLabel;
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
  public static ActivityPricesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller adds getRoot() to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it supplies layout params only, and adding happens below;
    // attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPricesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is updated just before each lookup, so after a break it names the view that was absent;
      // of several missing views, the first in this order is reported.
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // No id search for the content layout: the root itself is cast, and a root of another type
      // throws ClassCastException after action_button was found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.locations_spinner;
      AppCompatSpinner locationsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationsSpinner == null) {
        break missingId;
      }

      id = R.id.meters_spinner;
      AppCompatSpinner metersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (metersSpinner == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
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
      // The toolbar's inner views are bound by its own binding class from the container found
      // above.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      // Arguments follow the constructor's parameter order; several share a type, so a misordering
      // here would compile and silently swap views.
      return new ActivityPricesBinding((CoordinatorLayout) rootView, actionButton, contentLayout,
          empty, listView, locationsSpinner, metersSpinner, monthLabel, spinnersLayout,
          statusBarScrim, binding_toolBarWithoutLogo);
    }
    // Looks up the full resource name of the failing id, for example package:id/meters_spinner,
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point; a layout missing any required view throws here and never
    // yields a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
