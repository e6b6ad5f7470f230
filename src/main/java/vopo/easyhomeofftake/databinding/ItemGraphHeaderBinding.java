/*
 * Binds the item_graph_header layout: a LinearLayout root with two ImageButtons and a title
 * TextView. Both inflate overloads end in bind, which looks up show_values_one, show_values_two
 * and title_charts in that order. It throws a NullPointerException naming the first one it cannot
 * find, so a built instance holds no null views.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ItemGraphHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageButton, so a layout that puts another view class at show_values_one makes bind
   * throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ImageButton showValuesOne;

  @NonNull
  public final ImageButton showValuesTwo;

  @NonNull
  public final TextView titleCharts;

  private ItemGraphHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton showValuesOne, @NonNull ImageButton showValuesTwo,
      @NonNull TextView titleCharts) {
    this.rootView = rootView;
    this.showValuesOne = showValuesOne;
    this.showValuesTwo = showValuesTwo;
    this.titleCharts = titleCharts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraphHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraphHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the header root. When attachToParent is true it is
    // added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_graph_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraphHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.show_values_one;
      ImageButton showValuesOne = ViewBindings.findChildViewById(rootView, id);
      if (showValuesOne == null) {
        break missingId;
      }

      id = R.id.show_values_two;
      ImageButton showValuesTwo = ViewBindings.findChildViewById(rootView, id);
      if (showValuesTwo == null) {
        break missingId;
      }

      id = R.id.title_charts;
      TextView titleCharts = ViewBindings.findChildViewById(rootView, id);
      if (titleCharts == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs a LinearLayout root.
      return new ItemGraphHeaderBinding((LinearLayout) rootView, showValuesOne, showValuesTwo,
          titleCharts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
