/*
 * Binds the activity_community_detail layout, whose root is a LinearLayout, to nineteen views
 * found by id plus the root itself. Both inflate overloads build the tree and delegate to bind.
 * bind runs a chain of lookups that stops at the first absent view and throws with its resource
 * name; only when all succeed does it call the private constructor. So every public field is
 * non-null. communityDetailRoot and getRoot return the same object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityCommunityDetailBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind assigns it the same object as
   * communityDetailRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView browse;

  @NonNull
  public final CheckBox collect;

  @NonNull
  public final RecyclerView commentRv;

  /**
   * The root itself, not a child: bind casts rootView rather than searching by id, so this lookup
   * cannot be the one that fails.
   */
  @NonNull
  public final LinearLayout communityDetailRoot;

  @NonNull
  public final TextView content;

  /**
   * Typed as NoPaddingTextView; a view with this id of another class fails at the assignment in
   * bind with a ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final NoPaddingTextView date;

  @NonNull
  public final ConstraintLayout detailHandleLayout;

  @NonNull
  public final EditText et;

  @NonNull
  public final CardView fresh;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final NoPaddingTextView msg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noComment;

  @NonNull
  public final RecyclerView picRv;

  @NonNull
  public final TextView price;

  @NonNull
  public final CardView send;

  /**
   * A NestedScrollView found by id inside the root, distinct from the LinearLayout root.
   */
  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView words;

  private ActivityCommunityDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView browse, @NonNull CheckBox collect, @NonNull RecyclerView commentRv,
      @NonNull LinearLayout communityDetailRoot, @NonNull TextView content,
      @NonNull NoPaddingTextView date, @NonNull ConstraintLayout detailHandleLayout,
      @NonNull EditText et, @NonNull CardView fresh, @NonNull ConstraintLayout infoLayout,
      @NonNull NoPaddingTextView msg, @NonNull TextView name, @NonNull TextView noComment,
      @NonNull RecyclerView picRv, @NonNull TextView price, @NonNull CardView send,
      @NonNull NestedScrollView sv, @NonNull TextView title, @NonNull TextView words) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.browse = browse;
    this.collect = collect;
    this.commentRv = commentRv;
    this.communityDetailRoot = communityDetailRoot;
    this.content = content;
    this.date = date;
    this.detailHandleLayout = detailHandleLayout;
    this.et = et;
    this.fresh = fresh;
    this.infoLayout = infoLayout;
    this.msg = msg;
    this.name = name;
    this.noComment = noComment;
    this.picRv = picRv;
    this.price = price;
    this.send = send;
    this.sv = sv;
    this.title = title;
    this.words = words;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachment is done separately below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_community_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Each step writes id before searching, so a break leaves id naming the missing view. Lookups
    // run in field order; for example, with et and title both absent, the chain stops at et and
    // title is never searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.browse;
      TextView browse = ViewBindings.findChildViewById(rootView, id);
      if (browse == null) {
        break missingId;
      }

      id = R.id.collect;
      CheckBox collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.comment_rv;
      RecyclerView commentRv = ViewBindings.findChildViewById(rootView, id);
      if (commentRv == null) {
        break missingId;
      }

      // No search here: the root is the view itself, so a root that is not a LinearLayout throws a
      // ClassCastException at this cast, after avatar, browse, collect and comment_rv were already
      // found.
      LinearLayout communityDetailRoot = (LinearLayout) rootView;

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      // The search result is assigned to a NoPaddingTextView, so a plain TextView with this id
      // fails with a ClassCastException here instead of a break.
      NoPaddingTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail_handle_layout;
      ConstraintLayout detailHandleLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailHandleLayout == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.fresh;
      CardView fresh = ViewBindings.findChildViewById(rootView, id);
      if (fresh == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.msg;
      NoPaddingTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_comment;
      TextView noComment = ViewBindings.findChildViewById(rootView, id);
      if (noComment == null) {
        break missingId;
      }

      id = R.id.pic_rv;
      RecyclerView picRv = ViewBindings.findChildViewById(rootView, id);
      if (picRv == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.send;
      CardView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.words;
      TextView words = ViewBindings.findChildViewById(rootView, id);
      if (words == null) {
        break missingId;
      }

      // Reached only once all nineteen lookups returned views; the root is cast again for the
      // private rootView field.
      return new ActivityCommunityDetailBinding((LinearLayout) rootView, avatar, browse, collect,
          commentRv, communityDetailRoot, content, date, detailHandleLayout, et, fresh, infoLayout,
          msg, name, noComment, picRv, price, send, sv, title, words);
    }
    // Turns the id left by the failing step into its resource name, in the form package:id/entry,
    // e.g. ending in id/et, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
