/*
 * Gives typed access to the city label, empty-state text, RecyclerView and inner picker
 * LinearLayout of the community_picker layout, whose root must itself be a LinearLayout. Both
 * inflate overloads end in bind(). bind() looks up each required child by id in a fixed order and
 * either returns a binding holding all of them or throws naming the first id it could not find, so
 * a built instance never carries a null view.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Holds typed references to the views of R.layout.community_picker; bind() refuses to build an
 * instance while any listed id is absent.
 */
public final class CommunityPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView communityEmpty;

  @NonNull
  public final RecyclerView communityPickerRv;

  @NonNull
  public final LinearLayout picker;

  private CommunityPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView city,
      @NonNull TextView communityEmpty, @NonNull RecyclerView communityPickerRv,
      @NonNull LinearLayout picker) {
    this.rootView = rootView;
    this.city = city;
    this.communityEmpty = communityEmpty;
    this.communityPickerRv = communityPickerRv;
    this.picker = picker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards, so the parent
    // still supplies layout params while bind() gets the inflated layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.community_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPickerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it names the absent child.
    int id;
    // The labeled block is left by break at the first missing view and falls through to the throw
    // below. Only the path where all four lookups succeed returns from inside it.
    missingId: {
      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.community_empty;
      TextView communityEmpty = ViewBindings.findChildViewById(rootView, id);
      if (communityEmpty == null) {
        break missingId;
      }

      id = R.id.community_picker_rv;
      RecyclerView communityPickerRv = ViewBindings.findChildViewById(rootView, id);
      if (communityPickerRv == null) {
        break missingId;
      }

      id = R.id.picker;
      LinearLayout picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      // The cast requires the bound view to be the layout's LinearLayout root; any other view type
      // fails here with ClassCastException.
      return new CommunityPickerBinding((LinearLayout) rootView, city, communityEmpty,
          communityPickerRv, picker);
    }
    // getResourceName turns the int kept in id into its full resource name for the message, so a
    // missing picker reports the package-qualified name of R.id.picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
