/*
 * Inflates the settings screen's layout and binds its views into one holder. The root is a
 * LinearLayout holding checkboxes, buttons, a day spinner, a theme radio group with its three
 * radio buttons, labels and the toolbar. The inflate overloads load the layout and call bind. bind
 * searches for every required id, one after another, and stops at the first missing view. On
 * success all fields are final and non-null. The toolbar is wrapped in a ToolBarWithoutLogoBinding
 * rather than exposed as a view.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also puts this same LinearLayout into contentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox averageCheckbox;

  @NonNull
  public final Button btnSetLanguage;

  /**
   * Not an id search result: bind casts the root view, so this and rootView are one object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView currencyInfo;

  @NonNull
  public final CheckBox filterCheckbox;

  @NonNull
  public final CheckBox graphLineCheckbox;

  @NonNull
  public final CheckBox graphZeroCheckbox;

  /**
   * Like each checkbox field, it is found by its own id; bind only checks that the view exists and
   * reads none of its state.
   */
  @NonNull
  public final CheckBox noteCheckbox;

  @NonNull
  public final CheckBox notificationCustom;

  @NonNull
  public final TextView notificationLabel;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final CheckBox notificationMonth;

  @NonNull
  public final LinearLayout radioButtonsLayout;

  /**
   * The group and the three style buttons are looked up separately from the root, each by its own
   * id, so removing any one of these ids from the layout makes bind throw.
   */
  @NonNull
  public final RadioGroup radioStyle;

  @NonNull
  public final CheckBox showUserIdCheckbox;

  /**
   * Bound as a plain Spinner, unlike the AppCompatSpinner fields of other screens; the type in the
   * layout must fit this field.
   */
  @NonNull
  public final Spinner spinnerDay;

  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final RadioButton styleAutomatic;

  @NonNull
  public final RadioButton styleDark;

  @NonNull
  public final RadioButton styleLight;

  @NonNull
  public final TextView themeLabel;

  @NonNull
  public final Button timeButton;

  /**
   * Included toolbar, bound through its own binding class; its views are reached through this
   * object.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  /**
   * Every field below is set exactly once here, and the constructor is private so only bind can
   * create a holder.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox averageCheckbox, @NonNull Button btnSetLanguage,
      @NonNull LinearLayout contentLayout, @NonNull TextView currencyInfo,
      @NonNull CheckBox filterCheckbox, @NonNull CheckBox graphLineCheckbox,
      @NonNull CheckBox graphZeroCheckbox, @NonNull CheckBox noteCheckbox,
      @NonNull CheckBox notificationCustom, @NonNull TextView notificationLabel,
      @NonNull LinearLayout notificationLayout, @NonNull CheckBox notificationMonth,
      @NonNull LinearLayout radioButtonsLayout, @NonNull RadioGroup radioStyle,
      @NonNull CheckBox showUserIdCheckbox, @NonNull Spinner spinnerDay,
      @NonNull View statusBarScrim, @NonNull RadioButton styleAutomatic,
      @NonNull RadioButton styleDark, @NonNull RadioButton styleLight, @NonNull TextView themeLabel,
      @NonNull Button timeButton, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.averageCheckbox = averageCheckbox;
    this.btnSetLanguage = btnSetLanguage;
    this.contentLayout = contentLayout;
    this.currencyInfo = currencyInfo;
    this.filterCheckbox = filterCheckbox;
    this.graphLineCheckbox = graphLineCheckbox;
    this.graphZeroCheckbox = graphZeroCheckbox;
    this.noteCheckbox = noteCheckbox;
    this.notificationCustom = notificationCustom;
    this.notificationLabel = notificationLabel;
    this.notificationLayout = notificationLayout;
    this.notificationMonth = notificationMonth;
    this.radioButtonsLayout = radioButtonsLayout;
    this.radioStyle = radioStyle;
    this.showUserIdCheckbox = showUserIdCheckbox;
    this.spinnerDay = spinnerDay;
    this.statusBarScrim = statusBarScrim;
    this.styleAutomatic = styleAutomatic;
    this.styleDark = styleDark;
    this.styleLight = styleLight;
    this.themeLabel = themeLabel;
    this.timeButton = timeButton;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached; the caller places getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attaching is done below; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field-name order, and id is set before each search; after a break it names
      // the first missing view in that order, for example average_checkbox before
      // btn_set_language.
      id = R.id.average_checkbox;
      CheckBox averageCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (averageCheckbox == null) {
        break missingId;
      }

      id = R.id.btn_set_language;
      Button btnSetLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLanguage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after
      // average_checkbox and btn_set_language were both found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.currency_info;
      TextView currencyInfo = ViewBindings.findChildViewById(rootView, id);
      if (currencyInfo == null) {
        break missingId;
      }

      id = R.id.filter_checkbox;
      CheckBox filterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (filterCheckbox == null) {
        break missingId;
      }

      id = R.id.graph_line_checkbox;
      CheckBox graphLineCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (graphLineCheckbox == null) {
        break missingId;
      }

      id = R.id.graph_zero_checkbox;
      CheckBox graphZeroCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (graphZeroCheckbox == null) {
        break missingId;
      }

      id = R.id.note_checkbox;
      CheckBox noteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noteCheckbox == null) {
        break missingId;
      }

      id = R.id.notification_custom;
      CheckBox notificationCustom = ViewBindings.findChildViewById(rootView, id);
      if (notificationCustom == null) {
        break missingId;
      }

      id = R.id.notification_label;
      TextView notificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationLabel == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notification_month;
      CheckBox notificationMonth = ViewBindings.findChildViewById(rootView, id);
      if (notificationMonth == null) {
        break missingId;
      }

      // The id name is camelCase, unlike most ids in this layout; it is used exactly as the layout
      // declares it.
      id = R.id.radioButtonsLayout;
      LinearLayout radioButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonsLayout == null) {
        break missingId;
      }

      // Found by its own id, separately from radioButtonsLayout, even though the buttons may sit
      // inside this group.
      id = R.id.radioStyle;
      RadioGroup radioStyle = ViewBindings.findChildViewById(rootView, id);
      if (radioStyle == null) {
        break missingId;
      }

      id = R.id.show_user_id_checkbox;
      CheckBox showUserIdCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showUserIdCheckbox == null) {
        break missingId;
      }

      id = R.id.spinner_day;
      Spinner spinnerDay = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDay == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      // Each style button is found directly from the root by id, not through radioStyle, so its
      // position in the hierarchy does not matter as long as it exists.
      id = R.id.style_automatic;
      RadioButton styleAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (styleAutomatic == null) {
        break missingId;
      }

      id = R.id.style_dark;
      RadioButton styleDark = ViewBindings.findChildViewById(rootView, id);
      if (styleDark == null) {
        break missingId;
      }

      id = R.id.style_light;
      RadioButton styleLight = ViewBindings.findChildViewById(rootView, id);
      if (styleLight == null) {
        break missingId;
      }

      id = R.id.theme_label;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      id = R.id.time_button;
      Button timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // The toolbar's children are bound by its own binding class, from the container view found
      // above.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      // Arguments must follow the constructor's parameter order; many of them share a type, such
      // as the eight CheckBoxes and three RadioButtons, so a swap would compile and silently bind
      // the wrong views.
      return new ActivitySettingsBinding((LinearLayout) rootView, averageCheckbox, btnSetLanguage,
          contentLayout, currencyInfo, filterCheckbox, graphLineCheckbox, graphZeroCheckbox,
          noteCheckbox, notificationCustom, notificationLabel, notificationLayout,
          notificationMonth, radioButtonsLayout, radioStyle, showUserIdCheckbox, spinnerDay,
          statusBarScrim, styleAutomatic, styleDark, styleLight, themeLabel, timeButton,
          binding_toolBarWithoutLogo);
    }
    // Resolves the missing id to its full resource name, such as package:id/spinner_day, so the
    // error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break out of the block; a settings layout missing any required view
    // throws here and yields no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
