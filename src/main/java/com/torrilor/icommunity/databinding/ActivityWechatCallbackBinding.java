/*
 * Binds the activity_wechat_callback layout, whose only required child is the pay_result TextView,
 * to a typed object whose root is a LinearLayout. inflate builds the layout and passes it to bind,
 * and bind throws a NullPointerException naming the ID if that child is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityWechatCallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView payResult;

  private ActivityWechatCallbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView payResult) {
    this.rootView = rootView;
    this.payResult = payResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatCallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatCallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout parameters while attaching stays under
    // this method's control; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_wechat_callback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatCallbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pay_result;
      TextView payResult = ViewBindings.findChildViewById(rootView, id);
      if (payResult == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityWechatCallbackBinding((LinearLayout) rootView, payResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
