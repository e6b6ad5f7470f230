/*
 * Inflates or wraps the toolbar layout and looks up its one logo ImageView, failing at once if the
 * layout lacks it. Both inflate overloads end in bind, so every instance holds a non-null root and
 * logo.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

/**
 * Binding for R.layout.tool_bar_with_title. The root is the AndroidX Toolbar, not android.widget.Toolbar.
 */
public final class ToolBarWithTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView toolLogo;

  private ToolBarWithTitleBinding(@NonNull Toolbar rootView, @NonNull ImageView toolLogo) {
    this.rootView = rootView;
    this.toolLogo = toolLogo;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarWithTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's own root rather than the
    // parent, which bind needs; attaching is done by hand afterwards, and attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.tool_bar_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarWithTitleBinding bind(@NonNull View rootView) {
    int id = R.id.tool_logo;
    ImageView toolLogo = ViewBindings.findChildViewById(rootView, id);
    // A missing logo throws NullPointerException naming the view's resource instead of returning a
    // half-filled binding.
    if (toolLogo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast happens after the logo lookup, so a root of a different Toolbar class throws
    // ClassCastException here rather than earlier.
    return new ToolBarWithTitleBinding((Toolbar) rootView, toolLogo);
  }
}
