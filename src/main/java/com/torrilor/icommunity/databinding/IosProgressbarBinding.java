/*
 * Gives typed access to the ios_progressbar layout: a FrameLayout root with one ProgressBar,
 * loadingPage. Both inflate overloads inflate the layout and pass it to bind. bind finds the
 * ProgressBar by id and returns a binding holding both views, or throws if the child is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class IosProgressbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingPage;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked the
   * ProgressBar exists.
   */
  private IosProgressbarBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingPage) {
    this.rootView = rootView;
    this.loadingPage = loadingPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IosProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IosProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; attaching, when requested, is done by
    // addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.ios_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IosProgressbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.loadingPage;
      ProgressBar loadingPage = ViewBindings.findChildViewById(rootView, id);
      if (loadingPage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed, matching the type getRoot
      // declares.
      return new IosProgressbarBinding((FrameLayout) rootView, loadingPage);
    }
    // Only one lookup exists, so id here is always R.id.loadingPage and the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
