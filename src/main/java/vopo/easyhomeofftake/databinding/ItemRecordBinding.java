/*
 * Binds the item_record layout, a RelativeLayout root holding text, image and layout views, to
 * typed fields. The inflate overloads inflate the layout and hand the root to bind, which looks up
 * each required child by ID in a fixed order and builds the binding only when all of them are
 * found. The first lookup that comes back null ends the search, and its ID is turned into a
 * resource name for the NullPointerException that is thrown. The finished object just holds the
 * views and keeps no other state.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

/**
 * Holds the views of the {@code item_record} layout.
 */
@SuppressWarnings("unused")
public final class ItemRecordBinding implements ViewBinding {
  /**
   * The root wrapped view.
   */
  private final RelativeLayout rootView;

  /**
   * Arguments are positional and many share a type, so this order must match the call in bind
   * exactly; swapping two TextView arguments would still compile and would put each view in the
   * other's field.
   */
  private ItemRecordBinding(RelativeLayout rootView, RelativeLayout averageLayout,
      RelativeLayout averageLayoutTwo, TextView commaDate, TextView date, TextView day,
      TextView group, TextView id, ImageView imageMeasure, ImageView imageMeasureTwo,
      ImageView imagePrice, ImageView imageSumUp, ImageView imageType, TextView noteText,
      TextView numbActual, TextView numbActualAverage, TextView numbActualAverageTwo,
      TextView numbActualTwo, TextView numbDifference, TextView numbDifferenceAverage,
      TextView numbDifferenceAverageTwo, TextView numbDifferenceTwo, TextView numbPrice,
      TextView numbPriceAverage, TextView numbPriceAverageTwo, TextView numbSum,
      TextView numbSumTwo, TextView numbUnit, TextView numbUnitAverage, TextView numbUnitAverageTwo,
      TextView numbUnitTwo, RelativeLayout numberLayout, RelativeLayout numberTwoLayout,
      ImageView photoMini, LinearLayout photoMiniLayout, ImageView photoMiniTwo, TextView priceUnit,
      TextView title, RelativeLayout titleLayout, LinearLayout titleTextLayout,
      RelativeLayout units) {
    // Each field is final and set only here, so a binding keeps pointing at the views it was
    // created with.
    this.rootView = rootView;
    this.averageLayout = averageLayout;
    this.averageLayoutTwo = averageLayoutTwo;
    this.commaDate = commaDate;
    this.date = date;
    this.day = day;
    this.group = group;
    this.id = id;
    this.imageMeasure = imageMeasure;
    this.imageMeasureTwo = imageMeasureTwo;
    this.imagePrice = imagePrice;
    this.imageSumUp = imageSumUp;
    this.imageType = imageType;
    this.noteText = noteText;
    this.numbActual = numbActual;
    this.numbActualAverage = numbActualAverage;
    this.numbActualAverageTwo = numbActualAverageTwo;
    this.numbActualTwo = numbActualTwo;
    this.numbDifference = numbDifference;
    this.numbDifferenceAverage = numbDifferenceAverage;
    this.numbDifferenceAverageTwo = numbDifferenceAverageTwo;
    this.numbDifferenceTwo = numbDifferenceTwo;
    this.numbPrice = numbPrice;
    this.numbPriceAverage = numbPriceAverage;
    this.numbPriceAverageTwo = numbPriceAverageTwo;
    this.numbSum = numbSum;
    this.numbSumTwo = numbSumTwo;
    this.numbUnit = numbUnit;
    this.numbUnitAverage = numbUnitAverage;
    this.numbUnitAverageTwo = numbUnitAverageTwo;
    this.numbUnitTwo = numbUnitTwo;
    this.numberLayout = numberLayout;
    this.numberTwoLayout = numberTwoLayout;
    this.photoMini = photoMini;
    this.photoMiniLayout = photoMiniLayout;
    this.photoMiniTwo = photoMiniTwo;
    this.priceUnit = priceUnit;
    this.title = title;
    this.titleLayout = titleLayout;
    this.titleTextLayout = titleTextLayout;
    this.units = units;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters for the root, and the
   * root is not attached anywhere.
   */
  public static ItemRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to addView rather than to the inflater so that bind always receives the
   * inflated root; with attachToRoot set, the inflater would return the parent instead.
   */
  public static ItemRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent is still passed so the inflater can create layout parameters that match it.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Runs the checked lookups on the freshly inflated root, so a layout lacking any required ID
    // fails at inflation time.
    return bind(root);
  }

