/*
 * Gives typed access to a toolbar layout that has no children to look up, so bind only casts the
 * root. Both inflate overloads inflate without attaching, attach by hand if asked, and end in
 * bind.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import vopo.easyhomeofftake.R;

/**
 * Binding for R.layout.tool_bar_without_logo, the toolbar of the inner screens: the AndroidX
 * Toolbar alone, with no child views.
 */
public final class ToolBarWithoutLogoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolBarWithoutLogoBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarWithoutLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarWithoutLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.tool_bar_without_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarWithoutLogoBinding bind(@NonNull View rootView) {
    // A root that is not the AndroidX Toolbar throws ClassCastException here; nothing else is
    // checked.
    return new ToolBarWithoutLogoBinding((Toolbar) rootView);
  }
}
