/*
 * Builds a typed holder for the views of the popup_record layout, whose root is a ScrollView.
 * Callers either inflate the layout with one of the inflate methods or pass an already inflated
 * root to bind; both paths end in bind, which finds each required child by id and hands every view
 * to the private constructor. If any required child is absent, bind throws a NullPointerException
 * naming that id, so a binding object exists only when every field is non-null. The object holds
 * only references and runs no logic, so it is used from whatever thread owns the views.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

/**
 * Every public field is final and set once in the constructor, so a binding always points at the
 * single view tree it was built from; re-inflating the layout needs a new binding.
 */
public final class PopupRecordBinding implements ViewBinding {
  /**
   * Backing field for getRoot; it holds the same object that bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addRecord;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageButton btnSelectPhoto;

  @NonNull
  public final ImageButton btnSelectPhotoTwo;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageButton favoriteNoteButton;

  @NonNull
  public final TextView independentPriceCurrencyText;

  @NonNull
  public final EditText independentPriceEdittext;

  @NonNull
  public final RelativeLayout independentPriceLayout;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageTwo;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final LinearLayout locationsLayout;

  @NonNull
  public final ImageView meterImage;

  @NonNull
  public final TextView meterLabel;

  @NonNull
  public final RadioButton meterNo;

  @NonNull
  public final LinearLayout meterNumberLayout;

  @NonNull
  public final TextView meterText;

  @NonNull
  public final RadioButton meterYes;

  @NonNull
  public final Spinner metersSpinner;

  @NonNull
  public final TextView monthDeposit;

  @NonNull
  public final TextView monthDepositUnit;

  @NonNull
  public final TextView monthFee;

  @NonNull
  public final TextView monthFeeUnit;

  @NonNull
  public final AutoCompleteTextView noteEdittext;

  @NonNull
  public final RelativeLayout noteLayout;

  @NonNull
  public final EditText numberEdittext;

  @NonNull
  public final EditText numberEdittextTwo;

  @NonNull
  public final RelativeLayout numberLayout;

  @NonNull
  public final RelativeLayout numberTwoLayout;

  @NonNull
  public final RadioGroup radioMeter;

  /**
   * This is the root view itself, not a child found by id, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ScrollView recordPopupScrollview;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final Spinner spinnerLocations;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView unitTextTwo;

  /**
   * Private, so bind is the only way to create an instance. It stores each argument without checks
   * because bind has already rejected nulls. When a view is added to or removed from the layout,
   * the field, this parameter list and the call at the end of bind must all change together, in
   * the same order.
   */
  private PopupRecordBinding(@NonNull ScrollView rootView, @NonNull Button addRecord,
      @NonNull ImageView backArrow, @NonNull Button btnAdd, @NonNull Button btnDelete,
      @NonNull ImageButton btnSelectPhoto, @NonNull ImageButton btnSelectPhotoTwo,
      @NonNull Button btnUpdate, @NonNull LinearLayout buttons, @NonNull Button dateButton,
      @NonNull TextView dateLabel, @NonNull ImageButton favoriteNoteButton,
      @NonNull TextView independentPriceCurrencyText, @NonNull EditText independentPriceEdittext,
      @NonNull RelativeLayout independentPriceLayout, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageTwo, @NonNull ImageView locationImage,
      @NonNull LinearLayout locationsLayout, @NonNull ImageView meterImage,
      @NonNull TextView meterLabel, @NonNull RadioButton meterNo,
      @NonNull LinearLayout meterNumberLayout, @NonNull TextView meterText,
      @NonNull RadioButton meterYes, @NonNull Spinner metersSpinner, @NonNull TextView monthDeposit,
      @NonNull TextView monthDepositUnit, @NonNull TextView monthFee, @NonNull TextView monthFeeUnit,
      @NonNull AutoCompleteTextView noteEdittext, @NonNull RelativeLayout noteLayout,
      @NonNull EditText numberEdittext, @NonNull EditText numberEdittextTwo,
      @NonNull RelativeLayout numberLayout, @NonNull RelativeLayout numberTwoLayout,
      @NonNull RadioGroup radioMeter, @NonNull ScrollView recordPopupScrollview,
      @NonNull TextView recordTitle, @NonNull Spinner spinnerLocations,
      @NonNull TextView unitText, @NonNull TextView unitTextTwo) {
    this.rootView = rootView;
    this.addRecord = addRecord;
    this.backArrow = backArrow;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnSelectPhoto = btnSelectPhoto;
    this.btnSelectPhotoTwo = btnSelectPhotoTwo;
    this.btnUpdate = btnUpdate;
    this.buttons = buttons;
    this.dateButton = dateButton;
    this.dateLabel = dateLabel;
    this.favoriteNoteButton = favoriteNoteButton;
    this.independentPriceCurrencyText = independentPriceCurrencyText;
    this.independentPriceEdittext = independentPriceEdittext;
    this.independentPriceLayout = independentPriceLayout;
    this.ivImage = ivImage;
    this.ivImageTwo = ivImageTwo;
    this.locationImage = locationImage;
    this.locationsLayout = locationsLayout;
    this.meterImage = meterImage;
    this.meterLabel = meterLabel;
    this.meterNo = meterNo;
    this.meterNumberLayout = meterNumberLayout;
    this.meterText = meterText;
    this.meterYes = meterYes;
    this.metersSpinner = metersSpinner;
    this.monthDeposit = monthDeposit;
    this.monthDepositUnit = monthDepositUnit;
    this.monthFee = monthFee;
    this.monthFeeUnit = monthFeeUnit;
    this.noteEdittext = noteEdittext;
    this.noteLayout = noteLayout;
    this.numberEdittext = numberEdittext;
    this.numberEdittextTwo = numberEdittextTwo;
    this.numberLayout = numberLayout;
    this.numberTwoLayout = numberTwoLayout;
    this.radioMeter = radioMeter;
    this.recordPopupScrollview = recordPopupScrollview;
    this.recordTitle = recordTitle;
    this.spinnerLocations = spinnerLocations;
    this.unitText = unitText;
    this.unitTextTwo = unitTextTwo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that LayoutInflater builds layout parameters that match that parent,
    // but attaching is left false here and done below, so the root is added exactly once in either
    // case.
    View root = inflater.inflate(R.layout.popup_record, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so the views are looked up in the same tree whether or not it
    // has been added to the parent.
    return bind(root);
  }

  @NonNull
  public static PopupRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps with break to the code after this block, skipping all later lookups;
    // a successful run leaves through the return inside the block and never reaches the throw.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that was
      // not found; the error message depends on this ordering.
      id = R.id.add_record;
      // findChildViewById searches the root's descendants rather than the root itself, and the
      // result is typed by the local variable, so a view whose id matches but whose class does not
      // fails with a cast error here instead of returning null.
      Button addRecord = ViewBindings.findChildViewById(rootView, id);
      if (addRecord == null) {
        break missingId;
      }

      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSelectPhoto;
      ImageButton btnSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPhoto == null) {
        break missingId;
      }

