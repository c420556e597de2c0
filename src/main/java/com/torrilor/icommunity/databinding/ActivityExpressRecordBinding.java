/*
 * Keeps typed references to five views inside a LinearLayout-rooted tree, one of them a
 * PullToRefreshLayout and one a RecyclerView. Either inflate method creates the tree and passes it
 * to bind, or bind is applied to a tree obtained elsewhere. bind resolves the five ids in order,
 * then either returns a fully populated instance or throws, naming the first id it could not find.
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

import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;
import com.torrilor.icommunity.R;

public final class ActivityExpressRecordBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; every lookup in bind searches from this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expressRecordPath;

  @NonNull
  public final PullToRefreshLayout expressRecordPullRefresh;

  @NonNull
  public final RecyclerView expressRecordRv;

  @NonNull
  public final TextView expressRecordTime;

  @NonNull
  public final TextView expressRecordType;

  private ActivityExpressRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expressRecordPath,
      @NonNull PullToRefreshLayout expressRecordPullRefresh,
      @NonNull RecyclerView expressRecordRv, @NonNull TextView expressRecordTime,
      @NonNull TextView expressRecordType) {
    this.rootView = rootView;
    this.expressRecordPath = expressRecordPath;
    this.expressRecordPullRefresh = expressRecordPullRefresh;
    this.expressRecordRv = expressRecordRv;
    this.expressRecordTime = expressRecordTime;
    this.expressRecordType = expressRecordType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityExpressRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_express_record, parent, false);
    // Attachment comes before bind, so if bind throws on a missing id, the new view still stays
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed findViewById breaks out here with id still set to that lookup, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.express_record_path;
      TextView expressRecordPath = rootView.findViewById(id);
      if (expressRecordPath == null) {
        break missingId;
      }

      id = R.id.express_record_pullRefresh;
      // findViewById returns its match typed by the variable, so if the view with this id is some
      // other class, the assignment throws ClassCastException rather than yielding null.
      PullToRefreshLayout expressRecordPullRefresh = rootView.findViewById(id);
      if (expressRecordPullRefresh == null) {
        break missingId;
      }

      id = R.id.express_record_rv;
      RecyclerView expressRecordRv = rootView.findViewById(id);
      if (expressRecordRv == null) {
        break missingId;
      }

      id = R.id.express_record_time;
      TextView expressRecordTime = rootView.findViewById(id);
      if (expressRecordTime == null) {
        break missingId;
      }

      id = R.id.express_record_type;
      TextView expressRecordType = rootView.findViewById(id);
      if (expressRecordType == null) {
        break missingId;
      }

      return new ActivityExpressRecordBinding((LinearLayout) rootView, expressRecordPath,
          expressRecordPullRefresh, expressRecordRv, expressRecordTime, expressRecordType);
    }
    // Reached only through a break, so id is the first id in the order above that had no matching
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
