/*
 * Gives typed access to the views of the popup_location layout, so callers can reach them without
 * looking each one up by hand. Both inflate methods build the view tree and then hand its root to
 * bind. bind looks up every required child by id in a fixed order and builds the holder only if
 * all of them are found; otherwise it throws, naming the first id that was missing. The root must
 * be a ScrollView. It is stored both as the root and as locationPopupScrollview, and every field
 * is final and set once.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

/**
 * Holds one reference per bound view, and getRoot gives the ScrollView that encloses them all.
 */
public final class PopupLocationBinding implements ViewBinding {
    /**
     * The view that getRoot returns; when the binding comes from bind, it is the same object as
     * locationPopupScrollview.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final Button btnCleanLocation;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final Button btnDeleteWithRecords;

    @NonNull
    public final Button btnUpdate;

    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final EditText currencyEdittext;

    @NonNull
    public final LinearLayout idLocationLayout;

    @NonNull
    public final ImageView infoId;

    /**
     * This view is not found by id like the others; bind fills it with the root view itself, cast
     * to ScrollView.
     */
    @NonNull
    public final ScrollView locationPopupScrollview;

    @NonNull
    public final TextView locationTitle;

    @NonNull
    public final EditText locationUserId;

    @NonNull
    public final EditText noteEdittext;

    @NonNull
    public final EditText subjectEdittext;

    @NonNull
    public final SwitchCompat switchButtonHide;

    /**
     * The constructor is private, so bind is the only way to create an instance, and it calls the
     * constructor only after every lookup has succeeded.
     */
    private PopupLocationBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
            @NonNull Button btnAdd, @NonNull Button btnCleanLocation, @NonNull Button btnDelete,
            @NonNull Button btnDeleteWithRecords, @NonNull Button btnUpdate,
            @NonNull LinearLayout buttons, @NonNull EditText currencyEdittext,
            @NonNull LinearLayout idLocationLayout, @NonNull ImageView infoId,
            @NonNull ScrollView locationPopupScrollview, @NonNull TextView locationTitle,
            @NonNull EditText locationUserId, @NonNull EditText noteEdittext,
            @NonNull EditText subjectEdittext, @NonNull SwitchCompat switchButtonHide) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.btnAdd = btnAdd;
        this.btnCleanLocation = btnCleanLocation;
        this.btnDelete = btnDelete;
        this.btnDeleteWithRecords = btnDeleteWithRecords;
        this.btnUpdate = btnUpdate;
        this.buttons = buttons;
        this.currencyEdittext = currencyEdittext;
        this.idLocationLayout = idLocationLayout;
        this.infoId = infoId;
        this.locationPopupScrollview = locationPopupScrollview;
        this.locationTitle = locationTitle;
        this.locationUserId = locationUserId;
        this.noteEdittext = noteEdittext;
        this.subjectEdittext = subjectEdittext;
        this.switchButtonHide = switchButtonHide;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the new tree is not attached and gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards, so this
        // call returns the layout root rather than the parent, and bind receives the right view.
        View root = inflater.inflate(R.layout.popup_location, parent, false);
        // When attachToParent is true, parent must not be null even though it is marked Nullable;
        // a null parent would make addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be a ScrollView that holds all the listed ids. Lookups run in source
     * order, so if both btn_add and info_id are missing, the error names btn_add.
     */
    @NonNull
    public static PopupLocationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each failed lookup breaks out of the block while id still holds the id it was looking
        // for; the success path returns from inside the block, so the code after it runs only on
        // failure.
        missingId: {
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

            id = R.id.btn_clean_location;
            Button btnCleanLocation = ViewBindings.findChildViewById(rootView, id);
            if (btnCleanLocation == null) {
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

            id = R.id.currency_edittext;
            EditText currencyEdittext = ViewBindings.findChildViewById(rootView, id);
            if (currencyEdittext == null) {
                break missingId;
            }

            id = R.id.id_location_layout;
            LinearLayout idLocationLayout = ViewBindings.findChildViewById(rootView, id);
            if (idLocationLayout == null) {
                break missingId;
            }

            id = R.id.info_id;
            ImageView infoId = ViewBindings.findChildViewById(rootView, id);
            if (infoId == null) {
                break missingId;
            }

            // The cast comes after the info_id lookup. A root that is not a ScrollView but has
            // back_arrow through info_id throws ClassCastException here, while the same root
            // missing back_arrow throws the NullPointerException below first.
            ScrollView locationPopupScrollview = (ScrollView) rootView;

            id = R.id.location_title;
            TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
            if (locationTitle == null) {
                break missingId;
            }

            id = R.id.location_user_id;
            EditText locationUserId = ViewBindings.findChildViewById(rootView, id);
            if (locationUserId == null) {
                break missingId;
            }

            id = R.id.note_edittext;
            EditText noteEdittext = ViewBindings.findChildViewById(rootView, id);
            if (noteEdittext == null) {
                break missingId;
            }

            id = R.id.subject_edittext;
            EditText subjectEdittext = ViewBindings.findChildViewById(rootView, id);
            if (subjectEdittext == null) {
                break missingId;
            }

            id = R.id.switch_button_hide;
            SwitchCompat switchButtonHide = ViewBindings.findChildViewById(rootView, id);
            if (switchButtonHide == null) {
                break missingId;
            }

            return new PopupLocationBinding((ScrollView) rootView, backArrow, btnAdd,
                    btnCleanLocation, btnDelete, btnDeleteWithRecords, btnUpdate, buttons,
                    currencyEdittext, idLocationLayout, infoId, locationPopupScrollview,
                    locationTitle, locationUserId, noteEdittext, subjectEdittext, switchButtonHide);
        }
        // Turns the numeric id into its resource name, in package:type/entry form, so the message
        // shows a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, rather than returning null, means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
