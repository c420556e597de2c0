/*
 * Shows a looping, auto-advancing image carousel: a ViewPager with a title badge and a row of dots
 * overlaid at the bottom. addImageTitle queues images into three parallel lists. commit() installs
 * the adapter, builds the dots and starts the timer, and releaseResource() empties everything.
 * Looping works by giving the pager LOOPS copies of the list, starting in the middle, and reducing
 * every page position modulo the image count. A Runnable on the main-thread Handler advances one
 * page per DELAY while mPlaying is set, and detach and attach pause and resume it.
 */
package com.torrilor.icommunity.kotlin.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：addImageTitle 逐张加入（服务器上的图片路径、角标文字、占位图资源，0 为无），commit 后开始显示，
 * 每 3 秒自动翻页、首尾循环；底部左侧显示当前图的角标文字，右侧为页码圆点。
 * 点击图片回调 {@link OnItemClickListener}；releaseResource 停止翻页并清空图片。
 */
public class ImageSlideShow extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The auto-advance interval, in milliseconds.
     */
    private static final long DELAY = 3000;
    /** 循环的圈数：ViewPager 逐页计算偏移，页数过大（如 Integer.MAX_VALUE）时测量一次要数秒 */
    private static final int LOOPS = 1000;

    /**
     * mPaths, mTitles and mPlaceholders are parallel: index i of each describes the same image, so
     * they are always added to and cleared together.
     */
    private final List<String> mPaths = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<Integer> mPlaceholders = new ArrayList<>();
    private final ViewPager mPager;
    private final TextView mTitle;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mListener;
    /**
     * True while the advance loop is scheduled. mNext checks it, so a run already posted stops
     * after stop().
     */
    private boolean mPlaying;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once playback is off or fewer than two images remain.
            if (!mPlaying || mPaths.size() < 2) return;
            // Moves forward one virtual page with animation. With 3 images, the pager starts at
            // 1500 of 3000 pages, leaving room for 1499 forward moves.
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, DELAY);
        }
    };

    public ImageSlideShow(Context context) {
        this(context, null);
    }

    public ImageSlideShow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSlideShow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        // A generated id lets the pager take part in view state saving, which Android performs
        // only for views with an id.
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = dp(4);
        mTitle.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable titleBg = new GradientDrawable();
        // A translucent dark badge keeps the white text readable over the image.
        titleBg.setColor(0x66000000);
        titleBg.setCornerRadius(dp(10));
        mTitle.setBackground(titleBg);
        // Stays hidden until showPage finds a non-empty title.
        mTitle.setVisibility(View.GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        titleParams.setMargins(dp(10), 0, 0, dp(8));
        addView(mTitle, titleParams);

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        dotsParams.setMargins(0, 0, dp(10), dp(12));
        addView(mDots, dotsParams);

        // Every page change, whether from a swipe or the timer, updates the badge and dots.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 加入一张图
     * @param path        服务器上的图片路径，按 https://{cloud_ip}/api/v2/community/rpc/{path} 带 token 加载
     * @param title       角标文字，空为不显示
     * @param placeholder 加载前/失败时的占位图资源，0 为无
     */
    public void addImageTitle(@Nullable String path, @Nullable String title, int placeholder) {
        // Takes effect only at the next commit(), which rebuilds the adapter and dots from these
        // lists.
        mPaths.add(path);
        mTitles.add(title);
        mPlaceholders.add(placeholder);
    }

    /** 加入完成，开始显示并自动翻页 */
    public void commit() {
        // Clears any running timer first, so calling commit twice does not schedule two advance
        // loops.
        stop();
        mPager.setAdapter(new SlideAdapter());
        int count = mPaths.size();
        mDots.removeAllViews();
        // A single image gets no dots and no timer.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(3), 0, dp(3), 0);
                mDots.addView(dot, params);
            }
        }
        // 从中间开始，左右都能循环
        int start = count > 1 ? count * (LOOPS / 2) : 0;
        // With 4 images, the pager starts at page 4 * 500 = 2000. Since 2000 % 4 is 0, the first
        // image shows first, with 2000 pages available on either side.
        mPager.setCurrentItem(start, false);
        // The badge and dots are set here directly rather than relying on the page-change
        // listener.
        showPage(start);
        if (count > 1) {
            mPlaying = true;
            mHandler.postDelayed(mNext, DELAY);
        }
    }

    /** 停止翻页并清空图片 */
    public void releaseResource() {
        // After clearing, addImageTitle and commit can build a fresh carousel; the null adapter
        // lets the pager remove its pages.
        stop();
        mPaths.clear();
        mTitles.clear();
        mPlaceholders.clear();
        mDots.removeAllViews();
        mTitle.setVisibility(View.GONE);
        mPager.setAdapter(null);
    }

    private void stop() {
        mPlaying = false;
        // Also removes the pending run, so no page advances after stop, even partway through a
        // delay.
        mHandler.removeCallbacks(mNext);
    }

    private void showPage(int position) {
        int count = mPaths.size();
        if (count == 0) return;
        // Maps the virtual page to the image: page 2001 with 4 images is image 1.
        int real = position % count;
        String title = mTitles.get(real);
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The current dot is solid white and the others half-transparent white. A fresh oval
            // per dot keeps each dot's colour independent.
            shape.setColor(i == real ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no pages advance while the view is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when there is something to loop and commit has installed an adapter. The
        // null adapter left by releaseResource keeps it stopped.
        if (!mPlaying && mPaths.size() > 1 && mPager.getAdapter() != null) {
            mPlaying = true;
            mHandler.postDelayed(mNext, DELAY);
        }
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = mPaths.size();
            // Reports LOOPS copies for two or more images. One image gives a single page with no
            // looping, and zero gives an empty pager.
            return count > 1 ? count * LOOPS : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // position % size maps every copy to the same image, so clicks report the real index.
            final int real = position % mPaths.size();
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The server address and token are read from stored preferences each time a page is
            // built, so changes apply to pages built afterwards.
            PreferenceUtils pref = PreferenceUtils.Companion.getInstance(getContext());
            // The token travels in a Cookie header on the Glide request rather than in the URL.
            GlideUrl url = new GlideUrl("https://" + pref.getStringParam("cloud_ip", "") + "/api/v2/community/rpc/"
                    + mPaths.get(real), new LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + pref.getStringParam("app_token", "")).build());
            RequestBuilder<Drawable> request = Glide.with(image).load(url);
            int placeholder = mPlaceholders.get(real);
            // Placeholder 0 means none; any other resource covers both loading and failure.
            if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder);
            request.into(image);
            image.setOnClickListener(v -> {
                if (mListener != null) mListener.onItemClick(v, real);
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // ViewPager calls this for pages that leave its offscreen window, so only a few
            // ImageViews exist at any one time.
            container.removeView((View) object);
        }
    }
}
