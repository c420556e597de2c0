/*
 * Holds typed references to the views of the fragment_home layout so callers can reach them
 * without their own lookups. A caller either calls inflate, which creates the view tree and hands
 * it to bind, or passes an already inflated tree straight to bind. bind looks up each required
 * child by ID in a fixed order and builds an instance only if all are found. Otherwise it throws,
 * naming the first missing ID. The fields are final and are set once in the private constructor,
 * so an instance always reflects the tree it was bound to.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityMore;

  @NonNull
  public final RecyclerView activityRv;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final NoPaddingTextView date;

  @NonNull
  public final TranslucentScrollView homeSv;

  /**
   * Unlike the other fields, this is a nested binding rather than a view: it wraps the included
   * navigation list layout found under R.id.navRv.
   */
  @NonNull
  public final NavigationFunctionListBinding navRv;

  @NonNull
  public final TextView newsMore;

  @NonNull
  public final ConstraintLayout newsRl;

  @NonNull
  public final RecyclerView newsRv;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView noActivity;

  @NonNull
  public final TextView noNews;

  @NonNull
  public final ImageView noticeJump;

  @NonNull
  public final ConstraintLayout noticeJumpBlock;

  @NonNull
  public final TextView noticeMore;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final CardView propertyNoticeCV;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final NoPaddingTextView traffic;

  @NonNull
  public final ImageView traffic1;

  @NonNull
  public final ImageView traffic2;

  @NonNull
  public final LinearLayout trafficLimit;

  @NonNull
  public final ImageView trafficNoLimit;

  @NonNull
  public final TextView weather;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView activityMore,
      @NonNull RecyclerView activityRv, @NonNull TextView activityTitle,
      @NonNull NoPaddingTextView date, @NonNull TranslucentScrollView homeSv,
      @NonNull NavigationFunctionListBinding navRv, @NonNull TextView newsMore,
      @NonNull ConstraintLayout newsRl, @NonNull RecyclerView newsRv, @NonNull TextView newsTitle,
      @NonNull TextView noActivity, @NonNull TextView noNews, @NonNull ImageView noticeJump,
      @NonNull ConstraintLayout noticeJumpBlock, @NonNull TextView noticeMore,
      @NonNull TextView noticeText, @NonNull TextView noticeTitle,
      @NonNull CardView propertyNoticeCV, @NonNull ImageView topBackground,
      @NonNull ImageView topIcon, @NonNull NoPaddingTextView traffic, @NonNull ImageView traffic1,
      @NonNull ImageView traffic2, @NonNull LinearLayout trafficLimit,
      @NonNull ImageView trafficNoLimit, @NonNull TextView weather) {
    this.rootView = rootView;
    this.activityMore = activityMore;
    this.activityRv = activityRv;
    this.activityTitle = activityTitle;
    this.date = date;
    this.homeSv = homeSv;
    this.navRv = navRv;
    this.newsMore = newsMore;
    this.newsRl = newsRl;
    this.newsRv = newsRv;
    this.newsTitle = newsTitle;
    this.noActivity = noActivity;
    this.noNews = noNews;
    this.noticeJump = noticeJump;
    this.noticeJumpBlock = noticeJumpBlock;
    this.noticeMore = noticeMore;
    this.noticeText = noticeText;
    this.noticeTitle = noticeTitle;
    this.propertyNoticeCV = propertyNoticeCV;
    this.topBackground = topBackground;
    this.topIcon = topIcon;
    this.traffic = traffic;
    this.traffic1 = traffic1;
    this.traffic2 = traffic2;
    this.trafficLimit = trafficLimit;
    this.trafficNoLimit = trafficNoLimit;
    this.weather = weather;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout attributes are not resolved against any
   * container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is then called
   * directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are generated from it. Attachment
    // is kept false here and done separately below, so bind receives the inflated layout root
    // itself rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a fragment_home tree. Nothing is inflated here, so it works the same on a
   * tree inflated elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it names the one that
    // was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below and skips the constructor, so
    // reaching the return means every view was found.
    missingId: {
      id = R.id.activity_more;
      TextView activityMore = rootView.findViewById(id);
      if (activityMore == null) {
        break missingId;
      }

      id = R.id.activity_rv;
      RecyclerView activityRv = rootView.findViewById(id);
      if (activityRv == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.date;
      NoPaddingTextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.homeSv;
      TranslucentScrollView homeSv = rootView.findViewById(id);
      if (homeSv == null) {
        break missingId;
      }

      // The included layout is first looked up as a plain View, so its absence is reported with
      // this ID like any other.
      id = R.id.navRv;
      View navRv = rootView.findViewById(id);
      if (navRv == null) {
        break missingId;
      }
      // The included view is then bound with its own binding class, so its children are resolved
      // relative to navRv, not to this root.
      NavigationFunctionListBinding binding_navRv = NavigationFunctionListBinding.bind(navRv);

      id = R.id.news_more;
      TextView newsMore = rootView.findViewById(id);
      if (newsMore == null) {
        break missingId;
      }

      id = R.id.newsRl;
      ConstraintLayout newsRl = rootView.findViewById(id);
      if (newsRl == null) {
        break missingId;
      }

      id = R.id.newsRv;
      RecyclerView newsRv = rootView.findViewById(id);
      if (newsRv == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.no_activity;
      TextView noActivity = rootView.findViewById(id);
      if (noActivity == null) {
        break missingId;
      }

      id = R.id.no_news;
      TextView noNews = rootView.findViewById(id);
      if (noNews == null) {
        break missingId;
      }

      id = R.id.noticeJump;
      ImageView noticeJump = rootView.findViewById(id);
      if (noticeJump == null) {
        break missingId;
      }

      id = R.id.noticeJumpBlock;
      ConstraintLayout noticeJumpBlock = rootView.findViewById(id);
      if (noticeJumpBlock == null) {
        break missingId;
      }

      id = R.id.notice_more;
      TextView noticeMore = rootView.findViewById(id);
      if (noticeMore == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = rootView.findViewById(id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.propertyNoticeCV;
      CardView propertyNoticeCV = rootView.findViewById(id);
      if (propertyNoticeCV == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = rootView.findViewById(id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.traffic;
      NoPaddingTextView traffic = rootView.findViewById(id);
      if (traffic == null) {
        break missingId;
      }

      id = R.id.traffic1;
      ImageView traffic1 = rootView.findViewById(id);
      if (traffic1 == null) {
        break missingId;
      }

      id = R.id.traffic2;
      ImageView traffic2 = rootView.findViewById(id);
      if (traffic2 == null) {
        break missingId;
      }

      id = R.id.trafficLimit;
      LinearLayout trafficLimit = rootView.findViewById(id);
      if (trafficLimit == null) {
        break missingId;
      }

      id = R.id.trafficNoLimit;
      ImageView trafficNoLimit = rootView.findViewById(id);
      if (trafficNoLimit == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a RelativeLayout. Arguments are positional:
      // many share a type (TextView, ImageView), so a reordering here would still compile but
      // would wire the wrong views to fields.
      return new FragmentHomeBinding((RelativeLayout) rootView, activityMore, activityRv,
          activityTitle, date, homeSv, binding_navRv, newsMore, newsRl, newsRv, newsTitle,
          noActivity, noNews, noticeJump, noticeJumpBlock, noticeMore, noticeText, noticeTitle,
          propertyNoticeCV, topBackground, topIcon, traffic, traffic1, traffic2, trafficLimit,
          trafficNoLimit, weather);
    }
    // Converts the numeric ID left in id into its resource name, in package:id/entry form, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the earliest missing view in lookup order is reported. For example, if both
    // activity_more and weather are absent, the message names activity_more, and weather is never
    // reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
