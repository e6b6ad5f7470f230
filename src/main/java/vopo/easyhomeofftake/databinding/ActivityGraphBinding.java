/*
 * Gives typed, final fields for the flipper, switch, image buttons, labels and layouts of the
 * activity_graph layout. Both inflate methods end in bind, which searches the root's children for
 * each required id in a fixed order. It builds the instance only when all are present and
 * otherwise throws a NullPointerException naming the first missing resource. The CoordinatorLayout
 * root is returned by getRoot and also stored as graphRootLayout, and the toolbar part is held as
 * a nested ToolBarWithoutLogoBinding.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivityGraphBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout catLayout;

  @NonNull
  public final LinearLayout firstDateLayout;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final TextView graphCompareText;

  /**
   * Same object as rootView. bind casts the root to it instead of looking it up, so this field can
   * never cause the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout graphRootLayout;

  @NonNull
  public final SwitchCompat graphSwitcher;

  @NonNull
  public final ImageButton leftCatButton;

  @NonNull
  public final ImageButton leftCatButtonTwo;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final ImageButton rightCatButton;

  @NonNull
  public final ImageButton rightCatButtonTwo;

  @NonNull
  public final LinearLayout secondDateLayout;

  /**
   * Declared as View, so bind accepts any view class under status_bar_scrim. The typed fields, by
   * contrast, throw ClassCastException when their id is on an incompatible class.
   */
  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final Button sumCatEdittext;

  @NonNull
  public final Button sumCatEdittextTwo;

  @NonNull
  public final RelativeLayout summaryLayout;

  /**
   * A nested binding over the view found under tool_bar_without_logo, not the view itself.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  /**
   * Private: only bind constructs it, after every argument was found non-null.
   */
  private ActivityGraphBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout catLayout,
      @NonNull LinearLayout firstDateLayout, @NonNull ViewFlipper flipper,
      @NonNull TextView graphCompareText, @NonNull CoordinatorLayout graphRootLayout,
      @NonNull SwitchCompat graphSwitcher, @NonNull ImageButton leftCatButton,
      @NonNull ImageButton leftCatButtonTwo, @NonNull TextView monthLabel,
      @NonNull ImageButton rightCatButton, @NonNull ImageButton rightCatButtonTwo,
      @NonNull LinearLayout secondDateLayout, @NonNull View statusBarScrim,
      @NonNull Button sumCatEdittext, @NonNull Button sumCatEdittextTwo,
      @NonNull RelativeLayout summaryLayout, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.catLayout = catLayout;
    this.firstDateLayout = firstDateLayout;
    this.flipper = flipper;
    this.graphCompareText = graphCompareText;
    this.graphRootLayout = graphRootLayout;
    this.graphSwitcher = graphSwitcher;
    this.leftCatButton = leftCatButton;
    this.leftCatButtonTwo = leftCatButtonTwo;
    this.monthLabel = monthLabel;
    this.rightCatButton = rightCatButton;
    this.rightCatButtonTwo = rightCatButtonTwo;
    this.secondDateLayout = secondDateLayout;
    this.statusBarScrim = statusBarScrim;
    this.sumCatEdittext = sumCatEdittext;
    this.sumCatEdittextTwo = sumCatEdittextTwo;
    this.summaryLayout = summaryLayout;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so no LayoutParams from a parent are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root, not the parent.
    // The parent, if given, only shapes LayoutParams and is attached to below.
    View root = inflater.inflate(R.layout.activity_graph, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraphBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Lookups run top to bottom, and the first null breaks out. Example: if cat_layout,
    // first_date_layout and flipper are found but graph_compare_text is missing, id is
    // R.id.graph_compare_text at the break, and the remaining views are never searched.
    missingId: {
      id = R.id.cat_layout;
      LinearLayout catLayout = ViewBindings.findChildViewById(rootView, id);
      if (catLayout == null) {
        break missingId;
      }

      id = R.id.first_date_layout;
      LinearLayout firstDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstDateLayout == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.graph_compare_text;
      TextView graphCompareText = ViewBindings.findChildViewById(rootView, id);
      if (graphCompareText == null) {
        break missingId;
      }

      // The root itself, not a child. A root that is not a CoordinatorLayout throws
      // ClassCastException here, so a wrong root type is reported only if the four lookups before
      // it succeed.
      CoordinatorLayout graphRootLayout = (CoordinatorLayout) rootView;

      id = R.id.graph_switcher;
      SwitchCompat graphSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (graphSwitcher == null) {
        break missingId;
      }

      id = R.id.left_cat_button;
      ImageButton leftCatButton = ViewBindings.findChildViewById(rootView, id);
      if (leftCatButton == null) {
        break missingId;
      }

      id = R.id.left_cat_button_two;
      ImageButton leftCatButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (leftCatButtonTwo == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.right_cat_button;
      ImageButton rightCatButton = ViewBindings.findChildViewById(rootView, id);
      if (rightCatButton == null) {
        break missingId;
      }

      id = R.id.right_cat_button_two;
      ImageButton rightCatButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (rightCatButtonTwo == null) {
        break missingId;
      }

      id = R.id.second_date_layout;
      LinearLayout secondDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondDateLayout == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.sum_cat_edittext;
      Button sumCatEdittext = ViewBindings.findChildViewById(rootView, id);
      if (sumCatEdittext == null) {
        break missingId;
      }

      id = R.id.sum_cat_edittext_two;
      Button sumCatEdittextTwo = ViewBindings.findChildViewById(rootView, id);
      if (sumCatEdittextTwo == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      RelativeLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested binding never receives a null view.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      // Reached only when all sixteen lookups succeed. The root is cast again for the root field,
      // so rootView and graphRootLayout are the same object.
      return new ActivityGraphBinding((CoordinatorLayout) rootView, catLayout, firstDateLayout,
          flipper, graphCompareText, graphRootLayout, graphSwitcher, leftCatButton, leftCatButtonTwo,
          monthLabel, rightCatButton, rightCatButtonTwo, secondDateLayout, statusBarScrim,
          sumCatEdittext, sumCatEdittextTwo, summaryLayout, binding_toolBarWithoutLogo);
    }
    // getResourceName turns the id left by the break into a package:type/entry string for the
    // message. An id with no resource name throws NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
