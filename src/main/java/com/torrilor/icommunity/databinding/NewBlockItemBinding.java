/*
 * Binds the three views of the new_block_item layout, whose root is a LinearLayout. inflate
 * creates the tree and hands its root to bind, which looks up content, newImage and title in that
 * order and throws naming the first one that is absent.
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

import com.torrilor.icommunity.R;

public final class NewBlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView newImage;

  @NonNull
  public final TextView title;

  private NewBlockItemBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView newImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.newImage = newImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, attachment is done by addView rather than by the inflater, so
    // bind gets the item root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.new_block_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBlockItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.newImage;
      ImageView newImage = rootView.findViewById(id);
      if (newImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // content and title are both TextViews, so swapping their positions here would compile but
      // wire them the wrong way round. The cast requires a LinearLayout root.
      return new NewBlockItemBinding((LinearLayout) rootView, content, newImage, title);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
