/*
 * Builds typed references to every view in the popup_price layout so callers reach them as fields
 * rather than through repeated lookups. Callers either inflate the layout through one of the two
 * inflate overloads, or pass an already inflated tree to bind. Both routes end in bind, which
 * looks up each child by resource ID in a fixed order and stops at the first one it cannot find.
 * If every child is found, bind passes all of them to the private constructor. The top ScrollView
 * is cast directly rather than looked up, and it is exposed both through getRoot and as
 * pricePopupScrollview.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Every field is final and assigned once in the constructor, so an instance never changes which
 * views it points to. The only way to get an instance is through bind.
 */
public final class PopupPriceBinding implements ViewBinding {
    /**
     * This is the same object as pricePopupScrollview, because bind passes the cast root in both
     * argument positions.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final Button btnAddPrice;

    @NonNull
    public final Button btnDeletePrice;

    @NonNull
    public final Button btnUpdatePrice;

    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final Button dateButton;

    @NonNull
    public final ImageView locationImage;

    @NonNull
    public final LinearLayout locationsLayout;

    @NonNull
    public final ImageView meterImage;

    @NonNull
    public final TextView meterLabel;

    @NonNull
    public final LinearLayout meterNumberLayout;

    @NonNull
    public final TextView meterText;

    @NonNull
    public final Spinner metersSpinner;

    @NonNull
    public final EditText priceEdittext;

    @NonNull
    public final EditText priceEdittextDeposit;

    @NonNull
    public final EditText priceEdittextMonth;

    @NonNull
    public final EditText priceEdittextTwo;

    /**
     * This view is not found by ID. bind casts the root view itself, so there is no null check for
     * it and it cannot cause the missing-view exception.
     */
    @NonNull
    public final ScrollView pricePopupScrollview;

    @NonNull
    public final TextView priceTitle;

    @NonNull
    public final RelativeLayout pricesLayoutDeposit;

    @NonNull
    public final RelativeLayout pricesLayoutMonth;

    @NonNull
    public final RelativeLayout pricesLayoutOne;

    @NonNull
    public final RelativeLayout pricesLayoutRecount;

    @NonNull
    public final RelativeLayout pricesLayoutTwo;

    /**
     * This is an EditText, while the similarly named recountOldUnitText is a TextView. Changing
     * either widget type in the layout makes the typed lookup in bind fail with a
     * ClassCastException.
     */
    @NonNull
    public final EditText recountCoefficientEdittext;

    @NonNull
    public final TextView recountOldUnitText;

    @NonNull
    public final EditText recountUnitText;

    @NonNull
    public final LinearLayout spinnerLayout;

    @NonNull
    public final Spinner spinnerLocations;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView unitTextDeposit;

    @NonNull
    public final TextView unitTextMonth;

    @NonNull
    public final TextView unitTextTwo;