  /**
   * The root is cast to RelativeLayout only in the final constructor call, so a root of another
   * type fails with ClassCastException only after all 40 children have been found.
   */
  public static ItemRecordBinding bind(View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: break jumps past the return to the
    // error code below, and id still holds the ID that failed.
    missingId: {
      id = R.id.average_layout;
      // The generic lookup takes its type from this variable, so a view that has this ID but a
      // different class fails with ClassCastException instead of returning null.
      RelativeLayout averageLayout = ViewBindings.findChildViewById(rootView, id);
      if (averageLayout == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the resource names, so when several views are
      // missing only the first in that order is reported; for example, if both date and title are
      // absent, the message names date.
      id = R.id.average_layout_two;
      RelativeLayout averageLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (averageLayoutTwo == null) {
        break missingId;
      }

      id = R.id.comma_date;
      TextView commaDate = ViewBindings.findChildViewById(rootView, id);
      if (commaDate == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.group;
      TextView group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // The int id now takes the ID of the view named id, and the view itself goes into id_
      // because the name id is already used by the int; it ends up in the field id.
      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      // The image views are required like the text views, so a root lacking any one of them fails
      // the whole bind.
      id = R.id.image_measure;
      ImageView imageMeasure = ViewBindings.findChildViewById(rootView, id);
      if (imageMeasure == null) {
        break missingId;
      }

      id = R.id.image_measure_two;
      ImageView imageMeasureTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageMeasureTwo == null) {
        break missingId;
      }

      id = R.id.image_price;
      ImageView imagePrice = ViewBindings.findChildViewById(rootView, id);
      if (imagePrice == null) {
        break missingId;
      }

      id = R.id.image_sum_up;
      ImageView imageSumUp = ViewBindings.findChildViewById(rootView, id);
      if (imageSumUp == null) {
        break missingId;
      }

      id = R.id.image_type;
      ImageView imageType = ViewBindings.findChildViewById(rootView, id);
      if (imageType == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // The numb_ views come in plain, _average, _average_two and _two forms; each has its own
      // required ID, and none stands in for another when absent.
      id = R.id.numb_actual;
      TextView numbActual = ViewBindings.findChildViewById(rootView, id);
      if (numbActual == null) {
        break missingId;
      }

      id = R.id.numb_actual_average;
      TextView numbActualAverage = ViewBindings.findChildViewById(rootView, id);
      if (numbActualAverage == null) {
        break missingId;
      }

      id = R.id.numb_actual_average_two;
      TextView numbActualAverageTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbActualAverageTwo == null) {
        break missingId;
      }

      id = R.id.numb_actual_two;
      TextView numbActualTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbActualTwo == null) {
        break missingId;
      }

      id = R.id.numb_difference;
      TextView numbDifference = ViewBindings.findChildViewById(rootView, id);
      if (numbDifference == null) {
        break missingId;
      }

      id = R.id.numb_difference_average;
      TextView numbDifferenceAverage = ViewBindings.findChildViewById(rootView, id);
      if (numbDifferenceAverage == null) {
        break missingId;
      }

      id = R.id.numb_difference_average_two;
      TextView numbDifferenceAverageTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbDifferenceAverageTwo == null) {
        break missingId;
      }

      id = R.id.numb_difference_two;
      TextView numbDifferenceTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbDifferenceTwo == null) {
        break missingId;
      }

      id = R.id.numb_price;
      TextView numbPrice = ViewBindings.findChildViewById(rootView, id);
      if (numbPrice == null) {
        break missingId;
      }

      id = R.id.numb_price_average;
      TextView numbPriceAverage = ViewBindings.findChildViewById(rootView, id);
      if (numbPriceAverage == null) {
        break missingId;
      }

