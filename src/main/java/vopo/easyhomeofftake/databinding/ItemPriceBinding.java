/*
 * Binds the item_price layout's views to typed fields, so a caller can fill one price row without
 * id lookups. inflate builds the view tree and passes its root to bind. bind resolves 41 child
 * views in a fixed order and calls the private constructor only after all of them are found;
 * otherwise it throws, naming the first missing id. Unlike the location and meter bindings, no
 * field aliases the root: the RelativeLayout root is reachable only through getRoot, while
 * pricesLayout is a separate RelativeLayout found among its descendants.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ItemPriceBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the passed view to RelativeLayout, so the
   * item_price root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Keeps the capitalised id PriceId unchanged, so this field does not follow the lowerCamel
   * naming of the others.
   */
  @NonNull
  public final TextView PriceId;

  @NonNull
  public final TextView meterComma;

  /**
   * meterLocation, meterName and meterNameLayout use the same resource ids that ItemMeterBinding
   * looks up; each binding reads only the views below its own root.
   */
  @NonNull
  public final TextView meterLocation;

  @NonNull
  public final TextView meterName;

  @NonNull
  public final LinearLayout meterNameLayout;

  @NonNull
  public final TextView priceCommaDate;

  /**
   * The conversion group has a container plus separate label and value columns; all three are
   * required, so a layout that drops any one of them makes bind throw.
   */
  @NonNull
  public final LinearLayout priceConversionLayout;

  @NonNull
  public final LinearLayout priceConversionLayoutLabels;

  @NonNull
  public final LinearLayout priceConversionLayoutValues;

  @NonNull
  public final TextView priceDate;

  @NonNull
  public final TextView priceDateFrom;

  @NonNull
  public final TextView priceDay;

  @NonNull
  public final LinearLayout priceDepositLayout;

  /**
   * The only ImageView in this binding; every other field is a TextView, LinearLayout or
   * RelativeLayout.
   */
  @NonNull
  public final ImageView priceImage;

  @NonNull
  public final LinearLayout priceImageLayout;

  @NonNull
  public final LinearLayout priceMonthLayout;

  @NonNull
  public final LinearLayout priceOneLayout;

  @NonNull
  public final LinearLayout priceTwoLayout;

  /**
   * A RelativeLayout found below the root and distinct from rootView, so changing one does not
   * affect the other.
   */
  @NonNull
  public final RelativeLayout pricesLayout;

  @NonNull
  public final LinearLayout pricesTextLayout;

  /**
   * The row fields come in groups that share a suffix: a value, a Colon and a Label for the price,
   * Two, Month, Deposit and Conversion rows, plus a Unit view for price, Two, Month and Deposit
   * and an old and a new unit for the conversion row.
   */
  @NonNull
  public final TextView rowConversionNewUnit;

  @NonNull
  public final TextView rowConversionOldUnit;

  @NonNull
  public final TextView rowPrice;

  @NonNull
  public final TextView rowPriceColon;

  @NonNull
  public final TextView rowPriceConversion;

  @NonNull
  public final TextView rowPriceConversionColon;

  @NonNull
  public final TextView rowPriceConversionLabel;

  @NonNull
  public final TextView rowPriceDeposit;

  @NonNull
  public final TextView rowPriceDepositColon;

  @NonNull
  public final TextView rowPriceDepositLabel;

  @NonNull
  public final TextView rowPriceLabel;

  @NonNull
  public final TextView rowPriceMonth;

  @NonNull
  public final TextView rowPriceMonthColon;

  @NonNull
  public final TextView rowPriceMonthLabel;

  @NonNull
  public final TextView rowPriceTwo;

  @NonNull
  public final TextView rowPriceTwoColon;

  @NonNull
  public final TextView rowPriceTwoLabel;

  @NonNull
  public final TextView rowUnit;

  @NonNull
  public final TextView rowUnitDeposit;

  @NonNull
  public final TextView rowUnitMonth;

  @NonNull
  public final TextView rowUnitTwo;

  /**
   * Private, so instances come only from bind after every view has been checked; the argument
   * order must match the field assignments exactly, because most parameters share the TextView
   * type and a swapped pair would still compile.
   */
  private ItemPriceBinding(@NonNull RelativeLayout rootView, @NonNull TextView PriceId,
      @NonNull TextView meterComma, @NonNull TextView meterLocation, @NonNull TextView meterName,
      @NonNull LinearLayout meterNameLayout, @NonNull TextView priceCommaDate,
      @NonNull LinearLayout priceConversionLayout, @NonNull LinearLayout priceConversionLayoutLabels,
      @NonNull LinearLayout priceConversionLayoutValues, @NonNull TextView priceDate,
      @NonNull TextView priceDateFrom, @NonNull TextView priceDay,
      @NonNull LinearLayout priceDepositLayout, @NonNull ImageView priceImage,
      @NonNull LinearLayout priceImageLayout, @NonNull LinearLayout priceMonthLayout,
      @NonNull LinearLayout priceOneLayout, @NonNull LinearLayout priceTwoLayout,
      @NonNull RelativeLayout pricesLayout, @NonNull LinearLayout pricesTextLayout,
      @NonNull TextView rowConversionNewUnit, @NonNull TextView rowConversionOldUnit,
      @NonNull TextView rowPrice, @NonNull TextView rowPriceColon,
      @NonNull TextView rowPriceConversion, @NonNull TextView rowPriceConversionColon,
      @NonNull TextView rowPriceConversionLabel, @NonNull TextView rowPriceDeposit,
      @NonNull TextView rowPriceDepositColon, @NonNull TextView rowPriceDepositLabel,
      @NonNull TextView rowPriceLabel, @NonNull TextView rowPriceMonth,
      @NonNull TextView rowPriceMonthColon, @NonNull TextView rowPriceMonthLabel,
      @NonNull TextView rowPriceTwo, @NonNull TextView rowPriceTwoColon,
      @NonNull TextView rowPriceTwoLabel, @NonNull TextView rowUnit, @NonNull TextView rowUnitDeposit,
      @NonNull TextView rowUnitMonth, @NonNull TextView rowUnitTwo) {
    this.rootView = rootView;
    this.PriceId = PriceId;
    this.meterComma = meterComma;
    this.meterLocation = meterLocation;
    this.meterName = meterName;
    this.meterNameLayout = meterNameLayout;
    this.priceCommaDate = priceCommaDate;
    this.priceConversionLayout = priceConversionLayout;
    this.priceConversionLayoutLabels = priceConversionLayoutLabels;
    this.priceConversionLayoutValues = priceConversionLayoutValues;
    this.priceDate = priceDate;
    this.priceDateFrom = priceDateFrom;
    this.priceDay = priceDay;
    this.priceDepositLayout = priceDepositLayout;
    this.priceImage = priceImage;
    this.priceImageLayout = priceImageLayout;
    this.priceMonthLayout = priceMonthLayout;
    this.priceOneLayout = priceOneLayout;
    this.priceTwoLayout = priceTwoLayout;
    this.pricesLayout = pricesLayout;
    this.pricesTextLayout = pricesTextLayout;
    this.rowConversionNewUnit = rowConversionNewUnit;
    this.rowConversionOldUnit = rowConversionOldUnit;
    this.rowPrice = rowPrice;
    this.rowPriceColon = rowPriceColon;
    this.rowPriceConversion = rowPriceConversion;
    this.rowPriceConversionColon = rowPriceConversionColon;
    this.rowPriceConversionLabel = rowPriceConversionLabel;
    this.rowPriceDeposit = rowPriceDeposit;
    this.rowPriceDepositColon = rowPriceDepositColon;
    this.rowPriceDepositLabel = rowPriceDepositLabel;
    this.rowPriceLabel = rowPriceLabel;
    this.rowPriceMonth = rowPriceMonth;
    this.rowPriceMonthColon = rowPriceMonthColon;
    this.rowPriceMonthLabel = rowPriceMonthLabel;
    this.rowPriceTwo = rowPriceTwo;
    this.rowPriceTwoColon = rowPriceTwoColon;
    this.rowPriceTwoLabel = rowPriceTwoLabel;
    this.rowUnit = rowUnit;
    this.rowUnitDeposit = rowUnitDeposit;
    this.rowUnitMonth = rowUnitMonth;
    this.rowUnitTwo = rowUnitTwo;
  }

  /**
   * Returns rootView typed as RelativeLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: no container layout params are applied and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the item root; adding it by hand afterwards means
    // bind receives that root whether or not it is attached. When attachToParent is true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path below and skips the constructor. Because id
    // is assigned before each search, it holds the id of the view that failed.
    missingId: {
      // Lookups follow the ids sorted by name with capitals first, so PriceId comes before
      // meter_comma; if both meter_name and rowUnit are missing, only meter_name is reported.
      id = R.id.PriceId;
      TextView PriceId = ViewBindings.findChildViewById(rootView, id);
      if (PriceId == null) {
        break missingId;
      }

      id = R.id.meter_comma;
      TextView meterComma = ViewBindings.findChildViewById(rootView, id);
      if (meterComma == null) {
        break missingId;
      }

      id = R.id.meter_location;
      TextView meterLocation = ViewBindings.findChildViewById(rootView, id);
      if (meterLocation == null) {
        break missingId;
      }

      id = R.id.meter_name;
      TextView meterName = ViewBindings.findChildViewById(rootView, id);
      if (meterName == null) {
        break missingId;
      }

      id = R.id.meter_name_layout;
      LinearLayout meterNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (meterNameLayout == null) {
        break missingId;
      }

      // The price_* ids sort ahead of prices_* because the underscore sorts before the letter s,
      // so price_two_layout is checked before prices_layout.
      id = R.id.price_comma_date;
      TextView priceCommaDate = ViewBindings.findChildViewById(rootView, id);
      if (priceCommaDate == null) {
        break missingId;
      }

      // The conversion container and both of its columns are checked separately; a layout that
      // keeps the container but loses a column still fails, and names that column.
      id = R.id.price_conversion_layout;
      LinearLayout priceConversionLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceConversionLayout == null) {
        break missingId;
      }

      id = R.id.price_conversion_layout_labels;
      LinearLayout priceConversionLayoutLabels = ViewBindings.findChildViewById(rootView, id);
      if (priceConversionLayoutLabels == null) {
        break missingId;
      }

      id = R.id.price_conversion_layout_values;
      LinearLayout priceConversionLayoutValues = ViewBindings.findChildViewById(rootView, id);
      if (priceConversionLayoutValues == null) {
        break missingId;
      }

      id = R.id.price_date;
      TextView priceDate = ViewBindings.findChildViewById(rootView, id);
      if (priceDate == null) {
        break missingId;
      }

      id = R.id.price_date_from;
      TextView priceDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (priceDateFrom == null) {
        break missingId;
      }

      id = R.id.price_day;
      TextView priceDay = ViewBindings.findChildViewById(rootView, id);
      if (priceDay == null) {
        break missingId;
      }

      id = R.id.price_deposit_layout;
      LinearLayout priceDepositLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceDepositLayout == null) {
        break missingId;
      }

      // findChildViewById's result is cast to the variable's type, so a view of another class
      // under price_image fails with ClassCastException rather than taking the missing-id path.
      id = R.id.price_image;
      ImageView priceImage = ViewBindings.findChildViewById(rootView, id);
      if (priceImage == null) {
        break missingId;
      }

      id = R.id.price_image_layout;
      LinearLayout priceImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceImageLayout == null) {
        break missingId;
      }

      id = R.id.price_month_layout;
      LinearLayout priceMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceMonthLayout == null) {
        break missingId;
      }

      id = R.id.price_one_layout;
      LinearLayout priceOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceOneLayout == null) {
        break missingId;
      }

      id = R.id.price_two_layout;
      LinearLayout priceTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceTwoLayout == null) {
        break missingId;
      }

      // pricesLayout is searched for like any other child, whereas the RelativeLayout fields of
      // the location and meter bindings are the cast root. prices_layout must therefore sit below
      // the root, because the search does not match the root itself.
      id = R.id.prices_layout;
      RelativeLayout pricesLayout = ViewBindings.findChildViewById(rootView, id);
      if (pricesLayout == null) {
        break missingId;
      }

      id = R.id.prices_text_layout;
      LinearLayout pricesTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (pricesTextLayout == null) {
        break missingId;
      }

      // The conversion unit views come before the price rows only because of the sorted order; the
      // field names match these camelCase ids unchanged.
      id = R.id.rowConversionNewUnit;
      TextView rowConversionNewUnit = ViewBindings.findChildViewById(rootView, id);
      if (rowConversionNewUnit == null) {
        break missingId;
      }

      id = R.id.rowConversionOldUnit;
      TextView rowConversionOldUnit = ViewBindings.findChildViewById(rootView, id);
      if (rowConversionOldUnit == null) {
        break missingId;
      }

      id = R.id.rowPrice;
      TextView rowPrice = ViewBindings.findChildViewById(rootView, id);
      if (rowPrice == null) {
        break missingId;
      }

      id = R.id.rowPriceColon;
      TextView rowPriceColon = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceColon == null) {
        break missingId;
      }

      id = R.id.rowPriceConversion;
      TextView rowPriceConversion = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceConversion == null) {
        break missingId;
      }

      id = R.id.rowPriceConversionColon;
      TextView rowPriceConversionColon = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceConversionColon == null) {
        break missingId;
      }

      id = R.id.rowPriceConversionLabel;
      TextView rowPriceConversionLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceConversionLabel == null) {
        break missingId;
      }

      // The Deposit value, colon and label are checked together, before rowPriceLabel, because
      // Deposit sorts ahead of Label.
      id = R.id.rowPriceDeposit;
      TextView rowPriceDeposit = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceDeposit == null) {
        break missingId;
      }

      id = R.id.rowPriceDepositColon;
      TextView rowPriceDepositColon = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceDepositColon == null) {
        break missingId;
      }

      id = R.id.rowPriceDepositLabel;
      TextView rowPriceDepositLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceDepositLabel == null) {
        break missingId;
      }

      id = R.id.rowPriceLabel;
      TextView rowPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceLabel == null) {
        break missingId;
      }

      id = R.id.rowPriceMonth;
      TextView rowPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceMonth == null) {
        break missingId;
      }

      id = R.id.rowPriceMonthColon;
      TextView rowPriceMonthColon = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceMonthColon == null) {
        break missingId;
      }

      id = R.id.rowPriceMonthLabel;
      TextView rowPriceMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceMonthLabel == null) {
        break missingId;
      }

      // The Two row comes after the Month row for the same reason, since Month sorts before Two.
      id = R.id.rowPriceTwo;
      TextView rowPriceTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceTwo == null) {
        break missingId;
      }

      id = R.id.rowPriceTwoColon;
      TextView rowPriceTwoColon = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceTwoColon == null) {
        break missingId;
      }

      id = R.id.rowPriceTwoLabel;
      TextView rowPriceTwoLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowPriceTwoLabel == null) {
        break missingId;
      }

      // The four unit views are checked last; if only one of them is missing, no binding is built
      // and that unit's id is reported.
      id = R.id.rowUnit;
      TextView rowUnit = ViewBindings.findChildViewById(rootView, id);
      if (rowUnit == null) {
        break missingId;
      }

      id = R.id.rowUnitDeposit;
      TextView rowUnitDeposit = ViewBindings.findChildViewById(rootView, id);
      if (rowUnitDeposit == null) {
        break missingId;
      }

      id = R.id.rowUnitMonth;
      TextView rowUnitMonth = ViewBindings.findChildViewById(rootView, id);
      if (rowUnitMonth == null) {
        break missingId;
      }

      id = R.id.rowUnitTwo;
      TextView rowUnitTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowUnitTwo == null) {
        break missingId;
      }

      // All 41 lookups succeeded. The root is cast to RelativeLayout only here, so a root of
      // another type throws ClassCastException even though every child was found.
      return new ItemPriceBinding((RelativeLayout) rootView, PriceId, meterComma, meterLocation,
          meterName, meterNameLayout, priceCommaDate, priceConversionLayout,
          priceConversionLayoutLabels, priceConversionLayoutValues, priceDate, priceDateFrom,
          priceDay, priceDepositLayout, priceImage, priceImageLayout, priceMonthLayout,
          priceOneLayout, priceTwoLayout, pricesLayout, pricesTextLayout, rowConversionNewUnit,
          rowConversionOldUnit, rowPrice, rowPriceColon, rowPriceConversion,
          rowPriceConversionColon, rowPriceConversionLabel, rowPriceDeposit, rowPriceDepositColon,
          rowPriceDepositLabel, rowPriceLabel, rowPriceMonth, rowPriceMonthColon,
          rowPriceMonthLabel, rowPriceTwo, rowPriceTwoColon, rowPriceTwoLabel, rowUnit,
          rowUnitDeposit, rowUnitMonth, rowUnitTwo);
    }
    // Builds the message from the failed id's full resource name; for example, rowUnitTwo, the
    // last lookup, is reported only when all 40 earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
