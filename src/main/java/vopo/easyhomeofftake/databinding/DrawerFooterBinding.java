/*
 * Holds direct references to the views of the drawer_footer layout: a RelativeLayout root
 * containing two LinearLayouts, two ImageViews and three TextViews. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing root to bind. Both paths end in
 * bind, which looks up each child by id and throws on the first one that is absent, so a built
 * instance never carries a null field. All fields are final and set once in the private
 * constructor.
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

public final class DrawerFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ECL;

  @NonNull
  public final LinearLayout EHF;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final ImageView rowIconO;

  @NonNull
  public final TextView rowText;

  @NonNull
  public final TextView rowTextO;

  @NonNull
  public final TextView tryText;

  private DrawerFooterBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ECL,
      @NonNull LinearLayout EHF, @NonNull ImageView rowIcon, @NonNull ImageView rowIconO,
      @NonNull TextView rowText, @NonNull TextView rowTextO, @NonNull TextView tryText) {
    this.rootView = rootView;
    this.ECL = ECL;
    this.EHF = EHF;
    this.rowIcon = rowIcon;
    this.rowIconO = rowIconO;
    this.rowText = rowText;
    this.rowTextO = rowTextO;
    this.tryText = tryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // done by hand below because with attachToRoot true the inflater would return the parent, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.drawer_footer, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.ECL;
      // Lookups run in field order, so when several ids are absent the one reported is the
      // earliest in this sequence, starting with ECL.
      LinearLayout ECL = ViewBindings.findChildViewById(rootView, id);
      if (ECL == null) {
        break missingId;
      }

      id = R.id.EHF;
      LinearLayout EHF = ViewBindings.findChildViewById(rootView, id);
      if (EHF == null) {
        break missingId;
      }

      id = R.id.rowIcon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rowIconO;
      ImageView rowIconO = ViewBindings.findChildViewById(rootView, id);
      if (rowIconO == null) {
        break missingId;
      }

      id = R.id.rowText;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      id = R.id.rowTextO;
      TextView rowTextO = ViewBindings.findChildViewById(rootView, id);
      if (rowTextO == null) {
        break missingId;
      }

      id = R.id.tryText;
      TextView tryText = ViewBindings.findChildViewById(rootView, id);
      if (tryText == null) {
        break missingId;
      }

      // The cast assumes the root of drawer_footer is a RelativeLayout; any other root type raises
      // ClassCastException here instead of the missing-view message.
      return new DrawerFooterBinding((RelativeLayout) rootView, ECL, EHF, rowIcon, rowIconO,
          rowText, rowTextO, tryText);
    }
    // Example: if rowText is not found, id still holds R.id.rowText here, and getResourceName
    // yields a name of the form package:id/rowText, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
