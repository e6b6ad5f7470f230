/*
 * Binds the item_graph layout: a LinearLayout root holding a BarChart and a LineChart from the
 * MPAndroidChart library, several nested LinearLayouts, an ImageView and many TextViews. The
 * inflate overloads and bind follow the same path as the other bindings here: the layout is
 * inflated detached, optionally added to a parent, then every child is resolved by id. bind checks
 * 28 children one after another and reports the first that is absent. graphLayout is the root
 * itself and needs no lookup, so the instance exposes 29 public views, all non-null once built.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import vopo.easyhomeofftake.R;

public final class ItemGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so the BarChart type is enforced only by the assignment in bind.
   * A layout that puts another view class at bar_chart fails there with ClassCastException.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView graphInVirtualText;

  @NonNull
  public final LinearLayout graphInsideLayout;

  /**
   * Same object as the root returned by getRoot; bind sets it by casting rootView rather than by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout graphLayout;

  @NonNull
  public final ImageView image01;

  /**
   * Both charts are non-null in every bound instance; this class does not choose which one is
   * shown.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout minMaxLayout;

  @NonNull
  public final LinearLayout minMaxTwoLayout;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView noGraphText;

  @NonNull
  public final TextView textAverage;

  @NonNull
  public final TextView textAverageDay;

  @NonNull
  public final TextView textAverageValue;

  @NonNull
  public final TextView textAverageValueDay;

  @NonNull
  public final TextView textAverageValueTwo;

  @NonNull
  public final TextView textAverageValueTwoDay;

  @NonNull
  public final TextView textAverageValueTwoWeek;

  @NonNull
  public final TextView textAverageValueWeek;

  @NonNull
  public final TextView textAverageWeek;

  @NonNull
  public final TextView textMax;

  @NonNull
  public final TextView textMaxValue;

  @NonNull
  public final TextView textMaxValueTwo;

  @NonNull
  public final TextView textMin;

  @NonNull
  public final TextView textMinValue;

  @NonNull
  public final TextView textMinValueTwo;

  @NonNull
  public final TextView textSum;

  @NonNull
  public final TextView textSumValue;

  @NonNull
  public final TextView textSumValueTwo;

  @NonNull
  public final TextView title01;

  /**
   * Private, so an instance comes only from bind, directly or through inflate, which has already
   * checked every argument against null.
   */
  private ItemGraphBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull TextView graphInVirtualText, @NonNull LinearLayout graphInsideLayout,
      @NonNull LinearLayout graphLayout, @NonNull ImageView image01, @NonNull LineChart lineChart,
      @NonNull LinearLayout minMaxLayout, @NonNull LinearLayout minMaxTwoLayout,
      @NonNull LinearLayout nameLayout, @NonNull TextView noGraphText,
      @NonNull TextView textAverage, @NonNull TextView textAverageDay,
      @NonNull TextView textAverageValue, @NonNull TextView textAverageValueDay,
      @NonNull TextView textAverageValueTwo, @NonNull TextView textAverageValueTwoDay,
      @NonNull TextView textAverageValueTwoWeek, @NonNull TextView textAverageValueWeek,
      @NonNull TextView textAverageWeek, @NonNull TextView textMax,
      @NonNull TextView textMaxValue, @NonNull TextView textMaxValueTwo,
      @NonNull TextView textMin, @NonNull TextView textMinValue,
      @NonNull TextView textMinValueTwo, @NonNull TextView textSum,
      @NonNull TextView textSumValue, @NonNull TextView textSumValueTwo,
      @NonNull TextView title01) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.graphInVirtualText = graphInVirtualText;
    this.graphInsideLayout = graphInsideLayout;
    this.graphLayout = graphLayout;
    this.image01 = image01;
    this.lineChart = lineChart;
    this.minMaxLayout = minMaxLayout;
    this.minMaxTwoLayout = minMaxTwoLayout;
    this.nameLayout = nameLayout;
    this.noGraphText = noGraphText;
    this.textAverage = textAverage;
    this.textAverageDay = textAverageDay;
    this.textAverageValue = textAverageValue;
    this.textAverageValueDay = textAverageValueDay;
    this.textAverageValueTwo = textAverageValueTwo;
    this.textAverageValueTwoDay = textAverageValueTwoDay;
    this.textAverageValueTwoWeek = textAverageValueTwoWeek;
    this.textAverageValueWeek = textAverageValueWeek;
    this.textAverageWeek = textAverageWeek;
    this.textMax = textMax;
    this.textMaxValue = textMaxValue;
    this.textMaxValueTwo = textMaxValueTwo;
    this.textMin = textMin;
    this.textMinValue = textMinValue;
    this.textMinValueTwo = textMinValueTwo;
    this.textSum = textSum;
    this.textSumValue = textSumValue;
    this.textSumValueTwo = textSumValueTwo;
    this.title01 = title01;
  }

  /**
   * Returns the same LinearLayout object as graphLayout; this is the view to attach to a parent or
   * window.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no layout parameters are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because the inflater would otherwise return the
    // parent instead of the item_graph root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_graph, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraphBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // The order of these checks fixes which id is reported when several are absent: bar_chart is
      // checked first and title01 last.
      id = R.id.bar_chart;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails this
      // first check and is reported as missing bar_chart.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.graph_in_virtual_text;
      TextView graphInVirtualText = ViewBindings.findChildViewById(rootView, id);
      if (graphInVirtualText == null) {
        break missingId;
      }

      id = R.id.graph_inside_layout;
      LinearLayout graphInsideLayout = ViewBindings.findChildViewById(rootView, id);
      if (graphInsideLayout == null) {
        break missingId;
      }

      // No id is set for this step, so id keeps R.id.graph_inside_layout. That does no harm
      // because the next step sets id before it can break.
      LinearLayout graphLayout = (LinearLayout) rootView;

      id = R.id.image01;
      ImageView image01 = ViewBindings.findChildViewById(rootView, id);
      if (image01 == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.min_max_layout;
      LinearLayout minMaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (minMaxLayout == null) {
        break missingId;
      }

      id = R.id.min_max_two_layout;
      LinearLayout minMaxTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (minMaxTwoLayout == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.no_graph_text;
      TextView noGraphText = ViewBindings.findChildViewById(rootView, id);
      if (noGraphText == null) {
        break missingId;
      }

      // The nine lookups from text_average through text_average_week are all required. Any
      // item_graph layout that omits one fails here when bound, not later when a caller first
      // touches the view.
      id = R.id.text_average;
      TextView textAverage = ViewBindings.findChildViewById(rootView, id);
      if (textAverage == null) {
        break missingId;
      }

      id = R.id.text_average_day;
      TextView textAverageDay = ViewBindings.findChildViewById(rootView, id);
      if (textAverageDay == null) {
        break missingId;
      }

      id = R.id.text_average_value;
      TextView textAverageValue = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValue == null) {
        break missingId;
      }

      id = R.id.text_average_value_day;
      TextView textAverageValueDay = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValueDay == null) {
        break missingId;
      }

      id = R.id.text_average_value_two;
      TextView textAverageValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValueTwo == null) {
        break missingId;
      }

      id = R.id.text_average_value_two_day;
      TextView textAverageValueTwoDay = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValueTwoDay == null) {
        break missingId;
      }

      id = R.id.text_average_value_two_week;
      TextView textAverageValueTwoWeek = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValueTwoWeek == null) {
        break missingId;
      }

      id = R.id.text_average_value_week;
      TextView textAverageValueWeek = ViewBindings.findChildViewById(rootView, id);
      if (textAverageValueWeek == null) {
        break missingId;
      }

      id = R.id.text_average_week;
      TextView textAverageWeek = ViewBindings.findChildViewById(rootView, id);
      if (textAverageWeek == null) {
        break missingId;
      }

      // text_max, text_min and text_sum each come with a _value and a _value_two view, so the next
      // nine lookups run in three groups of three.
      id = R.id.text_max;
      TextView textMax = ViewBindings.findChildViewById(rootView, id);
      if (textMax == null) {
        break missingId;
      }

      id = R.id.text_max_value;
      TextView textMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textMaxValue == null) {
        break missingId;
      }

      id = R.id.text_max_value_two;
      TextView textMaxValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (textMaxValueTwo == null) {
        break missingId;
      }

      id = R.id.text_min;
      TextView textMin = ViewBindings.findChildViewById(rootView, id);
      if (textMin == null) {
        break missingId;
      }

      id = R.id.text_min_value;
      TextView textMinValue = ViewBindings.findChildViewById(rootView, id);
      if (textMinValue == null) {
        break missingId;
      }

      id = R.id.text_min_value_two;
      TextView textMinValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (textMinValueTwo == null) {
        break missingId;
      }

      id = R.id.text_sum;
      TextView textSum = ViewBindings.findChildViewById(rootView, id);
      if (textSum == null) {
        break missingId;
      }

      id = R.id.text_sum_value;
      TextView textSumValue = ViewBindings.findChildViewById(rootView, id);
      if (textSumValue == null) {
        break missingId;
      }

      id = R.id.text_sum_value_two;
      TextView textSumValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (textSumValueTwo == null) {
        break missingId;
      }

      // title01 is the last check; reaching the return means all 28 lookups succeeded.
      id = R.id.title01;
      TextView title01 = ViewBindings.findChildViewById(rootView, id);
      if (title01 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Since most parameters
      // are TextView, swapping two still compiles and would bind the wrong views to fields.
      return new ItemGraphBinding((LinearLayout) rootView, barChart, graphInVirtualText,
          graphInsideLayout, graphLayout, image01, lineChart, minMaxLayout, minMaxTwoLayout,
          nameLayout, noGraphText, textAverage, textAverageDay, textAverageValue,
          textAverageValueDay, textAverageValueTwo, textAverageValueTwoDay,
          textAverageValueTwoWeek, textAverageValueWeek, textAverageWeek, textMax, textMaxValue,
          textMaxValueTwo, textMin, textMinValue, textMinValueTwo, textSum, textSumValue,
          textSumValueTwo, title01);
    }
    // Example: if text_min_value is absent, the 22 lookups before it succeed, id holds
    // R.id.text_min_value at the break, and the message ends with that resource's name,
    // package:id/text_min_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
