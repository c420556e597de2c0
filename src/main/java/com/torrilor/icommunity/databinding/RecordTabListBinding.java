/*
 * Binds the record_tab_list layout, a LinearLayout root holding two refresh containers, an
 * empty-state group with its message text, and a RecyclerView. bind looks up the five children in
 * turn, and all of them must exist. If the layout drops either refresh container, this class fails
 * at bind time. Because the fields are final, a holder keeps pointing at the views it found even
 * if the tree later changes.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class RecordTabListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout operatorsRefresh;

  @NonNull
  public final PullToRefreshLayout pullRefresh;

  @NonNull
  public final LinearLayout recordEmpty;

  @NonNull
  public final TextView recordEmptyToast;

  @NonNull
  public final RecyclerView recordRv;

  private RecordTabListBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout operatorsRefresh, @NonNull PullToRefreshLayout pullRefresh,
      @NonNull LinearLayout recordEmpty, @NonNull TextView recordEmptyToast,
      @NonNull RecyclerView recordRv) {
    this.rootView = rootView;
    this.operatorsRefresh = operatorsRefresh;
    this.pullRefresh = pullRefresh;
    this.recordEmpty = recordEmpty;
    this.recordEmptyToast = recordEmptyToast;
    this.recordRv = recordRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to derive layout params; attachment to parent happens just
    // when attachToParent is true, which makes a non-null parent a requirement in that case.
    View root = inflater.inflate(R.layout.record_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordTabListBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // There are five lookups in sequence, and the first null breaks out with id naming that view.
    // For example, a layout that has the three earlier views but lacks record_empty_toast leaves
    // id at R.id.record_empty_toast.
    missingId: {
      id = R.id.operators_refresh;
      SwipeRefreshLayout operatorsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (operatorsRefresh == null) {
        break missingId;
      }

      // This ID resource is spelled pullRefresh, unlike the snake_case IDs around it, so renaming
      // it in the layout means updating this reference too.
      id = R.id.pullRefresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      id = R.id.record_empty;
      LinearLayout recordEmpty = ViewBindings.findChildViewById(rootView, id);
      if (recordEmpty == null) {
        break missingId;
      }

      id = R.id.record_empty_toast;
      TextView recordEmptyToast = ViewBindings.findChildViewById(rootView, id);
      if (recordEmptyToast == null) {
        break missingId;
      }

      id = R.id.record_rv;
      RecyclerView recordRv = ViewBindings.findChildViewById(rootView, id);
      if (recordRv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type raises ClassCastException.
      return new RecordTabListBinding((LinearLayout) rootView, operatorsRefresh, pullRefresh,
          recordEmpty, recordEmptyToast, recordRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
