/*
 * Binds the item_gallery layout: a RelativeLayout root with date and title TextViews and three
 * ImageViews. inflate builds the view tree and passes its root to bind, and bind can also be
 * called directly on a root that already exists. Each child is found by id in a fixed order, and
 * the first missing one ends the lookup with a NullPointerException naming it.
 */
package vopo.easyhomeofftake.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easyhomeofftake.R;

public final class ItemGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView photoMini;

  @NonNull
  public final ImageView photoMiniOne;

  @NonNull
  public final ImageView photoMiniTwo;

  @NonNull
  public final TextView title;

  private ItemGalleryBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull ImageView photoMini, @NonNull ImageView photoMiniOne,
      @NonNull ImageView photoMiniTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.photoMini = photoMini;
    this.photoMiniOne = photoMiniOne;
    this.photoMiniTwo = photoMiniTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout parameters until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The resource ids use underscores while the fields use camel case, so photo_mini maps to
      // photoMini; the failure message shows the underscore form.
      id = R.id.photo_mini;
      ImageView photoMini = ViewBindings.findChildViewById(rootView, id);
      if (photoMini == null) {
        break missingId;
      }

      id = R.id.photo_mini_one;
      ImageView photoMiniOne = ViewBindings.findChildViewById(rootView, id);
      if (photoMiniOne == null) {
        break missingId;
      }

      id = R.id.photo_mini_two;
      ImageView photoMiniTwo = ViewBindings.findChildViewById(rootView, id);
      if (photoMiniTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type gives ClassCastException rather
      // than the missing-view message.
      return new ItemGalleryBinding((RelativeLayout) rootView, date, photoMini, photoMiniOne,
          photoMiniTwo, title);
    }
    // Example: with photo_mini_two absent, date, photo_mini and photo_mini_one are found, id is
    // R.id.photo_mini_two at the break, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
