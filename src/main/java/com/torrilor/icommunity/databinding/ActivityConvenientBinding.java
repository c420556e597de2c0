/*
 * Connects the activity_convenient layout to typed view references. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up the pull-to-refresh container, the
 * RecyclerView and the search TextView by id, in that order, and stores them with the root in one
 * immutable object. If any id is absent, binding stops with a NullPointerException that names that
 * id, so a caller gets either a complete binding or none.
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
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityConvenientBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshLayout convenientPr;

  @NonNull
  public final RecyclerView convenientRv;

  @NonNull
  public final TextView searchBt;

  private ActivityConvenientBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshLayout convenientPr, @NonNull RecyclerView convenientRv,
      @NonNull TextView searchBt) {
    this.rootView = rootView;
    this.convenientPr = convenientPr;
    this.convenientRv = convenientRv;
    this.searchBt = searchBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvenientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, and the view is attached afterwards
   * with addView, so the returned root is the inflated layout itself and never the parent. Passing
   * parent still lets the inflater build layout params that suit it. attachToParent true with a
   * null parent fails at addView.
   */
  @NonNull
  public static ActivityConvenientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_convenient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast at construction throws ClassCastException. If
   * both convenient_rv and search_bt are absent, only convenient_rv is reported, because the block
   * exits at the first miss.
   */
  @NonNull
  public static ActivityConvenientBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.convenient_pr;
      PullToRefreshLayout convenientPr = ViewBindings.findChildViewById(rootView, id);
      if (convenientPr == null) {
        break missingId;
      }

      id = R.id.convenient_rv;
      RecyclerView convenientRv = ViewBindings.findChildViewById(rootView, id);
      if (convenientRv == null) {
        break missingId;
      }

      id = R.id.search_bt;
      TextView searchBt = ViewBindings.findChildViewById(rootView, id);
      if (searchBt == null) {
        break missingId;
      }

      return new ActivityConvenientBinding((LinearLayout) rootView, convenientPr, convenientRv,
          searchBt);
    }
    // getResourceName returns a package-qualified name, so a missing search button yields a
    // message ending in ":id/search_bt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
