/*
 * Wraps the main_list layout so callers reach its views through typed final fields instead of
 * repeated ID lookups. Either inflate overload builds the tree from R.layout.main_list and hands
 * the root to bind. bind looks up each required child by ID, in alphabetical order of field name,
 * and passes them all to the private constructor. A single missing child aborts binding with a
 * NullPointerException naming that ID, so a returned instance holds every field non-null. The
 * toolbar is held as a nested ToolBarWithTitleBinding rather than a bare view, and the root
 * CoordinatorLayout doubles as contentLayout.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easyhomeofftake.R;

public final class MainListBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is the same object as contentLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final RelativeLayout allDatesLayout;

  @NonNull
  public final TextView between;

  @NonNull
  public final ImageView coins;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it and rootView refer
   * to one object.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView currencyUnit;

  @NonNull
  public final Button dateButtonFirst;

  @NonNull
  public final Button dateButtonSecond;

  @NonNull
  public final LinearLayout datesLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final AppCompatSpinner metersSpinner;

  @NonNull
  public final ListView navList;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final LinearLayout searchDatesLayout;

  @NonNull
  public final RelativeLayout secondHeaderLayout;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final Button sumEdittext;

  @NonNull
  public final TextView summary;

  @NonNull
  public final ImageView summaryInfo;

  /**
   * Holds a nested binding over the included toolbar view rather than the view itself, so callers
   * go through ToolBarWithTitleBinding to reach that part of the tree.
   */
  @NonNull
  public final ToolBarWithTitleBinding toolBar;

  @NonNull
  public final RelativeLayout units;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field backed by a
   * view that was actually found.
   */
  private MainListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull RelativeLayout allDatesLayout,
      @NonNull TextView between, @NonNull ImageView coins,
      @NonNull CoordinatorLayout contentLayout, @NonNull TextView currencyUnit,
      @NonNull Button dateButtonFirst, @NonNull Button dateButtonSecond,
      @NonNull LinearLayout datesLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView empty, @NonNull ViewFlipper flipper, @NonNull ImageButton leftButton,
      @NonNull AppCompatSpinner metersSpinner, @NonNull ListView navList,
      @NonNull ImageButton rightButton, @NonNull LinearLayout searchDatesLayout,
      @NonNull RelativeLayout secondHeaderLayout, @NonNull LinearLayout spinnersLayout,
      @NonNull View statusBarScrim, @NonNull Button sumEdittext, @NonNull TextView summary,
      @NonNull ImageView summaryInfo, @NonNull ToolBarWithTitleBinding toolBar,
      @NonNull RelativeLayout units) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.allDatesLayout = allDatesLayout;
    this.between = between;
    this.coins = coins;
    this.contentLayout = contentLayout;
    this.currencyUnit = currencyUnit;
    this.dateButtonFirst = dateButtonFirst;
    this.dateButtonSecond = dateButtonSecond;
    this.datesLayout = datesLayout;
    this.drawerLayout = drawerLayout;
    this.empty = empty;
    this.flipper = flipper;
    this.leftButton = leftButton;
    this.metersSpinner = metersSpinner;
    this.navList = navList;
    this.rightButton = rightButton;
    this.searchDatesLayout = searchDatesLayout;
    this.secondHeaderLayout = secondHeaderLayout;
    this.spinnersLayout = spinnersLayout;
    this.statusBarScrim = statusBarScrim;
    this.sumEdittext = sumEdittext;
    this.summary = summary;
    this.summaryInfo = summaryInfo;
    this.toolBar = toolBar;
    this.units = units;
  }

  /**
   * Satisfies ViewBinding by returning the view given to bind, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must place it.
   */
  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root's layout parameters come from it, while attachment is left to
    // the check below; that way the value handed to bind is always the inflated root and never the
    // parent.
    View root = inflater.inflate(R.layout.main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches main_list, including one inflated elsewhere; rootView
   * must be a CoordinatorLayout or the casts throw ClassCastException.
   */
  @NonNull
  public static MainListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in alphabetical order of field name, so when several views are absent, the first
    // one in that order is reported. For example, if both between and coins are missing, the
    // message names between. A view found under the right ID but of another type throws
    // ClassCastException at its assignment instead.
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.all_dates_layout;
      RelativeLayout allDatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (allDatesLayout == null) {
        break missingId;
      }

      id = R.id.between;
      TextView between = ViewBindings.findChildViewById(rootView, id);
      if (between == null) {
        break missingId;
      }

      id = R.id.coins;
      ImageView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      // The cast happens midway through the lookups, so a root that is not a CoordinatorLayout
      // fails here even when every earlier child was found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.currency_unit;
      TextView currencyUnit = ViewBindings.findChildViewById(rootView, id);
      if (currencyUnit == null) {
        break missingId;
      }

      id = R.id.date_button_first;
      Button dateButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (dateButtonFirst == null) {
        break missingId;
      }

      id = R.id.date_button_second;
      Button dateButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (dateButtonSecond == null) {
        break missingId;
      }

      id = R.id.dates_layout;
      LinearLayout datesLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLayout == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.meters_spinner;
      AppCompatSpinner metersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (metersSpinner == null) {
        break missingId;
      }

      id = R.id.navList;
      ListView navList = ViewBindings.findChildViewById(rootView, id);
      if (navList == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.search_dates_layout;
      LinearLayout searchDatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchDatesLayout == null) {
        break missingId;
      }

      id = R.id.second_header_layout;
      RelativeLayout secondHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondHeaderLayout == null) {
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

      id = R.id.sum_edittext;
      Button sumEdittext = ViewBindings.findChildViewById(rootView, id);
      if (sumEdittext == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.summary_info;
      ImageView summaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (summaryInfo == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Fetched as a plain View because the typed access to it comes from the nested binding on
      // the next step.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // The nested bind runs before units is checked, so any exception it throws surfaces ahead of
      // a missing units view.
      ToolBarWithTitleBinding binding_toolBar = ToolBarWithTitleBinding.bind(toolBar);

      id = R.id.units;
      RelativeLayout units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root is cast again for the rootView field.
      return new MainListBinding((CoordinatorLayout) rootView, actionButton, allDatesLayout,
          between, coins, contentLayout, currencyUnit, dateButtonFirst, dateButtonSecond,
          datesLayout, drawerLayout, empty, flipper, leftButton, metersSpinner, navList,
          rightButton, searchDatesLayout, secondHeaderLayout, spinnersLayout, statusBarScrim,
          sumEdittext, summary, summaryInfo, binding_toolBar, units);
    }
    // getResourceName turns the integer ID into its package:type/entry form, such as
    // vopo.easyhomeofftake:id/coins, so the message is readable. It throws
    // Resources.NotFoundException if the ID is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
