/*
 * Gives typed access to the views of the fragment_my layout. inflate creates the tree and passes
 * its root to bind, and bind can also be called on a tree created elsewhere. bind resolves all
 * eleven child views by ID in order and throws on the first one that is absent, so a returned
 * instance never holds a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView jumpImage;

  @NonNull
  public final LinearLayout jumpUserInfo;

  @NonNull
  public final ImageView myAvatar;

  @NonNull
  public final GridView myGv;

  @NonNull
  public final RecyclerView myRv;

  @NonNull
  public final TranslucentScrollView mySv;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final ConstraintLayout settingBlock;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topBackground;

  private FragmentMyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView jumpImage,
      @NonNull LinearLayout jumpUserInfo, @NonNull ImageView myAvatar, @NonNull GridView myGv,
      @NonNull RecyclerView myRv, @NonNull TranslucentScrollView mySv, @NonNull TextView name,
      @NonNull TextView phoneNumber, @NonNull ConstraintLayout settingBlock,
      @NonNull TextView title, @NonNull ImageView topBackground) {
    this.rootView = rootView;
    this.jumpImage = jumpImage;
    this.jumpUserInfo = jumpUserInfo;
    this.myAvatar = myAvatar;
    this.myGv = myGv;
    this.myRv = myRv;
    this.mySv = mySv;
    this.name = name;
    this.phoneNumber = phoneNumber;
    this.settingBlock = settingBlock;
    this.title = title;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. The parent still supplies layout parameters, and addView attaches the root afterwards
    // only when asked, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the local id always holds the one in progress, so the
   * exception names the first that failed.
   */
  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error path.
    missingId: {
      id = R.id.jumpImage;
      ImageView jumpImage = rootView.findViewById(id);
      if (jumpImage == null) {
        break missingId;
      }

      id = R.id.jump_user_info;
      LinearLayout jumpUserInfo = rootView.findViewById(id);
      if (jumpUserInfo == null) {
        break missingId;
      }

      id = R.id.myAvatar;
      ImageView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.myGv;
      GridView myGv = rootView.findViewById(id);
      if (myGv == null) {
        break missingId;
      }

      id = R.id.myRv;
      RecyclerView myRv = rootView.findViewById(id);
      if (myRv == null) {
        break missingId;
      }

      id = R.id.mySv;
      TranslucentScrollView mySv = rootView.findViewById(id);
      if (mySv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.settingBlock;
      ConstraintLayout settingBlock = rootView.findViewById(id);
      if (settingBlock == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = rootView.findViewById(id);
      if (topBackground == null) {
        break missingId;
      }

      // Arguments mirror the constructor parameters by position. Reordering either side silently
      // swaps same-typed views, such as the three ImageViews (jumpImage, myAvatar, topBackground)
      // or the three TextViews (name, phoneNumber, title).
      return new FragmentMyBinding((RelativeLayout) rootView, jumpImage, jumpUserInfo, myAvatar,
          myGv, myRv, mySv, name, phoneNumber, settingBlock, title, topBackground);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
