/*
 * Binds the shop_home_message_item_view layout to a ConstraintLayout root and seven child views:
 * an avatar image, several labels, a reply text and a RecyclerView of pictures. inflate creates
 * the views and passes the root to bind. bind looks up the seven IDs in order and builds the
 * binding only when all are present; otherwise it throws naming the first missing one.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ShopHomeMessageItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView wordSellerRespond;

  @NonNull
  public final ImageView wordUserAvatar;

  @NonNull
  public final NoPaddingTextView wordUserNickname;

  /**
   * bind only finds this RecyclerView and sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView wordUserPicRv;

  @NonNull
  public final NoPaddingTextView wordUserScore;

  @NonNull
  public final NoPaddingTextView wordUserTime;

  @NonNull
  public final TextView wordUserWord;

  /**
   * Arguments are positional, and three share the NoPaddingTextView type and two the TextView
   * type. Swapping same-typed arguments in bind compiles but binds the wrong views, so the call's
   * order must follow this list.
   */
  private ShopHomeMessageItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView wordSellerRespond, @NonNull ImageView wordUserAvatar,
      @NonNull NoPaddingTextView wordUserNickname, @NonNull RecyclerView wordUserPicRv,
      @NonNull NoPaddingTextView wordUserScore, @NonNull NoPaddingTextView wordUserTime,
      @NonNull TextView wordUserWord) {
    this.rootView = rootView;
    this.wordSellerRespond = wordSellerRespond;
    this.wordUserAvatar = wordUserAvatar;
    this.wordUserNickname = wordUserNickname;
    this.wordUserPicRv = wordUserPicRv;
    this.wordUserScore = wordUserScore;
    this.wordUserTime = wordUserTime;
    this.wordUserWord = wordUserWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopHomeMessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopHomeMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item's root, with parent used only for layout
    // params; attaching, if requested, is the next step.
    View root = inflater.inflate(R.layout.shop_home_message_item_view, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopHomeMessageItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out to the throw while id names that lookup. With
    // word_seller_respond and word_user_avatar found but word_user_nickname missing, the error
    // names word_user_nickname.
    missingId: {
      id = R.id.word_seller_respond;
      TextView wordSellerRespond = ViewBindings.findChildViewById(rootView, id);
      if (wordSellerRespond == null) {
        break missingId;
      }

      id = R.id.word_user_avatar;
      ImageView wordUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (wordUserAvatar == null) {
        break missingId;
      }

      id = R.id.word_user_nickname;
      NoPaddingTextView wordUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (wordUserNickname == null) {
        break missingId;
      }

      id = R.id.word_user_pic_rv;
      // The generic result is cast to RecyclerView, so a different view class under
      // word_user_pic_rv fails with ClassCastException.
      RecyclerView wordUserPicRv = ViewBindings.findChildViewById(rootView, id);
      if (wordUserPicRv == null) {
        break missingId;
      }

      id = R.id.word_user_score;
      NoPaddingTextView wordUserScore = ViewBindings.findChildViewById(rootView, id);
      if (wordUserScore == null) {
        break missingId;
      }

      id = R.id.word_user_time;
      NoPaddingTextView wordUserTime = ViewBindings.findChildViewById(rootView, id);
      if (wordUserTime == null) {
        break missingId;
      }

      id = R.id.word_user_word;
      TextView wordUserWord = ViewBindings.findChildViewById(rootView, id);
      if (wordUserWord == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; another root type throws only after all
      // seven children were found.
      return new ShopHomeMessageItemViewBinding((ConstraintLayout) rootView, wordSellerRespond,
          wordUserAvatar, wordUserNickname, wordUserPicRv, wordUserScore, wordUserTime,
          wordUserWord);
    }
    // getResourceName gives the package:id/name form, e.g. ending in id/word_user_time when that
    // child was the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