    private PopupPriceBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
                              @NonNull Button btnAddPrice, @NonNull Button btnDeletePrice,
                              @NonNull Button btnUpdatePrice, @NonNull LinearLayout buttons,
                              @NonNull Button dateButton, @NonNull ImageView locationImage,
                              @NonNull LinearLayout locationsLayout, @NonNull ImageView meterImage,
                              @NonNull TextView meterLabel, @NonNull LinearLayout meterNumberLayout,
                              @NonNull TextView meterText, @NonNull Spinner metersSpinner,
                              @NonNull EditText priceEdittext,
                              @NonNull EditText priceEdittextDeposit,
                              @NonNull EditText priceEdittextMonth,
                              @NonNull EditText priceEdittextTwo,
                              @NonNull ScrollView pricePopupScrollview,
                              @NonNull TextView priceTitle,
                              @NonNull RelativeLayout pricesLayoutDeposit,
                              @NonNull RelativeLayout pricesLayoutMonth,
                              @NonNull RelativeLayout pricesLayoutOne,
                              @NonNull RelativeLayout pricesLayoutRecount,
                              @NonNull RelativeLayout pricesLayoutTwo,
                              @NonNull EditText recountCoefficientEdittext,
                              @NonNull TextView recountOldUnitText,
                              @NonNull EditText recountUnitText,
                              @NonNull LinearLayout spinnerLayout, @NonNull Spinner spinnerLocations,
                              @NonNull TextView unitText, @NonNull TextView unitTextDeposit,
                              @NonNull TextView unitTextMonth, @NonNull TextView unitTextTwo) {
        // Assignment order has no effect here, because nothing reads the fields until construction
        // finishes.
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.btnAddPrice = btnAddPrice;
        this.btnDeletePrice = btnDeletePrice;
        this.btnUpdatePrice = btnUpdatePrice;
        this.buttons = buttons;
        this.dateButton = dateButton;
        this.locationImage = locationImage;
        this.locationsLayout = locationsLayout;
        this.meterImage = meterImage;
        this.meterLabel = meterLabel;
        this.meterNumberLayout = meterNumberLayout;
        this.meterText = meterText;
        this.metersSpinner = metersSpinner;
        this.priceEdittext = priceEdittext;
        this.priceEdittextDeposit = priceEdittextDeposit;
        this.priceEdittextMonth = priceEdittextMonth;
        this.priceEdittextTwo = priceEdittextTwo;
        this.pricePopupScrollview = pricePopupScrollview;
        this.priceTitle = priceTitle;
        this.pricesLayoutDeposit = pricesLayoutDeposit;
        this.pricesLayoutMonth = pricesLayoutMonth;
        this.pricesLayoutOne = pricesLayoutOne;
        this.pricesLayoutRecount = pricesLayoutRecount;
        this.pricesLayoutTwo = pricesLayoutTwo;
        this.recountCoefficientEdittext = recountCoefficientEdittext;
        this.recountOldUnitText = recountOldUnitText;
        this.recountUnitText = recountUnitText;
        this.spinnerLayout = spinnerLayout;
        this.spinnerLocations = spinnerLocations;
        this.unitText = unitText;
        this.unitTextDeposit = unitTextDeposit;
        this.unitTextMonth = unitTextMonth;
        this.unitTextTwo = unitTextTwo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // The return type is narrowed from View to ScrollView, so callers can use ScrollView
        // methods on the root without casting.
        return rootView;
    }

    /**
     * This passes a null parent and no attachment. With no parent, LayoutInflater cannot build
     * LayoutParams for the root, so the layout_width and layout_height set on the root tag are not
     * applied until the view is added somewhere.
     */
    @NonNull
    public static PopupPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, the inflater uses it to build the root's LayoutParams from the
     * layout attributes, even if attachToParent is false.
     */
    @NonNull
    public static PopupPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always passes false to the inflater. With true, LayoutInflater.inflate would return
        // the parent instead of the new root, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.popup_price, parent, false);
        // If attachToParent is true, parent must be non-null, otherwise the addView call throws a
        // NullPointerException.
        if (attachToParent) {
            // The root is attached before bind runs. bind searches only beneath the root it is
            // given, so attaching first does not change which views it finds.
            parent.addView(root);
        }
        // The same missing-view check as a direct bind call applies here, so inflate fails just as
        // bind does when the layout lacks any required ID.
        return bind(root);
    }

    /**
     * The rootView must be a ScrollView, otherwise the cast throws a ClassCastException. It must
     * also contain all 32 child IDs, each with a view class that matches its local variable,
     * because the generic lookup result is cast at each assignment.
     */
    @NonNull
    public static PopupPriceBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its ID, which is reported in the exception below.
        int id;
        // The labeled block is left only by a break, which skips the return and reaches the throw.
        // Before each lookup, id is reassigned, so after a break it holds the ID of the lookup
        // that failed. For example, if back_arrow is found but btn_add_price is not, id equals
        // R.id.btn_add_price at the break, and the message names that resource.
        missingId: {
            // The order of the lookups decides which ID is reported when several are missing,
            // because only the first failure in this order is named.
            id = R.id.back_arrow;
            ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.btn_add_price;
            Button btnAddPrice = ViewBindings.findChildViewById(rootView, id);
            if (btnAddPrice == null) {
                break missingId;
            }

            id = R.id.btn_delete_price;
            Button btnDeletePrice = ViewBindings.findChildViewById(rootView, id);
            if (btnDeletePrice == null) {
                break missingId;
            }

            id = R.id.btn_update_price;
            Button btnUpdatePrice = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdatePrice == null) {
                break missingId;
            }

            // This lookup and the other layout lookups follow the same pattern as the widget
            // lookups, so any missing container is reported by its own ID.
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

            // The two Spinners, meters_spinner here and spinner_locations further down, are found
            // separately. Each one must be present for bind to succeed.
            id = R.id.meters_spinner;
            Spinner metersSpinner = ViewBindings.findChildViewById(rootView, id);
            if (metersSpinner == null) {
                break missingId;
            }

            // The four price EditTexts are looked up one after another. If one is missing, bind
            // stops there and the later price fields are never searched.
            id = R.id.price_edittext;
            EditText priceEdittext = ViewBindings.findChildViewById(rootView, id);
            if (priceEdittext == null) {
                break missingId;
            }

            id = R.id.price_edittext_deposit;
            EditText priceEdittextDeposit = ViewBindings.findChildViewById(rootView, id);
            if (priceEdittextDeposit == null) {
                break missingId;
            }

            id = R.id.price_edittext_month;
            EditText priceEdittextMonth = ViewBindings.findChildViewById(rootView, id);
            if (priceEdittextMonth == null) {
                break missingId;
            }

            id = R.id.price_edittext_two;
            EditText priceEdittextTwo = ViewBindings.findChildViewById(rootView, id);
            if (priceEdittextTwo == null) {
                break missingId;
            }

            // There is no null check, because rootView is non-null by contract. A root of any
            // other class fails at this cast before price_title is looked up.
            ScrollView pricePopupScrollview = (ScrollView) rootView;

            id = R.id.price_title;
            TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
            if (priceTitle == null) {
                break missingId;
            }

            // The prices_layout_* RelativeLayouts are required just like the widgets. A layout
            // variant that drops one of them makes bind throw rather than return a partial
            // binding.
            id = R.id.prices_layout_deposit;
            RelativeLayout pricesLayoutDeposit = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutDeposit == null) {
                break missingId;
            }

            id = R.id.prices_layout_month;
            RelativeLayout pricesLayoutMonth = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutMonth == null) {
                break missingId;
            }

            id = R.id.prices_layout_one;
            RelativeLayout pricesLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutOne == null) {
                break missingId;
            }

            id = R.id.prices_layout_recount;
            RelativeLayout pricesLayoutRecount = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutRecount == null) {
                break missingId;
            }

            id = R.id.prices_layout_two;
            RelativeLayout pricesLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutTwo == null) {
                break missingId;
            }

            id = R.id.recount_coefficient_edittext;
            EditText recountCoefficientEdittext = ViewBindings.findChildViewById(rootView, id);
            if (recountCoefficientEdittext == null) {
                break missingId;
            }

            id = R.id.recount_old_unit_text;
            TextView recountOldUnitText = ViewBindings.findChildViewById(rootView, id);
            if (recountOldUnitText == null) {
                break missingId;
            }

            // Despite its name, recount_unit_text is bound as an EditText. The layout must
            // therefore declare it as an EditText or a subclass of EditText.
            id = R.id.recount_unit_text;
            EditText recountUnitText = ViewBindings.findChildViewById(rootView, id);
            if (recountUnitText == null) {
                break missingId;
            }

            id = R.id.spinner_layout;
            LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLayout == null) {
                break missingId;
            }

            id = R.id.spinner_locations;
            Spinner spinnerLocations = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLocations == null) {
                break missingId;
            }

            // This starts the four unit TextViews, and each one is checked the same way as the
            // earlier lookups.
            id = R.id.unit_text;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.unit_text_deposit;
            TextView unitTextDeposit = ViewBindings.findChildViewById(rootView, id);
            if (unitTextDeposit == null) {
                break missingId;
            }

            id = R.id.unit_text_month;
            TextView unitTextMonth = ViewBindings.findChildViewById(rootView, id);
            if (unitTextMonth == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means every one of the 32
            // children was found.
            id = R.id.unit_text_two;
            TextView unitTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (unitTextTwo == null) {
                break missingId;
            }

            // rootView is cast once for the root field and passed again as pricePopupScrollview
            // through the earlier local. Both fields therefore refer to the same ScrollView.
            return new PopupPriceBinding((ScrollView) rootView, backArrow, btnAddPrice,
                    btnDeletePrice, btnUpdatePrice, buttons, dateButton, locationImage,
                    locationsLayout, meterImage, meterLabel, meterNumberLayout, meterText,
                    metersSpinner, priceEdittext, priceEdittextDeposit, priceEdittextMonth,
                    priceEdittextTwo, pricePopupScrollview, priceTitle, pricesLayoutDeposit,
                    pricesLayoutMonth, pricesLayoutOne, pricesLayoutRecount, pricesLayoutTwo,
                    recountCoefficientEdittext, recountOldUnitText, recountUnitText, spinnerLayout,
                    spinnerLocations, unitText, unitTextDeposit, unitTextMonth, unitTextTwo);
        }
        // Reached only through a break. getResourceName turns the numeric ID held in id into its
        // readable resource name for the message, so the exception names the view rather than a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null. A missing view always ends in this exception, so callers that
        // need a fallback must catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
