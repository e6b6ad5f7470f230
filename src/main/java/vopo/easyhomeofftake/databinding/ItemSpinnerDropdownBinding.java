/*
 * Wraps the item_spinner_dropdown layout, whose root is a single CheckedTextView, as a typed
 * binding. Inflation goes through bind, which rejects a null root, casts it once and stores it as
 * rootView and text1, so both fields always refer to one view.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.viewbinding.ViewBinding;

import vopo.easyhomeofftake.R;

/**
 * Holds the views of the {@code item_spinner_dropdown} layout.
 */
@SuppressWarnings("unused")
public final class ItemSpinnerDropdownBinding implements ViewBinding {
  /**
   * The root wrapped view.
   */
  private final CheckedTextView rootView;

  /**
   * The {@code text1} view, which is the root view itself.
   */
  public final CheckedTextView text1;

  private ItemSpinnerDropdownBinding(CheckedTextView rootView, CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public CheckedTextView getRoot() {
    return rootView;
  }

  public static ItemSpinnerDropdownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSpinnerDropdownBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpinnerDropdownBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to CheckedTextView makes its checked-state methods available through text1; a root
    // of another class throws ClassCastException.
    CheckedTextView _text1 = (CheckedTextView) rootView;
    return new ItemSpinnerDropdownBinding((CheckedTextView) rootView, _text1);
  }
}
