/*
 * Gives typed access to the views of the about screen layout, R.layout.activity_about. inflate
 * builds the view tree and passes its root to bind. bind looks up each required child by id under
 * that root and either returns a binding holding them all or throws, naming the first id it could
 * not find. The included toolbar is wrapped in its own ToolBarWithoutLogoBinding, so its inner
 * views are reached through that field.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts whatever root it is given to
   * LinearLayout, so a layout whose top element has another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aboutLicense;

  @NonNull
  public final Button aboutPrivacy;

  @NonNull
  public final Button aboutRate;

  @NonNull
  public final Button aboutRelease;

  /**
   * Same object as the root view, not a separate child: bind sets it by casting rootView rather
   * than by an id lookup.
   */
  @NonNull
  public final LinearLayout aboutRootLayout;

  @NonNull
  public final Button aboutSend;

  @NonNull
  public final TextView createdLabel;

  @NonNull
  public final ImageView logoAbout;

  @NonNull
  public final TextView nameAbout;

  @NonNull
  public final View statusBarScrim;

  /**
   * A binding for the included toolbar layout rather than a plain view, so the toolbar's own child
   * views are members of this field.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final TextView versionAbout;

  /**
   * Private, so bind is the only way to get an instance. bind calls this only after every lookup
   * has returned a view, so each field is non-null.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button aboutLicense,
      @NonNull Button aboutPrivacy, @NonNull Button aboutRate, @NonNull Button aboutRelease,
      @NonNull LinearLayout aboutRootLayout, @NonNull Button aboutSend,
      @NonNull TextView createdLabel, @NonNull ImageView logoAbout, @NonNull TextView nameAbout,
      @NonNull View statusBarScrim, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo,
      @NonNull TextView versionAbout) {
    this.rootView = rootView;
    this.aboutLicense = aboutLicense;
    this.aboutPrivacy = aboutPrivacy;
    this.aboutRate = aboutRate;
    this.aboutRelease = aboutRelease;
    this.aboutRootLayout = aboutRootLayout;
    this.aboutSend = aboutSend;
    this.createdLabel = createdLabel;
    this.logoAbout = logoAbout;
    this.nameAbout = nameAbout;
    this.statusBarScrim = statusBarScrim;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.versionAbout = versionAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be resolved against it, while attachToRoot
    // stays false so attaching is left to the next step. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the id being looked up, so
    // the code after the block knows which view was missing. A full pass returns from inside the
    // block and never reaches that code.
    missingId: {
      id = R.id.about_license;
      Button aboutLicense = ViewBindings.findChildViewById(rootView, id);
      if (aboutLicense == null) {
        break missingId;
      }

      id = R.id.about_privacy;
      Button aboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.id.about_rate;
      Button aboutRate = ViewBindings.findChildViewById(rootView, id);
      if (aboutRate == null) {
        break missingId;
      }

      id = R.id.about_release;
      Button aboutRelease = ViewBindings.findChildViewById(rootView, id);
      if (aboutRelease == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root itself is used.
      LinearLayout aboutRootLayout = (LinearLayout) rootView;

      id = R.id.about_send;
      Button aboutSend = ViewBindings.findChildViewById(rootView, id);
      if (aboutSend == null) {
        break missingId;
      }

      id = R.id.created_label;
      TextView createdLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdLabel == null) {
        break missingId;
      }

      id = R.id.logo_about;
      ImageView logoAbout = ViewBindings.findChildViewById(rootView, id);
      if (logoAbout == null) {
        break missingId;
      }

      id = R.id.name_about;
      TextView nameAbout = ViewBindings.findChildViewById(rootView, id);
      if (nameAbout == null) {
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
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.version_about;
      TextView versionAbout = ViewBindings.findChildViewById(rootView, id);
      if (versionAbout == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, aboutLicense, aboutPrivacy, aboutRate,
          aboutRelease, aboutRootLayout, aboutSend, createdLabel, logoAbout, nameAbout,
          statusBarScrim, binding_toolBarWithoutLogo, versionAbout);
    }
    // Turns the numeric id into its resource name. For example, if about_send is absent, the
    // message reads "Missing required view with ID: " followed by a name of the form
    // package:id/about_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