      id = R.id.btnSelectPhotoTwo;
      ImageButton btnSelectPhotoTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPhotoTwo == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.date_button;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.favorite_note_button;
      ImageButton favoriteNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteNoteButton == null) {
        break missingId;
      }

      id = R.id.independent_price_currency_text;
      TextView independentPriceCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (independentPriceCurrencyText == null) {
        break missingId;
      }

      id = R.id.independent_price_edittext;
      EditText independentPriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (independentPriceEdittext == null) {
        break missingId;
      }

      id = R.id.independent_price_layout;
      RelativeLayout independentPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (independentPriceLayout == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageTwo;
      ImageView ivImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivImageTwo == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locations_layout;
      LinearLayout locationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationsLayout == null) {
        break missingId;
      }

      id = R.id.meter_image;
      ImageView meterImage = ViewBindings.findChildViewById(rootView, id);
      if (meterImage == null) {
        break missingId;
      }

      id = R.id.meter_label;
      TextView meterLabel = ViewBindings.findChildViewById(rootView, id);
      if (meterLabel == null) {
        break missingId;
      }

      id = R.id.meter_no;
      RadioButton meterNo = ViewBindings.findChildViewById(rootView, id);
      if (meterNo == null) {
        break missingId;
      }

      id = R.id.meter_number_layout;
      LinearLayout meterNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (meterNumberLayout == null) {
        break missingId;
      }

      id = R.id.meter_text;
      TextView meterText = ViewBindings.findChildViewById(rootView, id);
      if (meterText == null) {
        break missingId;
      }

      id = R.id.meter_yes;
      RadioButton meterYes = ViewBindings.findChildViewById(rootView, id);
      if (meterYes == null) {
        break missingId;
      }

      id = R.id.meters_spinner;
      Spinner metersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (metersSpinner == null) {
        break missingId;
      }

      id = R.id.month_deposit;
      TextView monthDeposit = ViewBindings.findChildViewById(rootView, id);
      if (monthDeposit == null) {
        break missingId;
      }

      id = R.id.month_deposit_unit;
      TextView monthDepositUnit = ViewBindings.findChildViewById(rootView, id);
      if (monthDepositUnit == null) {
        break missingId;
      }

      id = R.id.month_fee;
      TextView monthFee = ViewBindings.findChildViewById(rootView, id);
      if (monthFee == null) {
        break missingId;
      }

      id = R.id.month_fee_unit;
      TextView monthFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (monthFeeUnit == null) {
        break missingId;
      }

      id = R.id.note_edittext;
      AutoCompleteTextView noteEdittext = ViewBindings.findChildViewById(rootView, id);
      if (noteEdittext == null) {
        break missingId;
      }

      id = R.id.note_layout;
      RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.number_edittext;
      EditText numberEdittext = ViewBindings.findChildViewById(rootView, id);
      if (numberEdittext == null) {
        break missingId;
      }

      id = R.id.number_edittext_two;
      EditText numberEdittextTwo = ViewBindings.findChildViewById(rootView, id);
      if (numberEdittextTwo == null) {
        break missingId;
      }

      id = R.id.number_layout;
      RelativeLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.number_two_layout;
      RelativeLayout numberTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberTwoLayout == null) {
        break missingId;
      }

      id = R.id.radioMeter;
      RadioGroup radioMeter = ViewBindings.findChildViewById(rootView, id);
      if (radioMeter == null) {
        break missingId;
      }

      // The root's own id is not searched among the children; the root is simply cast, which is
      // why no null check follows.
      ScrollView recordPopupScrollview = (ScrollView) rootView;

      id = R.id.record_title;
      TextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.spinner_locations;
      Spinner spinnerLocations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLocations == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.unit_text_two;
      TextView unitTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (unitTextTwo == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is passed twice, once as
      // rootView and once as recordPopupScrollview.
      return new PopupRecordBinding((ScrollView) rootView, addRecord, backArrow, btnAdd, btnDelete,
          btnSelectPhoto, btnSelectPhotoTwo, btnUpdate, buttons, dateButton, dateLabel,
          favoriteNoteButton, independentPriceCurrencyText, independentPriceEdittext,
          independentPriceLayout, ivImage, ivImageTwo, locationImage, locationsLayout, meterImage,
          meterLabel, meterNo, meterNumberLayout, meterText, meterYes, metersSpinner, monthDeposit,
          monthDepositUnit, monthFee, monthFeeUnit, noteEdittext, noteLayout, numberEdittext,
          numberEdittextTwo, numberLayout, numberTwoLayout, radioMeter, recordPopupScrollview,
          recordTitle, spinnerLocations, unitText, unitTextTwo);
    }
    // For example, if add_record, back_arrow and btn_add are found but btn_delete is not, id still
    // holds R.id.btn_delete here. getResourceName turns it into the full "package:type/name" form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the exception type used for a missing required view; it is raised on
    // the first absent id only, so a layout missing several views reports them one at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