      id = R.id.numb_price_average_two;
      TextView numbPriceAverageTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbPriceAverageTwo == null) {
        break missingId;
      }

      id = R.id.numb_sum;
      TextView numbSum = ViewBindings.findChildViewById(rootView, id);
      if (numbSum == null) {
        break missingId;
      }

      id = R.id.numb_sum_two;
      TextView numbSumTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbSumTwo == null) {
        break missingId;
      }

      id = R.id.numb_unit;
      TextView numbUnit = ViewBindings.findChildViewById(rootView, id);
      if (numbUnit == null) {
        break missingId;
      }

      id = R.id.numb_unit_average;
      TextView numbUnitAverage = ViewBindings.findChildViewById(rootView, id);
      if (numbUnitAverage == null) {
        break missingId;
      }

      id = R.id.numb_unit_average_two;
      TextView numbUnitAverageTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbUnitAverageTwo == null) {
        break missingId;
      }

      id = R.id.numb_unit_two;
      TextView numbUnitTwo = ViewBindings.findChildViewById(rootView, id);
      if (numbUnitTwo == null) {
        break missingId;
      }

      // Layout containers are checked like any other view, so a root missing a container fails
      // even if its text views are present.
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

      id = R.id.photo_mini;
      ImageView photoMini = ViewBindings.findChildViewById(rootView, id);
      if (photoMini == null) {
        break missingId;
      }

      // photo_mini_layout is a LinearLayout while the photo views around it are ImageViews; the
      // declared type of each local must match the class in the layout for the cast to pass.
      id = R.id.photo_mini_layout;
      LinearLayout photoMiniLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoMiniLayout == null) {
        break missingId;
      }

      id = R.id.photo_mini_two;
      ImageView photoMiniTwo = ViewBindings.findChildViewById(rootView, id);
      if (photoMiniTwo == null) {
        break missingId;
      }

      id = R.id.price_unit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // title_layout and title_text_layout are different classes (RelativeLayout and
      // LinearLayout), and each local's type must match its view.
      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text_layout;
      LinearLayout titleTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTextLayout == null) {
        break missingId;
      }

      // units is the last lookup, so reaching the return below means every child was non-null.
      id = R.id.units;
      RelativeLayout units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      // The only path that returns a binding; the root is cast to RelativeLayout here and id_
      // fills the id parameter.
      return new ItemRecordBinding((RelativeLayout) rootView, averageLayout, averageLayoutTwo,
          commaDate, date, day, group, id_, imageMeasure, imageMeasureTwo, imagePrice, imageSumUp,
          imageType, noteText, numbActual, numbActualAverage, numbActualAverageTwo, numbActualTwo,
          numbDifference, numbDifferenceAverage, numbDifferenceAverageTwo, numbDifferenceTwo,
          numbPrice, numbPriceAverage, numbPriceAverageTwo, numbSum, numbSumTwo, numbUnit,
          numbUnitAverage, numbUnitAverageTwo, numbUnitTwo, numberLayout, numberTwoLayout,
          photoMini, photoMiniLayout, photoMiniTwo, priceUnit, title, titleLayout,
          titleTextLayout, units);
    }
    // Reached only through a break, with id holding the failed ID; getResourceName turns it into a
    // name of the form package:id/entry, such as one ending in id/date when the date view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException that carries that name, and only the first
    // missing view is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The {@code average_layout} view.
   */
  public final RelativeLayout averageLayout;

  /**
   * The {@code average_layout_two} view.
   */
  public final RelativeLayout averageLayoutTwo;

  /**
   * The {@code comma_date} view.
   */
  public final TextView commaDate;

  /**
   * The {@code date} view.
   */
  public final TextView date;

  /**
   * The {@code day} view.
   */
  public final TextView day;

  /**
   * The {@code group} view.
   */
  public final TextView group;

  /**
   * The {@code id} view.
   */
  public final TextView id;

  /**
   * The {@code image_measure} view.
   */
  public final ImageView imageMeasure;

  /**
   * The {@code image_measure_two} view.
   */
  public final ImageView imageMeasureTwo;

  /**
   * The {@code image_price} view.
   */
  public final ImageView imagePrice;

  /**
   * The {@code image_sum_up} view.
   */
  public final ImageView imageSumUp;

  /**
   * The {@code image_type} view.
   */
  public final ImageView imageType;

  /**
   * The {@code note_text} view.
   */
  public final TextView noteText;

  /**
   * The {@code numb_actual} view.
   */
  public final TextView numbActual;

  /**
   * The {@code numb_actual_average} view.
   */
  public final TextView numbActualAverage;

  /**
   * The {@code numb_actual_average_two} view.
   */
  public final TextView numbActualAverageTwo;

  /**
   * The {@code numb_actual_two} view.
   */
  public final TextView numbActualTwo;

  /**
   * The {@code numb_difference} view.
   */
  public final TextView numbDifference;

  /**
   * The {@code numb_difference_average} view.
   */
  public final TextView numbDifferenceAverage;

  /**
   * The {@code numb_difference_average_two} view.
   */
  public final TextView numbDifferenceAverageTwo;

  /**
   * The {@code numb_difference_two} view.
   */
  public final TextView numbDifferenceTwo;

  /**
   * The {@code numb_price} view.
   */
  public final TextView numbPrice;

  /**
   * The {@code numb_price_average} view.
   */
  public final TextView numbPriceAverage;

  /**
   * The {@code numb_price_average_two} view.
   */
  public final TextView numbPriceAverageTwo;

  /**
   * The {@code numb_sum} view.
   */
  public final TextView numbSum;

  /**
   * The {@code numb_sum_two} view.
   */
  public final TextView numbSumTwo;

  /**
   * The {@code numb_unit} view.
   */
  public final TextView numbUnit;

  /**
   * The {@code numb_unit_average} view.
   */
  public final TextView numbUnitAverage;

  /**
   * The {@code numb_unit_average_two} view.
   */
  public final TextView numbUnitAverageTwo;

  /**
   * The {@code numb_unit_two} view.
   */
  public final TextView numbUnitTwo;

  /**
   * The {@code number_layout} view.
   */
  public final RelativeLayout numberLayout;

  /**
   * The {@code number_two_layout} view.
   */
  public final RelativeLayout numberTwoLayout;

  /**
   * The {@code photo_mini} view.
   */
  public final ImageView photoMini;

  /**
   * The {@code photo_mini_layout} view.
   */
  public final LinearLayout photoMiniLayout;

  /**
   * The {@code photo_mini_two} view.
   */
  public final ImageView photoMiniTwo;

  /**
   * The {@code price_unit} view.
   */
  public final TextView priceUnit;

  /**
   * The {@code title} view.
   */
  public final TextView title;

  /**
   * The {@code title_layout} view.
   */
  public final RelativeLayout titleLayout;

  /**
   * The {@code title_text_layout} view.
   */
  public final LinearLayout titleTextLayout;

  /**
   * The {@code units} view.
   */
  public final RelativeLayout units;
}
