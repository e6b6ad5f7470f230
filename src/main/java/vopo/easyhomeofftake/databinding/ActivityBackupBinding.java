/*
 * Binds the backup screen layout, R.layout.activity_backup, to typed fields: buttons, a checkbox,
 * several labels, a status bar scrim view and the included toolbar. inflate creates the views and
 * hands the root to bind. bind resolves each id under that root in the order written. It either
 * returns a fully populated binding or throws a NullPointerException for the first id that is
 * absent, so at most one missing view is reported per call. The root and contentLayout refer to
 * the same LinearLayout.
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

public final class ActivityBackupBinding implements ViewBinding {
  /**
   * Returned by getRoot and fixed at construction. Because bind casts the incoming root, the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backup;

  @NonNull
  public final CheckBox backupAuto;

  /**
   * Not looked up by id: bind assigns the cast root here, so this is the same view as getRoot().
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button driveConnect;

  @NonNull
  public final TextView googleBackupLabel;

  @NonNull
  public final TextView lastLocalBackupLabel;

  @NonNull
  public final TextView localBackupLabel;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final Button resetAppButton;

  @NonNull
  public final TextView resetAppLabel;

  @NonNull
  public final Button restore;

  @NonNull
  public final View statusBarScrim;

  /**
   * Holds the nested binding made from the included toolbar view, so callers reach that layout's
   * views through this object.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  /**
   * Reached only from bind, after every lookup has succeeded, so no field of a constructed binding
   * is ever null.
   */
  private ActivityBackupBinding(@NonNull LinearLayout rootView, @NonNull Button backup,
      @NonNull CheckBox backupAuto, @NonNull LinearLayout contentLayout,
      @NonNull Button driveConnect, @NonNull TextView googleBackupLabel,
      @NonNull TextView lastLocalBackupLabel, @NonNull TextView localBackupLabel,
      @NonNull TextView noteLabel, @NonNull Button resetAppButton, @NonNull TextView resetAppLabel,
      @NonNull Button restore, @NonNull View statusBarScrim,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.backup = backup;
    this.backupAuto = backupAuto;
    this.contentLayout = contentLayout;
    this.driveConnect = driveConnect;
    this.googleBackupLabel = googleBackupLabel;
    this.lastLocalBackupLabel = lastLocalBackupLabel;
    this.localBackupLabel = localBackupLabel;
    this.noteLabel = noteLabel;
    this.resetAppButton = resetAppButton;
    this.resetAppLabel = resetAppLabel;
    this.restore = restore;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so nothing is added to any container and the root's own
    // layout attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root by hand only when asked. attachToParent set to
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves the failing id in place for the error message
    // below. If every view is found, the method returns from inside the block.
    missingId: {
      id = R.id.backup;
      Button backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backup_auto;
      CheckBox backupAuto = ViewBindings.findChildViewById(rootView, id);
      if (backupAuto == null) {
        break missingId;
      }

      // The root itself, so it has no id to check and cannot be missing.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.drive_connect;
      Button driveConnect = ViewBindings.findChildViewById(rootView, id);
      if (driveConnect == null) {
        break missingId;
      }

      id = R.id.google_backup_label;
      TextView googleBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (googleBackupLabel == null) {
        break missingId;
      }

      id = R.id.last_local_backup_label;
      TextView lastLocalBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastLocalBackupLabel == null) {
        break missingId;
      }

      id = R.id.local_backup_label;
      TextView localBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (localBackupLabel == null) {
        break missingId;
      }

      id = R.id.note_label;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.reset_app_button;
      Button resetAppButton = ViewBindings.findChildViewById(rootView, id);
      if (resetAppButton == null) {
        break missingId;
      }

      id = R.id.reset_app_label;
      TextView resetAppLabel = ViewBindings.findChildViewById(rootView, id);
      if (resetAppLabel == null) {
        break missingId;
      }

      id = R.id.restore;
      Button restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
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
      // Runs only after the null check above, since bind needs the included view itself.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      return new ActivityBackupBinding((LinearLayout) rootView, backup, backupAuto, contentLayout,
          driveConnect, googleBackupLabel, lastLocalBackupLabel, localBackupLabel, noteLabel,
          resetAppButton, resetAppLabel, restore, statusBarScrim, binding_toolBarWithoutLogo);
    }
    // For example, a layout without backup_auto passes the backup check, fails at backup_auto, and
    // yields "Missing required view with ID: " followed by a name of the form
    // package:id/backup_auto.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
