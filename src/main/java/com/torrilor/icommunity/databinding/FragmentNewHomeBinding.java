/*
 * Holds typed references to the views of the fragment_new_home layout so callers can reach them
 * without repeated id lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up each required child by id, in field order, and passes all of them with the
 * root to the private constructor. Every field is final and set once in that constructor, so a
 * binding either has every view or is never created. bind throws a NullPointerException naming the
 * first id it could not find, and the root must be a LinearLayout because bind casts it to one.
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
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.ImageSlideShow;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

/**
 * Implements ViewBinding, whose getRoot is met by returning the LinearLayout that bind received.
 * Instances can only be made through bind, directly or via inflate, because the constructor is
 * private.
 */
public final class FragmentNewHomeBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can return it. Every child field below was found
   * inside it, so they all belong to this one view hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below refers to one view in the layout, matched by the resource id whose
   * name is the field name in snake case (activityBg to activity_bg, plate1View to plate1_view).
   * The declared type is what bind assigns the lookup to, so if a widget type in the layout
   * changes, both the field and its lookup in bind must change with it.
   */
  @NonNull
  public final ImageView activityBg;

  @NonNull
  public final ImageView activityFinish;

  @NonNull
  public final TextView activityMore;

  /**
   * activityRv, functionRv, messageRv and newsRv are found like any other view; bind sets nothing
   * on any view it finds, so adapters and layout managers are left to the callers.
   */
  @NonNull
  public final RecyclerView activityRv;

  @NonNull
  public final CardView activitySingle;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView callCenter;

  @NonNull
  public final ImageView car;

  @NonNull
  public final CardView card;

  /**
   * The NoPaddingTextView fields (communityActivity, messageNumber, newMessage, news) use the
   * project's own widget class, so a view under these ids that is not a NoPaddingTextView makes
   * bind fail with a ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView communityActivity;

  @NonNull
  public final ImageView communityActivityBg;

  @NonNull
  public final RecyclerView functionRv;

  @NonNull
  public final ImageView homeNotice;

  @NonNull
  public final PullToRefreshLayout homePullRefresh;

  @NonNull
  public final ImageSlideShow isGallery;

  @NonNull
  public final TextView itemActivityDatetime;

  @NonNull
  public final TextView itemActivityLocation;

  @NonNull
  public final TextView itemActivityNumber;

  @NonNull
  public final TextView itemActivityTitle;

  @NonNull
  public final TextView messageMore;

  @NonNull
  public final NoPaddingTextView messageNumber;

  @NonNull
  public final CardView messageNumberView;

  @NonNull
  public final RecyclerView messageRv;

  @NonNull
  public final CardView messageView;

  @NonNull
  public final ImageView multiRoom;

  @NonNull
  public final RelativeLayout newHomeHeader;

  @NonNull
  public final NoPaddingTextView newMessage;

  @NonNull
  public final ImageView newMessageBg;

  @NonNull
  public final NoPaddingTextView news;

  @NonNull
  public final ImageView newsBg;

  @NonNull
  public final TextView newsContent;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final TextView newsDate;

  @NonNull
  public final ConstraintLayout newsLayout;

  @NonNull
  public final TextView newsMore;

  @NonNull
  public final RecyclerView newsRv;

  @NonNull
  public final CardView newsSingle;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView noActivity;

  @NonNull
  public final TextView noLimit;

  @NonNull
  public final TextView noNews;

  @NonNull
  public final TextView noticeDate;

  @NonNull
  public final ImageView noticeIcon;

  /**
   * The only field declared as plain View, so it offers no widget-specific methods without a cast,
   * and any widget under notice_line passes bind's lookup.
   */
  @NonNull
  public final View noticeLine;

  @NonNull
  public final ImageView noticeNext;

  @NonNull
  public final TextView noticeNull;

  @NonNull
  public final TextView noticeNumber;

  @NonNull
  public final CardView noticeNumberView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final CardView noticeView;

  @NonNull
  public final TextView pageOne;

  @NonNull
  public final TextView pageTwo;

  @NonNull
  public final TextView plate1;

  @NonNull
  public final CardView plate1View;

  @NonNull
  public final TextView plate2;

  @NonNull
  public final CardView plate2View;

  @NonNull
  public final TextView plateTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView weather1;

  @NonNull
  public final TextView weather2;

  @NonNull
  public final TextView weather3;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Although it is a LinearLayout like the root, it is a separate child found by id; getRoot never
   * returns it.
   */
  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * Private so that bind, after checking each lookup, is its only caller; it stores its 65
   * arguments without checking them and relies on bind having rejected nulls. Parameter order must
   * match the argument list in bind exactly, since many neighbours share a type, such as the runs
   * of TextView parameters, and a swap would still compile yet bind the wrong view to a field.
   */
  private FragmentNewHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView activityBg,
      @NonNull ImageView activityFinish, @NonNull TextView activityMore,
      @NonNull RecyclerView activityRv, @NonNull CardView activitySingle, @NonNull TextView adTitle,
      @NonNull ImageView banner, @NonNull ImageView callCenter, @NonNull ImageView car,
      @NonNull CardView card, @NonNull NoPaddingTextView communityActivity,
      @NonNull ImageView communityActivityBg, @NonNull RecyclerView functionRv,
      @NonNull ImageView homeNotice, @NonNull PullToRefreshLayout homePullRefresh,
      @NonNull ImageSlideShow isGallery, @NonNull TextView itemActivityDatetime,
      @NonNull TextView itemActivityLocation, @NonNull TextView itemActivityNumber,
      @NonNull TextView itemActivityTitle, @NonNull TextView messageMore,
      @NonNull NoPaddingTextView messageNumber, @NonNull CardView messageNumberView,
      @NonNull RecyclerView messageRv, @NonNull CardView messageView, @NonNull ImageView multiRoom,
      @NonNull RelativeLayout newHomeHeader, @NonNull NoPaddingTextView newMessage,
      @NonNull ImageView newMessageBg, @NonNull NoPaddingTextView news, @NonNull ImageView newsBg,
      @NonNull TextView newsContent, @NonNull ImageView newsCover, @NonNull TextView newsDate,
      @NonNull ConstraintLayout newsLayout, @NonNull TextView newsMore,
      @NonNull RecyclerView newsRv, @NonNull CardView newsSingle, @NonNull TextView newsTitle,
      @NonNull TextView noActivity, @NonNull TextView noLimit, @NonNull TextView noNews,
      @NonNull TextView noticeDate, @NonNull ImageView noticeIcon, @NonNull View noticeLine,
      @NonNull ImageView noticeNext, @NonNull TextView noticeNull, @NonNull TextView noticeNumber,
      @NonNull CardView noticeNumberView, @NonNull TextView noticeText,
      @NonNull CardView noticeView, @NonNull TextView pageOne, @NonNull TextView pageTwo,
      @NonNull TextView plate1, @NonNull CardView plate1View, @NonNull TextView plate2,
      @NonNull CardView plate2View, @NonNull TextView plateTitle, @NonNull TextView tvTitle,
      @NonNull TextView weather1, @NonNull TextView weather2, @NonNull TextView weather3,
      @NonNull ImageView weatherIcon, @NonNull LinearLayout weatherLayout) {
    // Plain field stores with no copying or validation, so the binding holds the very view objects
    // that the hierarchy owns.
    this.rootView = rootView;
    this.activityBg = activityBg;
    this.activityFinish = activityFinish;
    this.activityMore = activityMore;
    this.activityRv = activityRv;
    this.activitySingle = activitySingle;
    this.adTitle = adTitle;
    this.banner = banner;
    this.callCenter = callCenter;
    this.car = car;
    this.card = card;
    this.communityActivity = communityActivity;
    this.communityActivityBg = communityActivityBg;
    this.functionRv = functionRv;
    this.homeNotice = homeNotice;
    this.homePullRefresh = homePullRefresh;
    this.isGallery = isGallery;
    this.itemActivityDatetime = itemActivityDatetime;
    this.itemActivityLocation = itemActivityLocation;
    this.itemActivityNumber = itemActivityNumber;
    this.itemActivityTitle = itemActivityTitle;
    this.messageMore = messageMore;
    this.messageNumber = messageNumber;
    this.messageNumberView = messageNumberView;
    this.messageRv = messageRv;
    this.messageView = messageView;
    this.multiRoom = multiRoom;
    this.newHomeHeader = newHomeHeader;
    this.newMessage = newMessage;
    this.newMessageBg = newMessageBg;
    this.news = news;
    this.newsBg = newsBg;
    this.newsContent = newsContent;
    this.newsCover = newsCover;
    this.newsDate = newsDate;
    this.newsLayout = newsLayout;
    this.newsMore = newsMore;
    this.newsRv = newsRv;
    this.newsSingle = newsSingle;
    this.newsTitle = newsTitle;
    this.noActivity = noActivity;
    this.noLimit = noLimit;
    this.noNews = noNews;
    this.noticeDate = noticeDate;
    this.noticeIcon = noticeIcon;
    this.noticeLine = noticeLine;
    this.noticeNext = noticeNext;
    this.noticeNull = noticeNull;
    this.noticeNumber = noticeNumber;
    this.noticeNumberView = noticeNumberView;
    this.noticeText = noticeText;
    this.noticeView = noticeView;
    this.pageOne = pageOne;
    this.pageTwo = pageTwo;
    this.plate1 = plate1;
    this.plate1View = plate1View;
    this.plate2 = plate2;
    this.plate2View = plate2View;
    this.plateTitle = plateTitle;
    this.tvTitle = tvTitle;
    this.weather1 = weather1;
    this.weather2 = weather2;
    this.weather3 = weather3;
    this.weatherIcon = weatherIcon;
    this.weatherLayout = weatherLayout;
  }

  /**
   * Returns the LinearLayout passed to bind, narrowing ViewBinding's View return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent: it passes a null parent and false, so the root
   * comes back detached and its layout params are not built from any parent.
   */
  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; attachToParent decides only whether the new root is added to
   * parent afterwards.
   */
  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching, so that parent, if given, only
    // supplies layout params for the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing view surfaces as an exception even
    // though the root is already in parent.
    return bind(root);
  }

  /**
   * Builds the binding from a view inflated from fragment_new_home, whether by inflate or
   * elsewhere. Each required child is looked up once, in the same order as the fields, and the
   * binding is returned only if all 64 are found.
   */
  @NonNull
  public static FragmentNewHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; it is declared outside the labelled block so that,
    // after a break, it still names the view that was missing.
    int id;
    // Labelled block used as a forward jump: any failed lookup breaks out to the error path after
    // the block, while the success path returns from inside it and never reaches that code.
    missingId: {
      // Example: if activity_bg is found but activity_finish is not, id is set to
      // R.id.activity_finish, the null check breaks out, and the exception message names that id.
      // Later ids are never tried, so only the first missing view is reported.
      id = R.id.activity_bg;
      // findChildViewById searches the views below rootView and yields null when none carries the
      // id. Its result is assigned to the declared type, so a view of the wrong type fails here
      // with a ClassCastException rather than being reported as missing.
      ImageView activityBg = ViewBindings.findChildViewById(rootView, id);
      if (activityBg == null) {
        break missingId;
      }

      // Every remaining lookup repeats the same three steps: set id, look up, break on null.
      // Setting id before the lookup is what lets the error path name the right view.
      id = R.id.activity_finish;
      ImageView activityFinish = ViewBindings.findChildViewById(rootView, id);
      if (activityFinish == null) {
        break missingId;
      }

      id = R.id.activity_more;
      TextView activityMore = ViewBindings.findChildViewById(rootView, id);
      if (activityMore == null) {
        break missingId;
      }

      id = R.id.activity_rv;
      RecyclerView activityRv = ViewBindings.findChildViewById(rootView, id);
      if (activityRv == null) {
        break missingId;
      }

      id = R.id.activity_single;
      CardView activitySingle = ViewBindings.findChildViewById(rootView, id);
      if (activitySingle == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.call_center;
      ImageView callCenter = ViewBindings.findChildViewById(rootView, id);
      if (callCenter == null) {
        break missingId;
      }

      id = R.id.car;
      ImageView car = ViewBindings.findChildViewById(rootView, id);
      if (car == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.community_activity;
      NoPaddingTextView communityActivity = ViewBindings.findChildViewById(rootView, id);
      if (communityActivity == null) {
        break missingId;
      }

      id = R.id.community_activity_bg;
      ImageView communityActivityBg = ViewBindings.findChildViewById(rootView, id);
      if (communityActivityBg == null) {
        break missingId;
      }

      id = R.id.function_rv;
      RecyclerView functionRv = ViewBindings.findChildViewById(rootView, id);
      if (functionRv == null) {
        break missingId;
      }

      id = R.id.home_notice;
      ImageView homeNotice = ViewBindings.findChildViewById(rootView, id);
      if (homeNotice == null) {
        break missingId;
      }

      id = R.id.home_pull_refresh;
      PullToRefreshLayout homePullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (homePullRefresh == null) {
        break missingId;
      }

      id = R.id.is_gallery;
      ImageSlideShow isGallery = ViewBindings.findChildViewById(rootView, id);
      if (isGallery == null) {
        break missingId;
      }

      id = R.id.item_activity_datetime;
      TextView itemActivityDatetime = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityDatetime == null) {
        break missingId;
      }

      id = R.id.item_activity_location;
      TextView itemActivityLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityLocation == null) {
        break missingId;
      }

      id = R.id.item_activity_number;
      TextView itemActivityNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityNumber == null) {
        break missingId;
      }

      id = R.id.item_activity_title;
      TextView itemActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityTitle == null) {
        break missingId;
      }

      id = R.id.message_more;
      TextView messageMore = ViewBindings.findChildViewById(rootView, id);
      if (messageMore == null) {
        break missingId;
      }

      id = R.id.message_number;
      NoPaddingTextView messageNumber = ViewBindings.findChildViewById(rootView, id);
      if (messageNumber == null) {
        break missingId;
      }

      id = R.id.message_number_view;
      CardView messageNumberView = ViewBindings.findChildViewById(rootView, id);
      if (messageNumberView == null) {
        break missingId;
      }

      id = R.id.message_rv;
      RecyclerView messageRv = ViewBindings.findChildViewById(rootView, id);
      if (messageRv == null) {
        break missingId;
      }

      id = R.id.message_view;
      CardView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.multi_room;
      ImageView multiRoom = ViewBindings.findChildViewById(rootView, id);
      if (multiRoom == null) {
        break missingId;
      }

      id = R.id.new_home_header;
      RelativeLayout newHomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (newHomeHeader == null) {
        break missingId;
      }

      id = R.id.new_message;
      NoPaddingTextView newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      id = R.id.new_message_bg;
      ImageView newMessageBg = ViewBindings.findChildViewById(rootView, id);
      if (newMessageBg == null) {
        break missingId;
      }

      id = R.id.news;
      NoPaddingTextView news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.news_bg;
      ImageView newsBg = ViewBindings.findChildViewById(rootView, id);
      if (newsBg == null) {
        break missingId;
      }

      id = R.id.news_content;
      TextView newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_cover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.news_date;
      TextView newsDate = ViewBindings.findChildViewById(rootView, id);
      if (newsDate == null) {
        break missingId;
      }

      id = R.id.news_layout;
      ConstraintLayout newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }

      id = R.id.news_more;
      TextView newsMore = ViewBindings.findChildViewById(rootView, id);
      if (newsMore == null) {
        break missingId;
      }

      id = R.id.news_rv;
      RecyclerView newsRv = ViewBindings.findChildViewById(rootView, id);
      if (newsRv == null) {
        break missingId;
      }

      id = R.id.news_single;
      CardView newsSingle = ViewBindings.findChildViewById(rootView, id);
      if (newsSingle == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.no_activity;
      TextView noActivity = ViewBindings.findChildViewById(rootView, id);
      if (noActivity == null) {
        break missingId;
      }

      id = R.id.no_limit;
      TextView noLimit = ViewBindings.findChildViewById(rootView, id);
      if (noLimit == null) {
        break missingId;
      }

      id = R.id.no_news;
      TextView noNews = ViewBindings.findChildViewById(rootView, id);
      if (noNews == null) {
        break missingId;
      }

      id = R.id.notice_date;
      TextView noticeDate = ViewBindings.findChildViewById(rootView, id);
      if (noticeDate == null) {
        break missingId;
      }

      id = R.id.notice_icon;
      ImageView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      // Looked up as a plain View, matching the field's type, so no widget-type check applies to
      // notice_line.
      id = R.id.notice_line;
      View noticeLine = ViewBindings.findChildViewById(rootView, id);
      if (noticeLine == null) {
        break missingId;
      }

      id = R.id.notice_next;
      ImageView noticeNext = ViewBindings.findChildViewById(rootView, id);
      if (noticeNext == null) {
        break missingId;
      }

      id = R.id.notice_null;
      TextView noticeNull = ViewBindings.findChildViewById(rootView, id);
      if (noticeNull == null) {
        break missingId;
      }

      id = R.id.notice_number;
      TextView noticeNumber = ViewBindings.findChildViewById(rootView, id);
      if (noticeNumber == null) {
        break missingId;
      }

      id = R.id.notice_number_view;
      CardView noticeNumberView = ViewBindings.findChildViewById(rootView, id);
      if (noticeNumberView == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.notice_view;
      CardView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.page_one;
      TextView pageOne = ViewBindings.findChildViewById(rootView, id);
      if (pageOne == null) {
        break missingId;
      }

      id = R.id.page_two;
      TextView pageTwo = ViewBindings.findChildViewById(rootView, id);
      if (pageTwo == null) {
        break missingId;
      }

      id = R.id.plate1;
      TextView plate1 = ViewBindings.findChildViewById(rootView, id);
      if (plate1 == null) {
        break missingId;
      }

      id = R.id.plate1_view;
      CardView plate1View = ViewBindings.findChildViewById(rootView, id);
      if (plate1View == null) {
        break missingId;
      }

      id = R.id.plate2;
      TextView plate2 = ViewBindings.findChildViewById(rootView, id);
      if (plate2 == null) {
        break missingId;
      }

      id = R.id.plate2_view;
      CardView plate2View = ViewBindings.findChildViewById(rootView, id);
      if (plate2View == null) {
        break missingId;
      }

      id = R.id.plate_title;
      TextView plateTitle = ViewBindings.findChildViewById(rootView, id);
      if (plateTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.weather1;
      TextView weather1 = ViewBindings.findChildViewById(rootView, id);
      if (weather1 == null) {
        break missingId;
      }

      id = R.id.weather2;
      TextView weather2 = ViewBindings.findChildViewById(rootView, id);
      if (weather2 == null) {
        break missingId;
      }

      id = R.id.weather3;
      TextView weather3 = ViewBindings.findChildViewById(rootView, id);
      if (weather3 == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means none of the 64 checks broke out.
      id = R.id.weather_layout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error. The arguments must stay in the
      // constructor's parameter order.
      return new FragmentNewHomeBinding((LinearLayout) rootView, activityBg, activityFinish,
          activityMore, activityRv, activitySingle, adTitle, banner, callCenter, car, card,
          communityActivity, communityActivityBg, functionRv, homeNotice, homePullRefresh,
          isGallery, itemActivityDatetime, itemActivityLocation, itemActivityNumber,
          itemActivityTitle, messageMore, messageNumber, messageNumberView, messageRv, messageView,
          multiRoom, newHomeHeader, newMessage, newMessageBg, news, newsBg, newsContent, newsCover,
          newsDate, newsLayout, newsMore, newsRv, newsSingle, newsTitle, noActivity, noLimit, noNews,
          noticeDate, noticeIcon, noticeLine, noticeNext, noticeNull, noticeNumber, noticeNumberView,
          noticeText, noticeView, pageOne, pageTwo, plate1, plate1View, plate2, plate2View,
          plateTitle, tvTitle, weather1, weather2, weather3, weatherIcon, weatherLayout);
    }
    // Reached only by a break. id still holds the resource id of the failed lookup, and
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and of both inflate overloads get
    // either a complete binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
