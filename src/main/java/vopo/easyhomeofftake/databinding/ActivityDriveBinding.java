/*
 * Gives typed access to the views of R.layout.activity_drive: two buttons, a checkbox, two text
 * views, a status bar scrim and the included toolbar. inflate builds the tree and passes it to
 * bind. bind checks each id under the root in turn and returns a binding only when all are
 * present. Otherwise it throws, naming the first missing id. Unlike the other screens, no field
 * aliases the root, so the LinearLayout is reached only through getRoot.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivityDriveBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button driveBackup;

  @NonNull
  public final CheckBox driveBackupAuto;

  @NonNull
  public final Button driveRestore;

  @NonNull
  public final TextView lastDriveBackupLabel;

  @NonNull
  public final View statusBarScrim;

  /**
   * A nested binding for the included toolbar layout, built from the included view found by id.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final TextView tvDispText;

  private ActivityDriveBinding(@NonNull LinearLayout rootView, @NonNull Button driveBackup,
      @NonNull CheckBox driveBackupAuto, @NonNull Button driveRestore,
      @NonNull TextView lastDriveBackupLabel, @NonNull View statusBarScrim,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo, @NonNull TextView tvDispText) {
    this.rootView = rootView;
    this.driveBackup = driveBackup;
    this.driveBackupAuto = driveBackupAuto;
    this.driveRestore = driveRestore;
    this.lastDriveBackupLabel = lastDriveBackupLabel;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.tvDispText = tvDispText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, which needs a non-null parent; otherwise
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the lookup that failed. Reaching the end of the block means every
    // view was found, and the method returns there.
    missingId: {
      id = R.id.drive_backup;
      Button driveBackup = ViewBindings.findChildViewById(rootView, id);
      if (driveBackup == null) {
        break missingId;
      }

      id = R.id.drive_backup_auto;
      CheckBox driveBackupAuto = ViewBindings.findChildViewById(rootView, id);
      if (driveBackupAuto == null) {
        break missingId;
      }

      id = R.id.drive_restore;
      Button driveRestore = ViewBindings.findChildViewById(rootView, id);
      if (driveRestore == null) {
        break missingId;
      }

      id = R.id.last_drive_backup_label;
      TextView lastDriveBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastDriveBackupLabel == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // This runs before tvDispText is checked. If tvDispText is then missing, the toolbar binding
      // just made is dropped and the exception is still thrown.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.tvDispText;
      TextView tvDispText = ViewBindings.findChildViewById(rootView, id);
      if (tvDispText == null) {
        break missingId;
      }

      return new ActivityDriveBinding((LinearLayout) rootView, driveBackup, driveBackupAuto,
          driveRestore, lastDriveBackupLabel, statusBarScrim, binding_toolBarWithoutLogo, tvDispText);
    }
    // For example, a missing tvDispText gives "Missing required view with ID: " followed by a name
    // of the form package:id/tvDispText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
