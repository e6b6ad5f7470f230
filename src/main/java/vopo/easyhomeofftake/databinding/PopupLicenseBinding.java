/*
 * Wraps the popup_license layout, whose root is a RelativeLayout. It gives callers typed final
 * fields for its back arrow, OK button and its container, scroll view, title views, and the paired
 * license and label text views. inflate builds the tree from R.layout.popup_license and passes the
 * root to bind, which can also be called on a tree inflated elsewhere. bind looks up each child by
 * ID in alphabetical order of field name and throws a NullPointerException naming the first one
 * missing; otherwise it passes every view to the private constructor. The root's own type is
 * checked only by the cast at the very end.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class PopupLicenseBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. Unlike the other fields, it is the view bind was
   * given, not one found inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is a descendant of rootView found by its own ID. All of them are non-null
   * because bind constructs the object only when every lookup succeeds.
   */
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView colorPickerLicense;

  @NonNull
  public final TextView colorPickerLicenseLabel;

  @NonNull
  public final TextView csvLabelLicense;

  @NonNull
  public final TextView csvLicense;

  @NonNull
  public final TextView googleLicense;

  @NonNull
  public final TextView googleLicenseLabel;

  @NonNull
  public final TextView graphLicense;

  @NonNull
  public final TextView graphLicenseLabel;

  @NonNull
  public final TextView iconPickerLicense;

  @NonNull
  public final TextView iconPickerLicenseLabel;

  @NonNull
  public final LinearLayout layoutOkLicense;

  @NonNull
  public final ScrollView licenseScrollview;

  @NonNull
  public final TextView licenseTitle;

  @NonNull
  public final LinearLayout licenseTitleLayout;

  @NonNull
  public final TextView loaderLicense;

  @NonNull
  public final TextView loaderLicenseLabel;

  @NonNull
  public final TextView meterLicense;

  @NonNull
  public final TextView meterLicenseLabel;

  @NonNull
  public final TextView monthYearPickerLicense;

  @NonNull
  public final TextView monthYearPickerLicenseLabel;

  @NonNull
  public final TextView myLicense;

  @NonNull
  public final TextView myLicenseLabel;

  @NonNull
  public final TextView myLicenseLabelSecond;

  @NonNull
  public final Button okLicense;

  @NonNull
  public final TextView pdfLabelLicense;

  @NonNull
  public final TextView pdfLicense;

  @NonNull
  public final TextView pickerLicense;

  @NonNull
  public final TextView pickerLicenseLabel;

  @NonNull
  public final TextView splashLicense;

  @NonNull
  public final TextView splashLicenseLabel;

  @NonNull
  public final TextView xmlLabelLicense;

  @NonNull
  public final TextView xmlLicense;

  /**
   * Private, with bind as the only caller. Parameters follow the same alphabetical order as the
   * fields, so adding a view means changing the field list, this parameter list and the final call
   * in bind together.
   */
  private PopupLicenseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView colorPickerLicense, @NonNull TextView colorPickerLicenseLabel,
      @NonNull TextView csvLabelLicense, @NonNull TextView csvLicense,
      @NonNull TextView googleLicense, @NonNull TextView googleLicenseLabel,
      @NonNull TextView graphLicense, @NonNull TextView graphLicenseLabel,
      @NonNull TextView iconPickerLicense, @NonNull TextView iconPickerLicenseLabel,
      @NonNull LinearLayout layoutOkLicense, @NonNull ScrollView licenseScrollview,
      @NonNull TextView licenseTitle, @NonNull LinearLayout licenseTitleLayout,
      @NonNull TextView loaderLicense, @NonNull TextView loaderLicenseLabel,
      @NonNull TextView meterLicense, @NonNull TextView meterLicenseLabel,
      @NonNull TextView monthYearPickerLicense, @NonNull TextView monthYearPickerLicenseLabel,
      @NonNull TextView myLicense, @NonNull TextView myLicenseLabel,
      @NonNull TextView myLicenseLabelSecond, @NonNull Button okLicense,
      @NonNull TextView pdfLabelLicense, @NonNull TextView pdfLicense,
      @NonNull TextView pickerLicense, @NonNull TextView pickerLicenseLabel,
      @NonNull TextView splashLicense, @NonNull TextView splashLicenseLabel,
      @NonNull TextView xmlLabelLicense, @NonNull TextView xmlLicense) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.colorPickerLicense = colorPickerLicense;
    this.colorPickerLicenseLabel = colorPickerLicenseLabel;
    this.csvLabelLicense = csvLabelLicense;
    this.csvLicense = csvLicense;
    this.googleLicense = googleLicense;
    this.googleLicenseLabel = googleLicenseLabel;
    this.graphLicense = graphLicense;
    this.graphLicenseLabel = graphLicenseLabel;
    this.iconPickerLicense = iconPickerLicense;
    this.iconPickerLicenseLabel = iconPickerLicenseLabel;
    this.layoutOkLicense = layoutOkLicense;
    this.licenseScrollview = licenseScrollview;
    this.licenseTitle = licenseTitle;
    this.licenseTitleLayout = licenseTitleLayout;
    this.loaderLicense = loaderLicense;
    this.loaderLicenseLabel = loaderLicenseLabel;
    this.meterLicense = meterLicense;
    this.meterLicenseLabel = meterLicenseLabel;
    this.monthYearPickerLicense = monthYearPickerLicense;
    this.monthYearPickerLicenseLabel = monthYearPickerLicenseLabel;
    this.myLicense = myLicense;
    this.myLicenseLabel = myLicenseLabel;
    this.myLicenseLabelSecond = myLicenseLabelSecond;
    this.okLicense = okLicense;
    this.pdfLabelLicense = pdfLabelLicense;
    this.pdfLicense = pdfLicense;
    this.pickerLicense = pickerLicense;
    this.pickerLicenseLabel = pickerLicenseLabel;
    this.splashLicense = splashLicense;
    this.splashLicenseLabel = splashLicenseLabel;
    this.xmlLabelLicense = xmlLabelLicense;
    this.xmlLicense = xmlLicense;
  }

  /**
   * Satisfies ViewBinding by returning the view given to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller places it.
   */
  @NonNull
  public static PopupLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static PopupLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply the root's layout parameters, while false keeps the return
    // value as the inflated root itself. Attachment is then done by hand below, so bind always
    // receives the popup's root rather than the parent.
    View root = inflater.inflate(R.layout.popup_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches popup_license. A NullPointerException means a required ID
   * is absent, and a ClassCastException means a view or the root has a different type than its
   * field.
   */
  @NonNull
  public static PopupLicenseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in alphabetical order of field name, so if several views are missing, only the
    // earliest is named. For example, if both csv_license and xml_license are absent, the message
    // names csv_license and the later lookups never run. A view found under the right ID but of a
    // different class fails with ClassCastException at its assignment.
    missingId: {
      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.color_picker_license;
      TextView colorPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLicense == null) {
        break missingId;
      }

      id = R.id.color_picker_license_label;
      TextView colorPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.csv_label_license;
      TextView csvLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (csvLabelLicense == null) {
        break missingId;
      }

      id = R.id.csv_license;
      TextView csvLicense = ViewBindings.findChildViewById(rootView, id);
      if (csvLicense == null) {
        break missingId;
      }

      id = R.id.google_license;
      TextView googleLicense = ViewBindings.findChildViewById(rootView, id);
      if (googleLicense == null) {
        break missingId;
      }

      id = R.id.google_license_label;
      TextView googleLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (googleLicenseLabel == null) {
        break missingId;
      }

      id = R.id.graph_license;
      TextView graphLicense = ViewBindings.findChildViewById(rootView, id);
      if (graphLicense == null) {
        break missingId;
      }

      id = R.id.graph_license_label;
      TextView graphLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (graphLicenseLabel == null) {
        break missingId;
      }

      id = R.id.icon_picker_license;
      TextView iconPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (iconPickerLicense == null) {
        break missingId;
      }

      id = R.id.icon_picker_license_label;
      TextView iconPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconPickerLicenseLabel == null) {
        break missingId;
      }

      // The container and the okLicense button are looked up separately, so each must carry its
      // own ID in the layout, and removing either makes bind throw.
      id = R.id.layout_ok_license;
      LinearLayout layoutOkLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutOkLicense == null) {
        break missingId;
      }

      id = R.id.license_scrollview;
      ScrollView licenseScrollview = ViewBindings.findChildViewById(rootView, id);
      if (licenseScrollview == null) {
        break missingId;
      }

      id = R.id.license_title;
      TextView licenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (licenseTitle == null) {
        break missingId;
      }

      id = R.id.license_title_layout;
      LinearLayout licenseTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenseTitleLayout == null) {
        break missingId;
      }

      id = R.id.loader_license;
      TextView loaderLicense = ViewBindings.findChildViewById(rootView, id);
      if (loaderLicense == null) {
        break missingId;
      }

      id = R.id.loader_license_label;
      TextView loaderLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (loaderLicenseLabel == null) {
        break missingId;
      }

      id = R.id.meter_license;
      TextView meterLicense = ViewBindings.findChildViewById(rootView, id);
      if (meterLicense == null) {
        break missingId;
      }

      id = R.id.meter_license_label;
      TextView meterLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (meterLicenseLabel == null) {
        break missingId;
      }

      id = R.id.month_year_picker_license;
      TextView monthYearPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (monthYearPickerLicense == null) {
        break missingId;
      }

      id = R.id.month_year_picker_license_label;
      TextView monthYearPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthYearPickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.my_license;
      TextView myLicense = ViewBindings.findChildViewById(rootView, id);
      if (myLicense == null) {
        break missingId;
      }

      id = R.id.my_license_label;
      TextView myLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (myLicenseLabel == null) {
        break missingId;
      }

      // Required like every other view, so a layout without this second label fails binding even
      // when myLicenseLabel is present.
      id = R.id.my_license_label_second;
      TextView myLicenseLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (myLicenseLabelSecond == null) {
        break missingId;
      }

      id = R.id.ok_license;
      Button okLicense = ViewBindings.findChildViewById(rootView, id);
      if (okLicense == null) {
        break missingId;
      }

      id = R.id.pdf_label_license;
      TextView pdfLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (pdfLabelLicense == null) {
        break missingId;
      }

      id = R.id.pdf_license;
      TextView pdfLicense = ViewBindings.findChildViewById(rootView, id);
      if (pdfLicense == null) {
        break missingId;
      }

      id = R.id.picker_license;
      TextView pickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (pickerLicense == null) {
        break missingId;
      }

      id = R.id.picker_license_label;
      TextView pickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.splash_license;
      TextView splashLicense = ViewBindings.findChildViewById(rootView, id);
      if (splashLicense == null) {
        break missingId;
      }

      id = R.id.splash_license_label;
      TextView splashLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (splashLicenseLabel == null) {
        break missingId;
      }

      id = R.id.xml_label_license;
      TextView xmlLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (xmlLabelLicense == null) {
        break missingId;
      }

      id = R.id.xml_license;
      TextView xmlLicense = ViewBindings.findChildViewById(rootView, id);
      if (xmlLicense == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root of the wrong type. A RelativeLayout check fails only once every child has been found.
      return new PopupLicenseBinding((RelativeLayout) rootView, backArrow, colorPickerLicense,
          colorPickerLicenseLabel, csvLabelLicense, csvLicense, googleLicense, googleLicenseLabel,
          graphLicense, graphLicenseLabel, iconPickerLicense, iconPickerLicenseLabel,
          layoutOkLicense, licenseScrollview, licenseTitle, licenseTitleLayout, loaderLicense,
          loaderLicenseLabel, meterLicense, meterLicenseLabel, monthYearPickerLicense,
          monthYearPickerLicenseLabel, myLicense, myLicenseLabel, myLicenseLabelSecond, okLicense,
          pdfLabelLicense, pdfLicense, pickerLicense, pickerLicenseLabel, splashLicense,
          splashLicenseLabel, xmlLabelLicense, xmlLicense);
    }
    // getResourceName renders the integer ID as package:type/entry, such as
    // vopo.easyhomeofftake:id/xml_license, for the message. It throws Resources.NotFoundException
    // if those resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
