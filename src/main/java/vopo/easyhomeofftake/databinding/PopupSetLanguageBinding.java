/*
 * Builds a typed holder for the views of the popup_set_language layout, whose root is a ScrollView
 * holding a title, a back image and the buttons language01 through language10. Both inflate
 * methods end in bind, which finds every child by id and passes it to the private constructor, or
 * throws a NullPointerException naming the first id it cannot find.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

/**
 * Its fields are final and non-null once built, so callers can attach listeners to each language
 * button without null checks.
 */
public final class PopupSetLanguageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addRecordTitle;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button language01;

  @NonNull
  public final Button language02;

  @NonNull
  public final Button language03;

  @NonNull
  public final Button language04;

  @NonNull
  public final Button language05;

  @NonNull
  public final Button language06;

  @NonNull
  public final Button language07;

  @NonNull
  public final Button language08;

  @NonNull
  public final Button language09;

  @NonNull
  public final Button language10;

  /**
   * Only bind calls this; the argument order must match the final call in bind.
   */
  private PopupSetLanguageBinding(@NonNull ScrollView rootView, @NonNull TextView addRecordTitle,
      @NonNull ImageView backArrow, @NonNull Button language01, @NonNull Button language02,
      @NonNull Button language03, @NonNull Button language04, @NonNull Button language05,
      @NonNull Button language06, @NonNull Button language07, @NonNull Button language08,
      @NonNull Button language09, @NonNull Button language10) {
    this.rootView = rootView;
    this.addRecordTitle = addRecordTitle;
    this.backArrow = backArrow;
    this.language01 = language01;
    this.language02 = language02;
    this.language03 = language03;
    this.language04 = language04;
    this.language05 = language05;
    this.language06 = language06;
    this.language07 = language07;
    this.language08 = language08;
    this.language09 = language09;
    this.language10 = language10;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSetLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_set_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSetLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this block through break, and id keeps the value that was not found.
    // For example, a layout lacking language07 stops at that lookup, and language08 through
    // language10 are never searched.
    missingId: {
      id = R.id.add_record_title;
      TextView addRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (addRecordTitle == null) {
        break missingId;
      }

      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.language01;
      Button language01 = ViewBindings.findChildViewById(rootView, id);
      if (language01 == null) {
        break missingId;
      }

      id = R.id.language02;
      Button language02 = ViewBindings.findChildViewById(rootView, id);
      if (language02 == null) {
        break missingId;
      }

      id = R.id.language03;
      Button language03 = ViewBindings.findChildViewById(rootView, id);
      if (language03 == null) {
        break missingId;
      }

      id = R.id.language04;
      Button language04 = ViewBindings.findChildViewById(rootView, id);
      if (language04 == null) {
        break missingId;
      }

      id = R.id.language05;
      Button language05 = ViewBindings.findChildViewById(rootView, id);
      if (language05 == null) {
        break missingId;
      }

      id = R.id.language06;
      Button language06 = ViewBindings.findChildViewById(rootView, id);
      if (language06 == null) {
        break missingId;
      }

      id = R.id.language07;
      Button language07 = ViewBindings.findChildViewById(rootView, id);
      if (language07 == null) {
        break missingId;
      }

      id = R.id.language08;
      Button language08 = ViewBindings.findChildViewById(rootView, id);
      if (language08 == null) {
        break missingId;
      }

      id = R.id.language09;
      Button language09 = ViewBindings.findChildViewById(rootView, id);
      if (language09 == null) {
        break missingId;
      }

      id = R.id.language10;
      Button language10 = ViewBindings.findChildViewById(rootView, id);
      if (language10 == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded, so each argument is non-null.
      return new PopupSetLanguageBinding((ScrollView) rootView, addRecordTitle, backArrow,
          language01, language02, language03, language04, language05, language06, language07,
          language08, language09, language10);
    }
    // Only reached after a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
