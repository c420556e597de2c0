/*
 * Holds typed references to the views of the new_worker_home_fragment layout, so callers reach
 * them as fields instead of repeated ID lookups. A caller either inflates the layout through one
 * of the inflate overloads, which both end in bind, or passes an already inflated root straight to
 * bind. bind resolves each required child ID in a fixed order, stops at the first one that is
 * absent and throws an exception naming it. Only when all are found does it call the private
 * constructor, so every field of a returned binding is non-null. Instances have only final fields
 * and share no state.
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
 * Each public field is final and set once by the constructor, with no setters, so a binding stays
 * tied to the one view tree it was built from; a re-inflated layout needs a new binding.
 */
public final class NewWorkerHomeFragmentBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed through getRoot; its LinearLayout type
     * depends on the cast performed in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First view bind looks up; if R.id.activity_bg is absent, bind fails before checking any
     * other ID.
     */
    @NonNull
    public final ImageView activityBg;

    @NonNull
    public final ImageView activityFinish;

    @NonNull
    public final ConstraintLayout activityNewsLayout;

    /**
     * This class sets no adapter or layout manager on this or the other RecyclerView fields; it
     * only holds the references, and any setup is left to the caller.
     */
    @NonNull
    public final RecyclerView activityRv;

    @NonNull
    public final CardView activitySingle;

    @NonNull
    public final TextView adTitle;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView banner;

    @NonNull
    public final ImageView callCenter;

    @NonNull
    public final ImageView car;

    @NonNull
    public final CardView card;

    /**
     * One of several fields typed as the project's NoPaddingTextView; the view under
     * R.id.community_activity must be that class or a subclass, or the typed assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final NoPaddingTextView communityActivity;

    @NonNull
    public final ImageView communityActivityBg;

    @NonNull
    public final ImageView homeNotice;

    /**
     * Typed as the project's PullToRefreshLayout, so the layout must declare that class under
     * R.id.home_pull_refresh; bind finds the other views as descendants of rootView whether or not
     * they sit inside this container.
     */
    @NonNull
    public final PullToRefreshLayout homePullRefresh;

    @NonNull
    public final NoPaddingTextView invite;

    /**
     * Typed as the project's ImageSlideShow; the same class-match rule as the other custom-typed
     * fields applies to R.id.is_gallery.
     */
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
    public final RecyclerView moduleRv;

    @NonNull
    public final RelativeLayout newHomeHeader;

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
     * Typed as plain View, so any widget class under R.id.notice_line satisfies bind, but only
     * View methods are available through this field without a cast.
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

    /**
     * plate1/plate1View and plate2/plate2View form text and card pairs resolved through four
     * separate IDs; each of the four must exist for bind to succeed.
     */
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
     * A nested LinearLayout distinct from the root, which is also a LinearLayout; bind finds this
     * one through R.id.weather_layout rather than reusing the root.
     */
    @NonNull
    public final LinearLayout weatherLayout;

    @NonNull
    public final NoPaddingTextView workState;

    @NonNull
    public final CardView workStateBg;

    @NonNull
    public final RecyclerView workerHomeRv;

    /**
     * Paired by name with workerHomeRv but looked up independently; this class does not toggle
     * visibility between them, so any switching is up to the caller.
     */
    @NonNull
    public final TextView workerHomeRvEmpty;

    @NonNull
    public final NoPaddingTextView workerName;

    /**
     * Last ID bind checks; a lookup reaching it means every earlier lookup succeeded.
     */
    @NonNull
    public final TextView workerType;

    /**
     * Private, so instances only come from bind, which has already checked every argument for
     * null. The parameter order must match the argument list in bind exactly: many parameters
     * share a type, so swapping two TextView arguments would still compile but bind the wrong
     * views.
     */
    private NewWorkerHomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView activityBg,
            @NonNull ImageView activityFinish, @NonNull ConstraintLayout activityNewsLayout,
            @NonNull RecyclerView activityRv, @NonNull CardView activitySingle, @NonNull TextView adTitle,
            @NonNull ImageView avatar, @NonNull ImageView banner, @NonNull ImageView callCenter, @NonNull ImageView car,
            @NonNull CardView card, @NonNull NoPaddingTextView communityActivity,
            @NonNull ImageView communityActivityBg, @NonNull ImageView homeNotice,
            @NonNull PullToRefreshLayout homePullRefresh, @NonNull NoPaddingTextView invite,
            @NonNull ImageSlideShow isGallery, @NonNull TextView itemActivityDatetime,
            @NonNull TextView itemActivityLocation, @NonNull TextView itemActivityNumber,
            @NonNull TextView itemActivityTitle, @NonNull RecyclerView moduleRv,
            @NonNull RelativeLayout newHomeHeader, @NonNull NoPaddingTextView news, @NonNull ImageView newsBg,
            @NonNull TextView newsContent, @NonNull ImageView newsCover, @NonNull TextView newsDate,
            @NonNull ConstraintLayout newsLayout, @NonNull TextView newsMore, @NonNull RecyclerView newsRv,
            @NonNull CardView newsSingle, @NonNull TextView newsTitle, @NonNull TextView noActivity,
            @NonNull TextView noLimit, @NonNull TextView noNews, @NonNull TextView noticeDate,
            @NonNull ImageView noticeIcon, @NonNull View noticeLine, @NonNull ImageView noticeNext,
            @NonNull TextView noticeNull, @NonNull TextView noticeNumber, @NonNull CardView noticeNumberView,
            @NonNull TextView noticeText, @NonNull CardView noticeView, @NonNull TextView plate1,
            @NonNull CardView plate1View, @NonNull TextView plate2, @NonNull CardView plate2View,
            @NonNull TextView plateTitle, @NonNull TextView tvTitle, @NonNull TextView weather1,
            @NonNull TextView weather2, @NonNull TextView weather3, @NonNull ImageView weatherIcon,
            @NonNull LinearLayout weatherLayout, @NonNull NoPaddingTextView workState,
            @NonNull CardView workStateBg, @NonNull RecyclerView workerHomeRv,
            @NonNull TextView workerHomeRvEmpty, @NonNull NoPaddingTextView workerName,
            @NonNull TextView workerType) {
        // Plain assignments with no checks of their own; the non-null guarantee of every field
        // rests entirely on bind.
        this.rootView = rootView;
        this.activityBg = activityBg;
        this.activityFinish = activityFinish;
        this.activityNewsLayout = activityNewsLayout;
        this.activityRv = activityRv;
        this.activitySingle = activitySingle;
        this.adTitle = adTitle;
        this.avatar = avatar;
        this.banner = banner;
        this.callCenter = callCenter;
        this.car = car;
        this.card = card;
        this.communityActivity = communityActivity;
        this.communityActivityBg = communityActivityBg;
        this.homeNotice = homeNotice;
        this.homePullRefresh = homePullRefresh;
        this.invite = invite;
        this.isGallery = isGallery;
        this.itemActivityDatetime = itemActivityDatetime;
        this.itemActivityLocation = itemActivityLocation;
        this.itemActivityNumber = itemActivityNumber;
        this.itemActivityTitle = itemActivityTitle;
        this.moduleRv = moduleRv;
        this.newHomeHeader = newHomeHeader;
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
        this.workState = workState;
        this.workStateBg = workStateBg;
        this.workerHomeRv = workerHomeRv;
        this.workerHomeRvEmpty = workerHomeRvEmpty;
        this.workerName = workerName;
        this.workerType = workerType;
    }

    /**
     * Returns the same view that was passed to bind, already narrowed to LinearLayout, so callers
     * need no cast to use it as the content view.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; delegates to the three-argument overload with
     * null and false, so the root gets no parent to resolve its layout parameters against.
     */
    @NonNull
    public static NewWorkerHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so the parent, when given, only
     * supplies layout parameters. LayoutInflater returns the parent instead of the new root when
     * attaching, and bind needs the layout's own root; attaching separately through addView keeps
     * that.
     */
    @NonNull
    public static NewWorkerHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_worker_home_fragment, parent, false);
        // Attachment happens before bind runs, and the binding's root is the child just added, not
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so they share the same missing-view checks as a direct bind
        // call.
        return bind(root);
    }

    /**
     * Requires rootView to be a LinearLayout, since the constructor call casts it, and to have
     * beneath it a view of a compatible class for each required ID. Each lookup is typed by its
     * local variable, so a view of the wrong class under an ID throws ClassCastException at that
     * assignment rather than the missing-view error.
     */
    @NonNull
    public static NewWorkerHomeFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return, and id still
        // holds the ID that failed. Example: if R.id.news_bg is absent, lookups from activity_bg
        // through news succeed, news_bg yields null, the break fires, and the error names news_bg
        // even if later IDs are missing too.
        missingId: {
            // id is reassigned before each lookup so that after any break it names exactly the
            // lookup that failed.
            id = R.id.activity_bg;
            // findChildViewById searches the views beneath rootView for the given ID and returns
            // null when none carries it, which is what each null check below relies on.
            ImageView activityBg = ViewBindings.findChildViewById(rootView, id);
            if (activityBg == null) {
                break missingId;
            }

            id = R.id.activity_finish;
            ImageView activityFinish = ViewBindings.findChildViewById(rootView, id);
            if (activityFinish == null) {
                break missingId;
            }

            id = R.id.activity_news_layout;
            ConstraintLayout activityNewsLayout = ViewBindings.findChildViewById(rootView, id);
            if (activityNewsLayout == null) {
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

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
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

            id = R.id.home_notice;
            ImageView homeNotice = ViewBindings.findChildViewById(rootView, id);
            if (homeNotice == null) {
                break missingId;
            }

            // Looked up like any other descendant; lookups follow alphabetical ID order, not
            // nesting depth, so the container is checked between home_notice and invite.
            id = R.id.home_pull_refresh;
            PullToRefreshLayout homePullRefresh = ViewBindings.findChildViewById(rootView, id);
            if (homePullRefresh == null) {
                break missingId;
            }

            id = R.id.invite;
            NoPaddingTextView invite = ViewBindings.findChildViewById(rootView, id);
            if (invite == null) {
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

            id = R.id.module_rv;
            RecyclerView moduleRv = ViewBindings.findChildViewById(rootView, id);
            if (moduleRv == null) {
                break missingId;
            }

            id = R.id.new_home_header;
            RelativeLayout newHomeHeader = ViewBindings.findChildViewById(rootView, id);
            if (newHomeHeader == null) {
                break missingId;
            }

            // news is a separate ID from the news_* IDs that follow and expects a
            // NoPaddingTextView, while news_title, news_date and news_more expect plain TextView;
            // each class in the layout must match its own local.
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

            // Any view class passes this lookup because the local is typed as View; only a missing
            // ID can fail it.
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

            // Alphabetical order puts plate1_view between plate1 and plate2, and plate_title after
            // plate2_view, because digits sort before the underscore.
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

            // Found by its own ID; bind never compares it with the root, so the two LinearLayouts
            // stay separate references.
            id = R.id.weather_layout;
            LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
            if (weatherLayout == null) {
                break missingId;
            }

            id = R.id.work_state;
            NoPaddingTextView workState = ViewBindings.findChildViewById(rootView, id);
            if (workState == null) {
                break missingId;
            }

            id = R.id.work_state_bg;
            CardView workStateBg = ViewBindings.findChildViewById(rootView, id);
            if (workStateBg == null) {
                break missingId;
            }

            id = R.id.worker_home_rv;
            RecyclerView workerHomeRv = ViewBindings.findChildViewById(rootView, id);
            if (workerHomeRv == null) {
                break missingId;
            }

            id = R.id.worker_home_rv_empty;
            TextView workerHomeRvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (workerHomeRvEmpty == null) {
                break missingId;
            }

            id = R.id.worker_name;
            NoPaddingTextView workerName = ViewBindings.findChildViewById(rootView, id);
            if (workerName == null) {
                break missingId;
            }

            // Last check; when worker_type is present, control falls through to the return below.
            id = R.id.worker_type;
            TextView workerType = ViewBindings.findChildViewById(rootView, id);
            if (workerType == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The cast of rootView to
            // LinearLayout runs here, after all lookups, so a root of another class passes every
            // ID check and then throws ClassCastException.
            return new NewWorkerHomeFragmentBinding((LinearLayout) rootView, activityBg, activityFinish,
                    activityNewsLayout, activityRv, activitySingle, adTitle, avatar, banner, callCenter, car, card,
                    communityActivity, communityActivityBg, homeNotice, homePullRefresh, invite, isGallery,
                    itemActivityDatetime, itemActivityLocation, itemActivityNumber, itemActivityTitle, moduleRv,
                    newHomeHeader, news, newsBg, newsContent, newsCover, newsDate, newsLayout, newsMore, newsRv,
                    newsSingle, newsTitle, noActivity, noLimit, noNews, noticeDate, noticeIcon, noticeLine, noticeNext,
                    noticeNull, noticeNumber, noticeNumberView, noticeText, noticeView, plate1, plate1View, plate2,
                    plate2View, plateTitle, tvTitle, weather1, weather2, weather3, weatherIcon, weatherLayout,
                    workState, workStateBg, workerHomeRv, workerHomeRvEmpty, workerName, workerType);
        }
        // getResourceName turns the failed ID into its full resource name in package:type/entry
        // form, so the message reads like 'Missing required view with ID: <package>:id/news_bg'.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers are not forced to catch it; a layout
        // lacking a required ID fails here at bind time rather than later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
