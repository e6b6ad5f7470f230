/*
 * Gives typed, final fields for the views of the activity_export layout, so callers can reach each
 * widget without looking it up themselves. Both inflate methods end in bind, and a caller holding
 * an already inflated root can call bind directly. bind searches the root's children for each
 * required id in a fixed order and builds an instance only when every one is found; the first
 * absent id ends the search with a NullPointerException naming that resource. The toolbar part is
 * held as a nested ToolBarWithoutLogoBinding, and the root also serves as contentLayout.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivityExportBinding implements ViewBinding {
  /**
   * The root of the inflated hierarchy. bind casts the view it receives to CoordinatorLayout, so a
   * root of any other type fails with a ClassCastException, unless an earlier lookup has already
   * failed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final TextView between;

  @NonNull
  public final CheckBox checkDateType;

  @NonNull
  public final CheckBox checkLocationType;

  @NonNull
  public final CheckBox checkMeterType;

  /**
   * Same object as rootView. bind takes it from the root itself rather than searching the
   * children, so this field can never be the cause of the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final Button dateButtonFirst;

  @NonNull
  public final Button dateButtonSecond;

  @NonNull
  public final TextView exportAllLabel;

  @NonNull
  public final RadioButton exportAllRadio;

  @NonNull
  public final TextView exportSelectionLabel;

  @NonNull
  public final RadioButton exportSelectionRadio;

  @NonNull
  public final Button exportThisToCsv;

  @NonNull
  public final Button exportThisToExcel;

  @NonNull
  public final Button exportThisToPdf;

  @NonNull
  public final Button exportThisToXml;

  @NonNull
  public final Button exportToCsv;

  @NonNull
  public final Button exportToExcel;

  @NonNull
  public final Button exportToPdf;

  @NonNull
  public final Button exportToXml;

  @NonNull
  public final LinearLayout layoutDateType;

  @NonNull
  public final LinearLayout layoutLocationType;

  @NonNull
  public final LinearLayout layoutMeterType;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final ImageView meterImage;

  @NonNull
  public final Spinner metersSpinner;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final RadioGroup radioExport;

  @NonNull
  public final LinearLayout selectionLayout;

  /**
   * Declared as View, so bind accepts any view class that carries this id. The typed fields
   * instead throw ClassCastException when their id is on an incompatible class.
   */
  @NonNull
  public final View statusBarScrim;

  /**
   * Not a view but a nested binding, built by ToolBarWithoutLogoBinding.bind over the view found
   * under tool_bar_without_logo. Reach the toolbar's own children through it.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final TextView virtualLabel;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * argument was found non-null. Each argument is stored unchanged in the field of the same name.
   */
  private ActivityExportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout allLayout, @NonNull TextView between,
      @NonNull CheckBox checkDateType, @NonNull CheckBox checkLocationType,
      @NonNull CheckBox checkMeterType, @NonNull CoordinatorLayout contentLayout,
      @NonNull Button dateButtonFirst, @NonNull Button dateButtonSecond,
      @NonNull TextView exportAllLabel, @NonNull RadioButton exportAllRadio,
      @NonNull TextView exportSelectionLabel, @NonNull RadioButton exportSelectionRadio,
      @NonNull Button exportThisToCsv, @NonNull Button exportThisToExcel,
      @NonNull Button exportThisToPdf, @NonNull Button exportThisToXml,
      @NonNull Button exportToCsv, @NonNull Button exportToExcel, @NonNull Button exportToPdf,
      @NonNull Button exportToXml, @NonNull LinearLayout layoutDateType,
      @NonNull LinearLayout layoutLocationType, @NonNull LinearLayout layoutMeterType,
      @NonNull ImageView locationImage, @NonNull Spinner locationSpinner,
      @NonNull ImageView meterImage, @NonNull Spinner metersSpinner, @NonNull TextView noteLabel,
      @NonNull RadioGroup radioExport, @NonNull LinearLayout selectionLayout,
      @NonNull View statusBarScrim, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo,
      @NonNull TextView virtualLabel) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.between = between;
    this.checkDateType = checkDateType;
    this.checkLocationType = checkLocationType;
    this.checkMeterType = checkMeterType;
    this.contentLayout = contentLayout;
    this.dateButtonFirst = dateButtonFirst;
    this.dateButtonSecond = dateButtonSecond;
    this.exportAllLabel = exportAllLabel;
    this.exportAllRadio = exportAllRadio;
    this.exportSelectionLabel = exportSelectionLabel;
    this.exportSelectionRadio = exportSelectionRadio;
    this.exportThisToCsv = exportThisToCsv;
    this.exportThisToExcel = exportThisToExcel;
    this.exportThisToPdf = exportThisToPdf;
    this.exportThisToXml = exportThisToXml;
    this.exportToCsv = exportToCsv;
    this.exportToExcel = exportToExcel;
    this.exportToPdf = exportToPdf;
    this.exportToXml = exportToXml;
    this.layoutDateType = layoutDateType;
    this.layoutLocationType = layoutLocationType;
    this.layoutMeterType = layoutMeterType;
    this.locationImage = locationImage;
    this.locationSpinner = locationSpinner;
    this.meterImage = meterImage;
    this.metersSpinner = metersSpinner;
    this.noteLabel = noteLabel;
    this.radioExport = radioExport;
    this.selectionLayout = selectionLayout;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.virtualLabel = virtualLabel;
  }

  /**
   * Returns the same root that bind received, not a new view. Attach it, for example with
   * setContentView, to show the layout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the root gets no LayoutParams from a parent until
   * it is added somewhere.
   */
  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent only supplies
    // LayoutParams here, and attaching is done by hand below, so root stays the inflated layout
    // instead of becoming the parent.
    View root = inflater.inflate(R.layout.activity_export, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups and the missing-view check all happen in bind, so an inflated layout that lacks any
    // required id throws from here as well.
    return bind(root);
  }

  @NonNull
  public static ActivityExportBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Each find-then-check step runs in field order, and the first missing view stops the rest.
    // Example: if all_layout and between exist but check_dateType does not, id holds
    // R.id.check_dateType when the break leaves the block, and no later ids are searched.
    missingId: {
      id = R.id.all_layout;
      LinearLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.between;
      TextView between = ViewBindings.findChildViewById(rootView, id);
      if (between == null) {
        break missingId;
      }

      id = R.id.check_dateType;
      CheckBox checkDateType = ViewBindings.findChildViewById(rootView, id);
      if (checkDateType == null) {
        break missingId;
      }

      id = R.id.check_locationType;
      CheckBox checkLocationType = ViewBindings.findChildViewById(rootView, id);
      if (checkLocationType == null) {
        break missingId;
      }

      id = R.id.check_meterType;
      CheckBox checkMeterType = ViewBindings.findChildViewById(rootView, id);
      if (checkMeterType == null) {
        break missingId;
      }

      // The root itself serves as contentLayout rather than a searched child. The cast throws
      // ClassCastException if the root is not a CoordinatorLayout, but only after the five lookups
      // above have succeeded.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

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

      id = R.id.export_all_label;
      TextView exportAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportAllLabel == null) {
        break missingId;
      }

      id = R.id.export_all_radio;
      RadioButton exportAllRadio = ViewBindings.findChildViewById(rootView, id);
      if (exportAllRadio == null) {
        break missingId;
      }

      id = R.id.export_selection_label;
      TextView exportSelectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportSelectionLabel == null) {
        break missingId;
      }

      id = R.id.export_selection_radio;
      RadioButton exportSelectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (exportSelectionRadio == null) {
        break missingId;
      }

      id = R.id.export_this_to_csv;
      Button exportThisToCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToCsv == null) {
        break missingId;
      }

      id = R.id.export_this_to_excel;
      Button exportThisToExcel = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToExcel == null) {
        break missingId;
      }

      id = R.id.export_this_to_pdf;
      Button exportThisToPdf = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToPdf == null) {
        break missingId;
      }

      id = R.id.export_this_to_xml;
      Button exportThisToXml = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToXml == null) {
        break missingId;
      }

      id = R.id.export_to_csv;
      Button exportToCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportToCsv == null) {
        break missingId;
      }

      id = R.id.export_to_excel;
      Button exportToExcel = ViewBindings.findChildViewById(rootView, id);
      if (exportToExcel == null) {
        break missingId;
      }

      id = R.id.export_to_pdf;
      Button exportToPdf = ViewBindings.findChildViewById(rootView, id);
      if (exportToPdf == null) {
        break missingId;
      }

      id = R.id.export_to_xml;
      Button exportToXml = ViewBindings.findChildViewById(rootView, id);
      if (exportToXml == null) {
        break missingId;
      }

      id = R.id.layout_dateType;
      LinearLayout layoutDateType = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateType == null) {
        break missingId;
      }

      id = R.id.layout_locationType;
      LinearLayout layoutLocationType = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationType == null) {
        break missingId;
      }

      id = R.id.layout_meterType;
      LinearLayout layoutMeterType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeterType == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.location_spinner;
      Spinner locationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSpinner == null) {
        break missingId;
      }

      id = R.id.meter_image;
      ImageView meterImage = ViewBindings.findChildViewById(rootView, id);
      if (meterImage == null) {
        break missingId;
      }

      id = R.id.meters_spinner;
      Spinner metersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (metersSpinner == null) {
        break missingId;
      }

      id = R.id.note_label;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.radioExport;
      RadioGroup radioExport = ViewBindings.findChildViewById(rootView, id);
      if (radioExport == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      // Fetched as a plain View because only its nested binding is kept. That binding is built on
      // the next line, once the view is known to exist.
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.virtual_label;
      TextView virtualLabel = ViewBindings.findChildViewById(rootView, id);
      if (virtualLabel == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. rootView is cast again for the root field, so
      // contentLayout and the root refer to the same object.
      return new ActivityExportBinding((CoordinatorLayout) rootView, allLayout, between,
          checkDateType, checkLocationType, checkMeterType, contentLayout, dateButtonFirst,
          dateButtonSecond, exportAllLabel, exportAllRadio, exportSelectionLabel,
          exportSelectionRadio, exportThisToCsv, exportThisToExcel, exportThisToPdf, exportThisToXml,
          exportToCsv, exportToExcel, exportToPdf, exportToXml, layoutDateType, layoutLocationType,
          layoutMeterType, locationImage, locationSpinner, meterImage, metersSpinner, noteLabel,
          radioExport, selectionLayout, statusBarScrim, binding_toolBarWithoutLogo, virtualLabel);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // package:type/entry name for the message, and throws NotFoundException instead if the id has
    // no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
