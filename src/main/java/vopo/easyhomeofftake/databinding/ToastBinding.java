/*
 * Builds a typed holder for the toast layout, whose root is a LinearLayout containing a TextView
 * with the id textToShow. bind casts the root and looks up that one child. If it is missing, bind
 * throws a NullPointerException naming the id, so a binding always has both views.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customToastLayout;

  @NonNull
  public final TextView textToShow;

  private ToastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout customToastLayout,
      @NonNull TextView textToShow) {
    this.rootView = rootView;
    this.customToastLayout = customToastLayout;
    this.textToShow = textToShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, because the child search skips the root itself.
    // customToastLayout therefore holds the same object as getRoot.
    LinearLayout customToastLayout = (LinearLayout) rootView;

    int id = R.id.textToShow;
    TextView textToShow = ViewBindings.findChildViewById(rootView, id);
    // The error is raised only for textToShow; a root that is not a LinearLayout fails earlier, at
    // the cast.
    if (textToShow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToastBinding((LinearLayout) rootView, customToastLayout, textToShow);
  }
}
