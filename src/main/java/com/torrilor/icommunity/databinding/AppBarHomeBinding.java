/*
 * Binds the app_bar_home layout to typed references for its RelativeLayout root and 30 child
 * views, so callers can reach each view without their own findViewById calls. Either inflate
 * overload builds the view tree and hands it to bind. A caller that already has an inflated tree
 * can call bind directly. bind looks up every required id in a fixed order and constructs the
 * binding only once all lookups succeed. The first id not found stops the lookup and becomes a
 * NullPointerException naming that resource, so a partly filled binding is never returned.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class AppBarHomeBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. It is the view passed to bind itself,
   * not a child found by id, and it is the one view a caller adds to a window or parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is set once from a successful lookup in bind and never
   * reassigned, so it stays non-null for the binding's lifetime. It keeps pointing at the same
   * view object even if that view is later removed from the tree.
   */
  @NonNull
  public final NoPaddingTextView contactsMore;

  @NonNull
  public final ImageView noticeIcon;

  @NonNull
  public final View oldManActivityLine;

  @NonNull
  public final NoPaddingTextView oldManActivityMore;

  @NonNull
  public final RecyclerView oldManActivityRv;

  @NonNull
  public final NoPaddingTextView oldManActivityTitle;

  @NonNull
  public final NoPaddingTextView oldManDate;

  @NonNull
  public final CardView oldManHealthyLayout;

  @NonNull
  public final CardView oldManHomeInfoLayout;

  @NonNull
  public final CardView oldManHotlineLayout;

  @NonNull
  public final CardView oldManMoreLayout;

  @NonNull
  public final NoPaddingTextView oldManNewsMore;

  @NonNull
  public final RecyclerView oldManNewsRv;

  @NonNull
  public final NoPaddingTextView oldManNewsTitle;

  @NonNull
  public final TextView oldManNoticeContent;

  @NonNull
  public final CardView oldManNoticeLayout;

  @NonNull
  public final NoPaddingTextView oldManNoticeMore;

  @NonNull
  public final NoPaddingTextView oldManNoticeNone;

  @NonNull
  public final NoPaddingTextView oldManNoticeTitle;

  @NonNull
  public final CardView oldManPayLayout;

  @NonNull
  public final NoPaddingTextView oldManQuickCall;

  @NonNull
  public final ConstraintLayout oldManQuickCallLayout;

  @NonNull
  public final TranslucentScrollView oldManSv;

  @NonNull
  public final TextView oldManTemperature;

  @NonNull
  public final ImageView oldManTopBackground;

  @NonNull
  public final NoPaddingTextView oldManWeather;

  @NonNull
  public final NoPaddingTextView oldManWeek;

  @NonNull
  public final TextView quickCallEmpty;

  @NonNull
  public final RecyclerView quickCallRv;

  @NonNull
  public final CardView sos;

  /**
   * Private, so instances come only from bind, which passes in nothing but references that were
   * actually found. The constructor just stores each one in the matching final field.
   */
  private AppBarHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull NoPaddingTextView contactsMore, @NonNull ImageView noticeIcon,
      @NonNull View oldManActivityLine, @NonNull NoPaddingTextView oldManActivityMore,
      @NonNull RecyclerView oldManActivityRv, @NonNull NoPaddingTextView oldManActivityTitle,
      @NonNull NoPaddingTextView oldManDate, @NonNull CardView oldManHealthyLayout,
      @NonNull CardView oldManHomeInfoLayout, @NonNull CardView oldManHotlineLayout,
      @NonNull CardView oldManMoreLayout, @NonNull NoPaddingTextView oldManNewsMore,
      @NonNull RecyclerView oldManNewsRv, @NonNull NoPaddingTextView oldManNewsTitle,
      @NonNull TextView oldManNoticeContent, @NonNull CardView oldManNoticeLayout,
      @NonNull NoPaddingTextView oldManNoticeMore, @NonNull NoPaddingTextView oldManNoticeNone,
      @NonNull NoPaddingTextView oldManNoticeTitle, @NonNull CardView oldManPayLayout,
      @NonNull NoPaddingTextView oldManQuickCall,
      @NonNull ConstraintLayout oldManQuickCallLayout, @NonNull TranslucentScrollView oldManSv,
      @NonNull TextView oldManTemperature, @NonNull ImageView oldManTopBackground,
      @NonNull NoPaddingTextView oldManWeather, @NonNull NoPaddingTextView oldManWeek,
      @NonNull TextView quickCallEmpty, @NonNull RecyclerView quickCallRv,
      @NonNull CardView sos) {
    this.rootView = rootView;
    this.contactsMore = contactsMore;
    this.noticeIcon = noticeIcon;
    this.oldManActivityLine = oldManActivityLine;
    this.oldManActivityMore = oldManActivityMore;
    this.oldManActivityRv = oldManActivityRv;
    this.oldManActivityTitle = oldManActivityTitle;
    this.oldManDate = oldManDate;
    this.oldManHealthyLayout = oldManHealthyLayout;
    this.oldManHomeInfoLayout = oldManHomeInfoLayout;
    this.oldManHotlineLayout = oldManHotlineLayout;
    this.oldManMoreLayout = oldManMoreLayout;
    this.oldManNewsMore = oldManNewsMore;
    this.oldManNewsRv = oldManNewsRv;
    this.oldManNewsTitle = oldManNewsTitle;
    this.oldManNoticeContent = oldManNoticeContent;
    this.oldManNoticeLayout = oldManNoticeLayout;
    this.oldManNoticeMore = oldManNoticeMore;
    this.oldManNoticeNone = oldManNoticeNone;
    this.oldManNoticeTitle = oldManNoticeTitle;
    this.oldManPayLayout = oldManPayLayout;
    this.oldManQuickCall = oldManQuickCall;
    this.oldManQuickCallLayout = oldManQuickCallLayout;
    this.oldManSv = oldManSv;
    this.oldManTemperature = oldManTemperature;
    this.oldManTopBackground = oldManTopBackground;
    this.oldManWeather = oldManWeather;
    this.oldManWeek = oldManWeek;
    this.quickCallEmpty = quickCallEmpty;
    this.quickCallRv = quickCallRv;
    this.sos = sos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, as the ViewBinding contract requires.
    return rootView;
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout params from a parent and the
    // caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than parent, which is what bind needs. Passing parent still gives the root layout
    // params matching that parent. The root is added to parent by hand only when attachToParent is
    // true, and then parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.app_bar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static AppBarHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being tried. The labeled block lets any failed lookup jump past the
    // constructor call to the error path with this id still set.
    int id;
    missingId: {
      id = R.id.contacts_more;
      // findChildViewById is generic and takes its return type from this assignment. A view with
      // this id but of another class therefore fails here with a ClassCastException rather than
      // taking the missing-id path.
      NoPaddingTextView contactsMore = ViewBindings.findChildViewById(rootView, id);
      if (contactsMore == null) {
        break missingId;
      }

      // Each step assigns id before its lookup. If id were set afterwards, a failure would report
      // the previous view's name instead of the one that is missing.
      id = R.id.notice_icon;
      ImageView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      // Bound as a plain View, so no cast happens and only the id's absence can fail this step.
      id = R.id.old_man_activity_line;
      View oldManActivityLine = ViewBindings.findChildViewById(rootView, id);
      if (oldManActivityLine == null) {
        break missingId;
      }

      id = R.id.old_man_activity_more;
      NoPaddingTextView oldManActivityMore = ViewBindings.findChildViewById(rootView, id);
      if (oldManActivityMore == null) {
        break missingId;
      }

      id = R.id.old_man_activity_rv;
      RecyclerView oldManActivityRv = ViewBindings.findChildViewById(rootView, id);
      if (oldManActivityRv == null) {
        break missingId;
      }

      id = R.id.old_man_activity_title;
      NoPaddingTextView oldManActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldManActivityTitle == null) {
        break missingId;
      }

      id = R.id.old_man_date;
      NoPaddingTextView oldManDate = ViewBindings.findChildViewById(rootView, id);
      if (oldManDate == null) {
        break missingId;
      }

      id = R.id.old_man_healthy_layout;
      CardView oldManHealthyLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManHealthyLayout == null) {
        break missingId;
      }

      id = R.id.old_man_home_info_layout;
      CardView oldManHomeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManHomeInfoLayout == null) {
        break missingId;
      }

      id = R.id.old_man_hotline_layout;
      CardView oldManHotlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManHotlineLayout == null) {
        break missingId;
      }

      id = R.id.old_man_more_layout;
      CardView oldManMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManMoreLayout == null) {
        break missingId;
      }

      id = R.id.old_man_news_more;
      NoPaddingTextView oldManNewsMore = ViewBindings.findChildViewById(rootView, id);
      if (oldManNewsMore == null) {
        break missingId;
      }

      id = R.id.old_man_news_rv;
      RecyclerView oldManNewsRv = ViewBindings.findChildViewById(rootView, id);
      if (oldManNewsRv == null) {
        break missingId;
      }

      id = R.id.old_man_news_title;
      NoPaddingTextView oldManNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldManNewsTitle == null) {
        break missingId;
      }

      id = R.id.old_man_notice_content;
      TextView oldManNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (oldManNoticeContent == null) {
        break missingId;
      }

      id = R.id.old_man_notice_layout;
      CardView oldManNoticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManNoticeLayout == null) {
        break missingId;
      }

      id = R.id.old_man_notice_more;
      NoPaddingTextView oldManNoticeMore = ViewBindings.findChildViewById(rootView, id);
      if (oldManNoticeMore == null) {
        break missingId;
      }

      id = R.id.old_man_notice_none;
      NoPaddingTextView oldManNoticeNone = ViewBindings.findChildViewById(rootView, id);
      if (oldManNoticeNone == null) {
        break missingId;
      }

      id = R.id.old_man_notice_title;
      NoPaddingTextView oldManNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldManNoticeTitle == null) {
        break missingId;
      }

      id = R.id.old_man_pay_layout;
      CardView oldManPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManPayLayout == null) {
        break missingId;
      }

      id = R.id.old_man_quick_call;
      NoPaddingTextView oldManQuickCall = ViewBindings.findChildViewById(rootView, id);
      if (oldManQuickCall == null) {
        break missingId;
      }

      id = R.id.old_man_quick_call_layout;
      ConstraintLayout oldManQuickCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldManQuickCallLayout == null) {
        break missingId;
      }

      id = R.id.old_man_sv;
      TranslucentScrollView oldManSv = ViewBindings.findChildViewById(rootView, id);
      if (oldManSv == null) {
        break missingId;
      }

      id = R.id.old_man_temperature;
      TextView oldManTemperature = ViewBindings.findChildViewById(rootView, id);
      if (oldManTemperature == null) {
        break missingId;
      }

      id = R.id.old_man_top_background;
      ImageView oldManTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (oldManTopBackground == null) {
        break missingId;
      }

      id = R.id.old_man_weather;
      NoPaddingTextView oldManWeather = ViewBindings.findChildViewById(rootView, id);
      if (oldManWeather == null) {
        break missingId;
      }

      id = R.id.old_man_week;
      NoPaddingTextView oldManWeek = ViewBindings.findChildViewById(rootView, id);
      if (oldManWeek == null) {
        break missingId;
      }

      id = R.id.quick_call_empty;
      TextView quickCallEmpty = ViewBindings.findChildViewById(rootView, id);
      if (quickCallEmpty == null) {
        break missingId;
      }

      id = R.id.quick_call_rv;
      RecyclerView quickCallRv = ViewBindings.findChildViewById(rootView, id);
      if (quickCallRv == null) {
        break missingId;
      }

      // Last required lookup. When several ids are missing, the one reported is the first in this
      // order; for example, if both contacts_more and sos are absent, the exception names
      // contacts_more.
      id = R.id.sos;
      CardView sos = ViewBindings.findChildViewById(rootView, id);
      if (sos == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The root is cast to RelativeLayout only
      // here, so a root of the wrong type surfaces as a ClassCastException after all children were
      // found.
      return new AppBarHomeBinding((RelativeLayout) rootView, contactsMore, noticeIcon,
          oldManActivityLine, oldManActivityMore, oldManActivityRv, oldManActivityTitle,
          oldManDate, oldManHealthyLayout, oldManHomeInfoLayout, oldManHotlineLayout,
          oldManMoreLayout, oldManNewsMore, oldManNewsRv, oldManNewsTitle, oldManNoticeContent,
          oldManNoticeLayout, oldManNoticeMore, oldManNoticeNone, oldManNoticeTitle, oldManPayLayout,
          oldManQuickCall, oldManQuickCallLayout, oldManSv, oldManTemperature, oldManTopBackground,
          oldManWeather, oldManWeek, quickCallEmpty, quickCallRv, sos);
    }
    // Turns the numeric id left by the failed step into its package:type/entry resource name for
    // the message. This local String shares the block label's name without conflict, because
    // labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so no caller is forced to handle it, and no binding object exists
    // afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
