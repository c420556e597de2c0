/*
 * Inflates the activity_map layout and holds its map view, an image view and a text view under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind resolves each view
 * by ID in order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.torrilor.icommunity.R;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView map;

  @NonNull
  public final ImageView reset;

  @NonNull
  public final TextView submit;

  private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull MapView map,
      @NonNull ImageView reset, @NonNull TextView submit) {
    this.rootView = rootView;
    this.map = map;
    this.reset = reset;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching, when requested, happens through
    // addView, so bind gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order map, reset, submit. A break leaves id on the one that failed, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.reset;
      ImageView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type, and only once all
      // three lookups have passed.
      return new ActivityMapBinding((LinearLayout) rootView, map, reset, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
