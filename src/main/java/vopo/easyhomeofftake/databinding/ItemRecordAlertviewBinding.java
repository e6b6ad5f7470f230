/*
 * Wraps the item_record_alertview layout, whose root is a single TextView, as a typed binding.
 * Both inflate overloads end in bind, which casts the root once and stores it in rootView and
 * text1, so the two fields always refer to the same view.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import vopo.easyhomeofftake.R;

/**
 * Holds the views of the {@code item_record_alertview} layout.
 */
@SuppressWarnings("unused")
public final class ItemRecordAlertviewBinding implements ViewBinding {
  /**
   * The root wrapped view.
   */
  private final TextView rootView;

  /**
   * The {@code text1} view, which is the root view itself.
   */
  public final TextView text1;

  private ItemRecordAlertviewBinding(TextView rootView, TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemRecordAlertviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRecordAlertviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that suit it, while addView below
    // does the attaching; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_record_alertview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecordAlertviewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    TextView _text1 = (TextView) rootView;
    return new ItemRecordAlertviewBinding((TextView) rootView, _text1);
  }
}
