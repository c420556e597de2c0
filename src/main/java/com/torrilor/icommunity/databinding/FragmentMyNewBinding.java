/*
 * Maps the fragment_my_new layout, whose root is a LinearLayout, onto fourteen typed final fields,
 * among them a RecyclerView, several images and two plain View entries. Inflation goes through
 * bind, which resolves each id beneath the root in alphabetical order. It constructs the binding
 * only once the fourteenth id, ticket_bg, is found. The first missing id aborts binding with an
 * exception; nothing is cached, so every bind call repeats all lookups on the view it is given.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class FragmentMyNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accrue;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarNext;

  @NonNull
  public final ImageView avatarShadow;

  /**
   * eshop is bound as a ConstraintLayout; a view of another class under that id makes bind throw a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout eshop;

  /**
   * line and space are typed as plain View, so bind accepts any view class under those ids.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView myRv;

  @NonNull
  public final NoPaddingTextView myTicket;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final View space;

  @NonNull
  public final TextView ticket;

  @NonNull
  public final ImageView ticketBg;

  /**
   * Accepts the fourteen views in bind's lookup order; private access means every instance comes
   * from a fully successful bind.
   */
  private FragmentMyNewBinding(@NonNull LinearLayout rootView, @NonNull TextView accrue,
      @NonNull ImageView avatar, @NonNull ImageView avatarNext, @NonNull ImageView avatarShadow,
      @NonNull ConstraintLayout eshop, @NonNull View line, @NonNull RecyclerView myRv,
      @NonNull NoPaddingTextView myTicket, @NonNull TextView nickname, @NonNull TextView phone,
      @NonNull ImageView setting, @NonNull View space, @NonNull TextView ticket,
      @NonNull ImageView ticketBg) {
    this.rootView = rootView;
    this.accrue = accrue;
    this.avatar = avatar;
    this.avatarNext = avatarNext;
    this.avatarShadow = avatarShadow;
    this.eshop = eshop;
    this.line = line;
    this.myRv = myRv;
    this.myTicket = myTicket;
    this.nickname = nickname;
    this.phone = phone;
    this.setting = setting;
    this.space = space;
    this.ticket = ticket;
    this.ticketBg = ticketBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params and detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the LinearLayout root rather than the
    // parent; when attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_my_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups stop at the first failure: if avatar is present but avatar_next and avatar_shadow
    // are missing, id holds avatar_next on leaving the block and only that id is reported.
    missingId: {
      id = R.id.accrue;
      TextView accrue = ViewBindings.findChildViewById(rootView, id);
      if (accrue == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_next;
      ImageView avatarNext = ViewBindings.findChildViewById(rootView, id);
      if (avatarNext == null) {
        break missingId;
      }

      id = R.id.avatar_shadow;
      ImageView avatarShadow = ViewBindings.findChildViewById(rootView, id);
      if (avatarShadow == null) {
        break missingId;
      }

      id = R.id.eshop;
      ConstraintLayout eshop = ViewBindings.findChildViewById(rootView, id);
      if (eshop == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.my_rv;
      RecyclerView myRv = ViewBindings.findChildViewById(rootView, id);
      if (myRv == null) {
        break missingId;
      }

      id = R.id.my_ticket;
      NoPaddingTextView myTicket = ViewBindings.findChildViewById(rootView, id);
      if (myTicket == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.ticket;
      TextView ticket = ViewBindings.findChildViewById(rootView, id);
      if (ticket == null) {
        break missingId;
      }

      id = R.id.ticket_bg;
      ImageView ticketBg = ViewBindings.findChildViewById(rootView, id);
      if (ticketBg == null) {
        break missingId;
      }

      // Assumes the given root is the LinearLayout of this layout; a root of another class fails
      // this cast with a ClassCastException.
      return new FragmentMyNewBinding((LinearLayout) rootView, accrue, avatar, avatarNext,
          avatarShadow, eshop, line, myRv, myTicket, nickname, phone, setting, space, ticket,
          ticketBg);
    }
    // Reports the missing view by resource name, e.g. "com.torrilor.icommunity:id/ticket_bg" when
    // only ticket_bg is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing child with a NullPointerException, which also escapes from inflate since
    // it returns bind's result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
