/*
 * Binds the block_graph_item layout, a LinearLayout root holding a card, two images and a text
 * label, to typed fields. The inflate overloads create the view tree and hand it to bind. bind
 * resolves the four children in declaration order and throws a NullPointerException naming the
 * first missing ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class BlockGraphItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CardView container; mainImage and markImage are looked up separately from rootView, so bind
   * does not depend on where they sit inside it.
   */
  @NonNull
  public final CardView devImageCv;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView markImage;

  @NonNull
  public final TextView nameTextview;

  private BlockGraphItemBinding(@NonNull LinearLayout rootView, @NonNull CardView devImageCv,
      @NonNull ImageView mainImage, @NonNull ImageView markImage, @NonNull TextView nameTextview) {
    this.rootView = rootView;
    this.devImageCv = devImageCv;
    this.mainImage = mainImage;
    this.markImage = markImage;
    this.nameTextview = nameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockGraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_graph_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockGraphItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These constants use the IDs exactly as written in the layout, such as devImageCv rather
      // than snake case, so renaming an ID in the XML changes the R.id name referenced here.
      id = R.id.devImageCv;
      CardView devImageCv = ViewBindings.findChildViewById(rootView, id);
      if (devImageCv == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.markImage;
      ImageView markImage = ViewBindings.findChildViewById(rootView, id);
      if (markImage == null) {
        break missingId;
      }

      id = R.id.nameTextview;
      TextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout, matching the declared type of
      // rootView and getRoot.
      return new BlockGraphItemBinding((LinearLayout) rootView, devImageCv, mainImage, markImage,
          nameTextview);
    }
    // id still holds the constant from the step that broke out. For example, it is markImage when
    // devImageCv and mainImage were found but markImage was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
