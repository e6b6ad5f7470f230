/*
 * Holds typed references to the views of the popup_meter layout, whose root is a ScrollView, so
 * callers can reach them without their own findViewById calls. An instance comes from one of two
 * inflate methods, which inflate R.layout.popup_meter and may add it to a parent, or from bind on
 * a view that is already inflated; both inflate paths end in bind. bind looks up each required
 * child by resource ID in a fixed order and passes them all to the private constructor, which
 * stores them in final fields. If any lookup finds nothing, no instance is made and a
 * NullPointerException naming that ID is thrown. The instance keeps no other state, and getRoot
 * returns the same ScrollView that was bound.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class PopupMeterBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ScrollView. getRoot returns it, and meterPopupScrollview
     * points at the same object, so both names reach one view.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field from here on is set once in the constructor. Apart from
     * meterPopupScrollview, each comes from a lookup in bind that is checked for null, so none is
     * null once an instance exists. Each field name is the camel-case form of the resource ID it
     * was found under, here back_arrow.
     */
    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final Button btnAddMeter;

    @NonNull
    public final Button btnCleanMeter;

    @NonNull
    public final Button btnCleanMeters;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final Button btnDeleteWithRecords;

    @NonNull
    public final Button btnUpdate;

    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final ImageButton categoryImage;

    @NonNull
    public final EditText categoryMeter;

    @NonNull
    public final EditText categoryUnit;

    @NonNull
    public final EditText coefficientEdittext;

    @NonNull
    public final CheckBox conversionRateMeter;

    @NonNull
    public final LinearLayout idMeterLayout;

    @NonNull
    public final CheckBox independentPriceMeter;

    @NonNull
    public final ImageView infoId;

    @NonNull
    public final ImageView locationImage;

    @NonNull
    public final LinearLayout locationsLayout;

    @NonNull
    public final RadioButton meterAdd;

    @NonNull
    public final ImageButton meterBgColor;

    @NonNull
    public final CheckBox meterBgLabel;

    @NonNull
    public final RadioButton meterConcrete;

    @NonNull
    public final ImageButton meterIconColor;

    @NonNull
    public final CheckBox meterIconLabel;

    @NonNull
    public final EditText meterId;

    @NonNull
    public final ImageView meterImage;

    @NonNull
    public final EditText meterName;

    @NonNull
    public final RelativeLayout meterNumberLayout;

    @NonNull
    public final RadioButton meterPlus;

    /**
     * Not found by ID like the other fields. bind assigns it the root view itself, so it is the
     * same object as rootView and the value of getRoot().
     */
    @NonNull
    public final ScrollView meterPopupScrollview;

    @NonNull
    public final RadioButton meterSubtract;

    @NonNull
    public final RadioButton meterTemperature;

    @NonNull
    public final TextView meterTitle;

    @NonNull
    public final RadioButton meterVirtual;

    @NonNull
    public final LinearLayout metersLayout;

    @NonNull
    public final LinearLayout paramsLayout;

    @NonNull
    public final LinearLayout paramsVirtualLayout;

    @NonNull
    public final LinearLayout period;

    @NonNull
    public final TextView periodLabel;

    @NonNull
    public final RelativeLayout pricesLayoutOne;

    /**
     * Found under R.id.radioMeterType, an ID already written in camel case, as is
     * R.id.radioPlusMinus for the next field, unlike the snake_case IDs behind most other fields.
     */
    @NonNull
    public final RadioGroup radioMeterType;

    @NonNull
    public final RadioGroup radioPlusMinus;

    @NonNull
    public final Spinner spinnerLocations;

    @NonNull
    public final Spinner spinnerMeters;

    @NonNull
    public final Spinner spinnerPeriodDay;

    @NonNull
    public final Spinner spinnerPeriodMonth;

    /**
     * Typed as the AppCompat SwitchCompat rather than a platform widget. The view under
     * switch_button_hide must therefore be that class or a subclass, or the assignment in bind
     * fails with a ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final SwitchCompat switchButtonHide;

    @NonNull
    public final CheckBox twoMeterMinus;

    @NonNull
    public final CheckBox twoMeterTogether;

    @NonNull
    public final CheckBox twoMeterTogetherInVirtual;

    @NonNull
    public final CheckBox twoPhotosMeter;

    @NonNull
    public final CheckBox twoValueMeter;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final LinearLayout virtualItemsLayout;

    /**
     * Private, so bind is the only way to build an instance. Many parameters share a type (nine
     * LinearLayouts, eight CheckBoxes, six RadioButtons), so swapping two of them here or in the
     * call in bind still compiles but wires a field to the wrong view. The parameter order must
     * therefore match the argument order at the end of bind exactly.
     */
    private PopupMeterBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
            @NonNull Button btnAdd, @NonNull Button btnAddMeter, @NonNull Button btnCleanMeter,
            @NonNull Button btnCleanMeters, @NonNull Button btnDelete,
            @NonNull Button btnDeleteWithRecords, @NonNull Button btnUpdate,
            @NonNull LinearLayout buttons, @NonNull ImageButton categoryImage,
            @NonNull EditText categoryMeter, @NonNull EditText categoryUnit,
            @NonNull EditText coefficientEdittext, @NonNull CheckBox conversionRateMeter,
            @NonNull LinearLayout idMeterLayout, @NonNull CheckBox independentPriceMeter,
            @NonNull ImageView infoId, @NonNull ImageView locationImage,
            @NonNull LinearLayout locationsLayout, @NonNull RadioButton meterAdd,
            @NonNull ImageButton meterBgColor, @NonNull CheckBox meterBgLabel,
            @NonNull RadioButton meterConcrete, @NonNull ImageButton meterIconColor,
            @NonNull CheckBox meterIconLabel, @NonNull EditText meterId,
            @NonNull ImageView meterImage, @NonNull EditText meterName,
            @NonNull RelativeLayout meterNumberLayout, @NonNull RadioButton meterPlus,
            @NonNull ScrollView meterPopupScrollview, @NonNull RadioButton meterSubtract,
            @NonNull RadioButton meterTemperature, @NonNull TextView meterTitle,
            @NonNull RadioButton meterVirtual, @NonNull LinearLayout metersLayout,
            @NonNull LinearLayout paramsLayout, @NonNull LinearLayout paramsVirtualLayout,
            @NonNull LinearLayout period, @NonNull TextView periodLabel,
            @NonNull RelativeLayout pricesLayoutOne, @NonNull RadioGroup radioMeterType,
            @NonNull RadioGroup radioPlusMinus, @NonNull Spinner spinnerLocations,
            @NonNull Spinner spinnerMeters, @NonNull Spinner spinnerPeriodDay,
            @NonNull Spinner spinnerPeriodMonth, @NonNull SwitchCompat switchButtonHide,
            @NonNull CheckBox twoMeterMinus, @NonNull CheckBox twoMeterTogether,
            @NonNull CheckBox twoMeterTogetherInVirtual, @NonNull CheckBox twoPhotosMeter,
            @NonNull CheckBox twoValueMeter, @NonNull TextView unitText,
            @NonNull LinearLayout virtualItemsLayout) {
        // Each argument is stored as passed with no null check of its own. bind has already
        // rejected every null lookup before it reaches this constructor.
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.btnAdd = btnAdd;
        this.btnAddMeter = btnAddMeter;
        this.btnCleanMeter = btnCleanMeter;
        this.btnCleanMeters = btnCleanMeters;
        this.btnDelete = btnDelete;
        this.btnDeleteWithRecords = btnDeleteWithRecords;
        this.btnUpdate = btnUpdate;
        this.buttons = buttons;
        this.categoryImage = categoryImage;
        this.categoryMeter = categoryMeter;
        this.categoryUnit = categoryUnit;
        this.coefficientEdittext = coefficientEdittext;
        this.conversionRateMeter = conversionRateMeter;
        this.idMeterLayout = idMeterLayout;
        this.independentPriceMeter = independentPriceMeter;
        this.infoId = infoId;
        this.locationImage = locationImage;
        this.locationsLayout = locationsLayout;
        this.meterAdd = meterAdd;
        this.meterBgColor = meterBgColor;
        this.meterBgLabel = meterBgLabel;
        this.meterConcrete = meterConcrete;
        this.meterIconColor = meterIconColor;
        this.meterIconLabel = meterIconLabel;
        this.meterId = meterId;
        this.meterImage = meterImage;
        this.meterName = meterName;
        this.meterNumberLayout = meterNumberLayout;
        this.meterPlus = meterPlus;
        this.meterPopupScrollview = meterPopupScrollview;
        this.meterSubtract = meterSubtract;
        this.meterTemperature = meterTemperature;
        this.meterTitle = meterTitle;
        this.meterVirtual = meterVirtual;
        this.metersLayout = metersLayout;
        this.paramsLayout = paramsLayout;
        this.paramsVirtualLayout = paramsVirtualLayout;
        this.period = period;
        this.periodLabel = periodLabel;
        this.pricesLayoutOne = pricesLayoutOne;
        this.radioMeterType = radioMeterType;
        this.radioPlusMinus = radioPlusMinus;
        this.spinnerLocations = spinnerLocations;
        this.spinnerMeters = spinnerMeters;
        this.spinnerPeriodDay = spinnerPeriodDay;
        this.spinnerPeriodMonth = spinnerPeriodMonth;
        this.switchButtonHide = switchButtonHide;
        this.twoMeterMinus = twoMeterMinus;
        this.twoMeterTogether = twoMeterTogether;
        this.twoMeterTogetherInVirtual = twoMeterTogetherInVirtual;
        this.twoPhotosMeter = twoPhotosMeter;
        this.twoValueMeter = twoValueMeter;
        this.unitText = unitText;
        this.virtualItemsLayout = virtualItemsLayout;
    }

    /**
     * Satisfies ViewBinding.getRoot with a narrower ScrollView return type, so callers need no
     * cast. It returns the same object as meterPopupScrollview.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout with no parent, so the caller must attach the returned root itself, for
     * example by passing getRoot() to a dialog or popup window.
     */
    @NonNull
    public static PopupMeterBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent together with false for attaching keeps the three-argument version from
        // touching a parent at all.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.popup_meter, optionally adds it to parent, and binds it. When
     * attachToParent is true, parent must be non-null, since it is dereferenced directly. When
     * attachToParent is false, parent may be null.
     */
    @NonNull
    public static PopupMeterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, whatever the caller asked for. With a non-null
        // parent and false, LayoutInflater still uses parent to build layout parameters for the
        // root but leaves attaching to the next step. This way the returned view is the inflated
        // ScrollView itself, not the parent that the inflater returns when it attaches.
        View root = inflater.inflate(R.layout.popup_meter, parent, false);
        // Attaching by hand here, after inflation, produces the same result as letting the
        // inflater attach, while keeping the root as the value handed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every view in the fresh hierarchy is checked here. A layout lacking any required ID
        // makes this call throw, and nothing has been returned to the caller yet. If the root was
        // already added to parent above, it stays in parent.
        return bind(root);
    }

    /**
     * Builds a binding from a view that already holds this layout. rootView must be a ScrollView,
     * because it is cast twice below, and it must contain every required child ID somewhere
     * beneath it.
     */
    @NonNull
    public static PopupMeterBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception naming its ID.
        int id;
        // The labeled block ends in a return, so the code after it runs only when a break leaves
        // the block early. id is reassigned before each lookup, so at a break it holds exactly the
        // ID whose lookup just came back null.
        missingId: {
            // Lookups run in this fixed order and stop at the first null. When several views are
            // missing, only the first in this order is reported. For example, if both meter_title
            // and unit_text are absent, the message names meter_title and unit_text is never
            // searched for.
            id = R.id.back_arrow;
            // ViewBindings.findChildViewById searches the descendants of rootView rather than
            // rootView itself. Its generic result is cast to the declared variable type on
            // assignment, so a view of the wrong class under this ID raises ClassCastException
            // rather than taking the break.
            ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.btn_add;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btn_add_meter;
            Button btnAddMeter = ViewBindings.findChildViewById(rootView, id);
            if (btnAddMeter == null) {
                break missingId;
            }

            id = R.id.btn_clean_meter;
            Button btnCleanMeter = ViewBindings.findChildViewById(rootView, id);
            if (btnCleanMeter == null) {
                break missingId;
            }

            id = R.id.btn_clean_meters;
            Button btnCleanMeters = ViewBindings.findChildViewById(rootView, id);
            if (btnCleanMeters == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            Button btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_delete_with_records;
            Button btnDeleteWithRecords = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteWithRecords == null) {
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

            id = R.id.category_image;
            ImageButton categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.category_meter;
            EditText categoryMeter = ViewBindings.findChildViewById(rootView, id);
            if (categoryMeter == null) {
                break missingId;
            }

            id = R.id.category_unit;
            EditText categoryUnit = ViewBindings.findChildViewById(rootView, id);
            if (categoryUnit == null) {
                break missingId;
            }

            id = R.id.coefficient_edittext;
            EditText coefficientEdittext = ViewBindings.findChildViewById(rootView, id);
            if (coefficientEdittext == null) {
                break missingId;
            }

            id = R.id.conversion_rate_meter;
            CheckBox conversionRateMeter = ViewBindings.findChildViewById(rootView, id);
            if (conversionRateMeter == null) {
                break missingId;
            }

            id = R.id.id_meter_layout;
            LinearLayout idMeterLayout = ViewBindings.findChildViewById(rootView, id);
            if (idMeterLayout == null) {
                break missingId;
            }

            id = R.id.independent_price_meter;
            CheckBox independentPriceMeter = ViewBindings.findChildViewById(rootView, id);
            if (independentPriceMeter == null) {
                break missingId;
            }

            id = R.id.info_id;
            ImageView infoId = ViewBindings.findChildViewById(rootView, id);
            if (infoId == null) {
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

            id = R.id.meter_add;
            RadioButton meterAdd = ViewBindings.findChildViewById(rootView, id);
            if (meterAdd == null) {
                break missingId;
            }

            id = R.id.meter_bg_color;
            ImageButton meterBgColor = ViewBindings.findChildViewById(rootView, id);
            if (meterBgColor == null) {
                break missingId;
            }

            id = R.id.meter_bg_label;
            CheckBox meterBgLabel = ViewBindings.findChildViewById(rootView, id);
            if (meterBgLabel == null) {
                break missingId;
            }

            id = R.id.meter_concrete;
            RadioButton meterConcrete = ViewBindings.findChildViewById(rootView, id);
            if (meterConcrete == null) {
                break missingId;
            }

            id = R.id.meter_icon_color;
            ImageButton meterIconColor = ViewBindings.findChildViewById(rootView, id);
            if (meterIconColor == null) {
                break missingId;
            }

            id = R.id.meter_icon_label;
            CheckBox meterIconLabel = ViewBindings.findChildViewById(rootView, id);
            if (meterIconLabel == null) {
                break missingId;
            }

            id = R.id.meter_id;
            EditText meterId = ViewBindings.findChildViewById(rootView, id);
            if (meterId == null) {
                break missingId;
            }

            id = R.id.meter_image;
            ImageView meterImage = ViewBindings.findChildViewById(rootView, id);
            if (meterImage == null) {
                break missingId;
            }

            id = R.id.meter_name;
            EditText meterName = ViewBindings.findChildViewById(rootView, id);
            if (meterName == null) {
                break missingId;
            }

            id = R.id.meter_number_layout;
            RelativeLayout meterNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (meterNumberLayout == null) {
                break missingId;
            }

            id = R.id.meter_plus;
            RadioButton meterPlus = ViewBindings.findChildViewById(rootView, id);
            if (meterPlus == null) {
                break missingId;
            }

            // Placed between the lookups and not searched for, because the root is this view. The
            // cast throws ClassCastException for a non-ScrollView root, after the 30 lookups above
            // have all succeeded but before the remaining 24 run.
            ScrollView meterPopupScrollview = (ScrollView) rootView;

            id = R.id.meter_subtract;
            RadioButton meterSubtract = ViewBindings.findChildViewById(rootView, id);
            if (meterSubtract == null) {
                break missingId;
            }

            id = R.id.meter_temperature;
            RadioButton meterTemperature = ViewBindings.findChildViewById(rootView, id);
            if (meterTemperature == null) {
                break missingId;
            }

            id = R.id.meter_title;
            TextView meterTitle = ViewBindings.findChildViewById(rootView, id);
            if (meterTitle == null) {
                break missingId;
            }

            id = R.id.meter_virtual;
            RadioButton meterVirtual = ViewBindings.findChildViewById(rootView, id);
            if (meterVirtual == null) {
                break missingId;
            }

            id = R.id.meters_layout;
            LinearLayout metersLayout = ViewBindings.findChildViewById(rootView, id);
            if (metersLayout == null) {
                break missingId;
            }

            id = R.id.params_layout;
            LinearLayout paramsLayout = ViewBindings.findChildViewById(rootView, id);
            if (paramsLayout == null) {
                break missingId;
            }

            id = R.id.params_virtual_layout;
            LinearLayout paramsVirtualLayout = ViewBindings.findChildViewById(rootView, id);
            if (paramsVirtualLayout == null) {
                break missingId;
            }

            id = R.id.period;
            LinearLayout period = ViewBindings.findChildViewById(rootView, id);
            if (period == null) {
                break missingId;
            }

            id = R.id.period_label;
            TextView periodLabel = ViewBindings.findChildViewById(rootView, id);
            if (periodLabel == null) {
                break missingId;
            }

            id = R.id.prices_layout_one;
            RelativeLayout pricesLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (pricesLayoutOne == null) {
                break missingId;
            }

            id = R.id.radioMeterType;
            RadioGroup radioMeterType = ViewBindings.findChildViewById(rootView, id);
            if (radioMeterType == null) {
                break missingId;
            }

            id = R.id.radioPlusMinus;
            RadioGroup radioPlusMinus = ViewBindings.findChildViewById(rootView, id);
            if (radioPlusMinus == null) {
                break missingId;
            }

            id = R.id.spinner_locations;
            Spinner spinnerLocations = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLocations == null) {
                break missingId;
            }

            id = R.id.spinner_meters;
            Spinner spinnerMeters = ViewBindings.findChildViewById(rootView, id);
            if (spinnerMeters == null) {
                break missingId;
            }

            id = R.id.spinner_period_day;
            Spinner spinnerPeriodDay = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPeriodDay == null) {
                break missingId;
            }

            id = R.id.spinner_period_month;
            Spinner spinnerPeriodMonth = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPeriodMonth == null) {
                break missingId;
            }

            // One of the 24 lookups after the root cast. A missing switch here is reported through
            // the same break as any other ID.
            id = R.id.switch_button_hide;
            SwitchCompat switchButtonHide = ViewBindings.findChildViewById(rootView, id);
            if (switchButtonHide == null) {
                break missingId;
            }

            id = R.id.two_meter_minus;
            CheckBox twoMeterMinus = ViewBindings.findChildViewById(rootView, id);
            if (twoMeterMinus == null) {
                break missingId;
            }

            id = R.id.two_meter_together;
            CheckBox twoMeterTogether = ViewBindings.findChildViewById(rootView, id);
            if (twoMeterTogether == null) {
                break missingId;
            }

            id = R.id.two_meter_together_in_virtual;
            CheckBox twoMeterTogetherInVirtual = ViewBindings.findChildViewById(rootView, id);
            if (twoMeterTogetherInVirtual == null) {
                break missingId;
            }

            id = R.id.two_photos_meter;
            CheckBox twoPhotosMeter = ViewBindings.findChildViewById(rootView, id);
            if (twoPhotosMeter == null) {
                break missingId;
            }

            id = R.id.two_value_meter;
            CheckBox twoValueMeter = ViewBindings.findChildViewById(rootView, id);
            if (twoValueMeter == null) {
                break missingId;
            }

            id = R.id.unit_text;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            // The 54th and final lookup. Passing this check means every required child was found
            // and none of the locals used below is null.
            id = R.id.virtual_items_layout;
            LinearLayout virtualItemsLayout = ViewBindings.findChildViewById(rootView, id);
            if (virtualItemsLayout == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter and also passed as
            // meterPopupScrollview, so both fields refer to one object. The argument order mirrors
            // the constructor's parameter list one for one.
            return new PopupMeterBinding((ScrollView) rootView, backArrow, btnAdd, btnAddMeter,
                    btnCleanMeter, btnCleanMeters, btnDelete, btnDeleteWithRecords, btnUpdate,
                    buttons, categoryImage, categoryMeter, categoryUnit, coefficientEdittext,
                    conversionRateMeter, idMeterLayout, independentPriceMeter, infoId,
                    locationImage, locationsLayout, meterAdd, meterBgColor, meterBgLabel,
                    meterConcrete, meterIconColor, meterIconLabel, meterId, meterImage, meterName,
                    meterNumberLayout, meterPlus, meterPopupScrollview, meterSubtract,
                    meterTemperature, meterTitle, meterVirtual, metersLayout, paramsLayout,
                    paramsVirtualLayout, period, periodLabel, pricesLayoutOne, radioMeterType,
                    radioPlusMinus, spinnerLocations, spinnerMeters, spinnerPeriodDay,
                    spinnerPeriodMonth, switchButtonHide, twoMeterMinus, twoMeterTogether,
                    twoMeterTogetherInVirtual, twoPhotosMeter, twoValueMeter, unitText,
                    virtualItemsLayout);
        }
        // Reached only through a break, with id set to the lookup that failed. getResourceName
        // turns it into a readable name of the form package:type/entry, such as the one for
        // back_arrow when that view is the first missing, so the message names the ID rather than
        // a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with this message is thrown, not a checked exception, so callers
        // of bind and both inflate methods are not forced to catch it. No partial binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
