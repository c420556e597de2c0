/*
 * Connects the activity_express_done layout to four views: time and type labels, a RecyclerView
 * and the PullToRefreshLayout. inflate creates the tree and passes the root to bind. bind finds
 * the four ids in that order and returns them with the LinearLayout root as one immutable object.
 * A missing id ends binding with a NullPointerException that names it.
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

public final class ActivityExpressDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expressTime;

  @NonNull
  public final TextView expressType;

  /**
   * Exposed as the raw RecyclerView; adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView generalRv;

  /**
   * Typed to the project's PullToRefreshLayout class, so a different class under pull_refresh
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final PullToRefreshLayout pullRefresh;

  private ActivityExpressDoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expressTime, @NonNull TextView expressType,
      @NonNull RecyclerView generalRv, @NonNull PullToRefreshLayout pullRefresh) {
    this.rootView = rootView;
    this.expressTime = expressTime;
    this.expressType = expressType;
    this.generalRv = generalRv;
    this.pullRefresh = pullRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching it, then adds the view only when attachToParent is
   * true. The returned binding's root is therefore always the inflated layout.
   */
  @NonNull
  public static ActivityExpressDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_express_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout. The root must be a LinearLayout, or the
   * cast before construction throws.
   */
  @NonNull
  public static ActivityExpressDoneBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.express_time;
      TextView expressTime = ViewBindings.findChildViewById(rootView, id);
      if (expressTime == null) {
        break missingId;
      }

      id = R.id.express_type;
      TextView expressType = ViewBindings.findChildViewById(rootView, id);
      if (expressType == null) {
        break missingId;
      }

      id = R.id.general_rv;
      RecyclerView generalRv = ViewBindings.findChildViewById(rootView, id);
      if (generalRv == null) {
        break missingId;
      }

      // Looked up last, so a layout missing both general_rv and pull_refresh reports general_rv.
      id = R.id.pull_refresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      // Runs only when all four lookups returned non-null, which is what the NonNull field
      // annotations rely on.
      return new ActivityExpressDoneBinding((LinearLayout) rootView, expressTime, expressType,
          generalRv, pullRefresh);
    }
    // Turns the numeric id of the failed lookup into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
