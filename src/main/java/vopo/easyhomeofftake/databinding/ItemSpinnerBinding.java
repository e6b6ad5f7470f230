/*
 * Wraps the item_spinner layout, whose root is a single TextView, as a typed binding. Both inflate
 * overloads pass the inflated root to bind, which rejects null, casts it once and stores the same
 * view as rootView and text1.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import vopo.easyhomeofftake.R;

/**
 * Holds the views of the {@code item_spinner} layout.
 */
@SuppressWarnings("unused")
public final class ItemSpinnerBinding implements ViewBinding {
  /**
   * The root wrapped view.
   */
  private final TextView rootView;

  /**
   * The {@code text1} view, which is the root view itself.
   */
  public final TextView text1;

  private ItemSpinnerBinding(TextView rootView, TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemSpinnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpinnerBinding bind(View rootView) {
    // A null root throws NullPointerException with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    TextView _text1 = (TextView) rootView;
    return new ItemSpinnerBinding((TextView) rootView, _text1);
  }
}
