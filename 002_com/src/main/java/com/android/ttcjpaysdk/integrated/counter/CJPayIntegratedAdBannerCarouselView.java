/*
 * Shows a horizontally paging, self-advancing banner of images loaded from URL strings, with one
 * dot indicator per real image and callbacks for clicks and shown items. setNetImage copies the
 * URLs and, for two or more, pads the list with a copy of the last image in front and of the first
 * at the end. It then builds dots and wires a ViewPager whose page listener maps the padding pages
 * back onto real ones and restarts the timer. startAutoPlay posts a delayed tick on mHandler; each
 * tick advances the pager, and the idle-state callback posts the next tick. Nearly every method
 * first asks PatchProxy.proxy and returns early when it gives a non-null result.
 */
package com.android.ttcjpaysdk.integrated.counter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.view.PagerAdapter;
import jaldalix.android.support.v4.view.ViewPager;
import jaldalix.plugin.union.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Call setNetImage before expecting pages or dots, then start and stop to control auto play; the
 * listeners and per-item durations can be set at any time because they are read lazily.
 */
public class CJPayIntegratedAdBannerCarouselView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 自动切换时间
     */
    private static final int mAutoPlayTime = 2000;
    /**
     * 第一个图片position
     */
    private static final int FIRST_PAGE = 1;
    /**
     * Pager that holds mNetImage, including any padding pages.
     */
    private ViewPager mViewPager;
    /**
     * Container of the indicator dots; child i matches real image i.
     */
    private LinearLayout mLayoutDots;
    /**
     * Pager position used for the next auto tick and for clicks; for two or more images the page
     * listener keeps it between 1 and mRealBannerCount.
     */
    private int currentPosition = FIRST_PAGE;
    /**
     * Bound to the looper of the thread that constructs the view; it carries only auto-play ticks,
     * so clearing it cancels all pending ticks.
     */
    private Handler mHandler = new Handler();
    /**
     * Gates both re-posting ticks when the pager goes idle and the click tracking in
     * dispatchTouchEvent.
     */
    private boolean isAutoPlay = true;
    /**
     * Pager content: for N >= 2 real images it has N + 2 entries, for N == 1 just the one.
     */
    private LinkedList<String> mNetImage;
    /**
     * Receives currentPosition when a touch ends without moving more than 100 pixels.
     */
    private OnItemBannerClick mListener;
    private OnItemShow mOnItemShowListener;
    /**
     * Set once a touch moves far enough to count as a drag rather than a click; cleared on
     * ACTION_UP.
     */
    private volatile boolean mIsMoveEvent;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for the drag test.
     */
    private float downX;
    private float downY;
    /**
     * Number of images passed to setNetImage, without padding; also the dot count.
     */
    private int mRealBannerCount;
    /**
     * 每个item的自动播放时长，index为轮播图的position
     */
    private List<Integer> mAutoPlayTimes;

    public interface OnItemBannerClick {

        /**
         * 当广告Banner被点击的时候回调
         *
         * @param position
         */
        void onItemClick(int position);
    }

    public interface OnItemShow {
        /**
         * 当广告item展示时回调
         *
         * @param position
         */
        void onItemShow(int position);
    }

    public CJPayIntegratedAdBannerCarouselView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        intViews();
    }

    public CJPayIntegratedAdBannerCarouselView(Context context,
            AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        intViews();
    }

    public CJPayIntegratedAdBannerCarouselView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                defStyleAttr);
        intViews();
    }

    public CJPayIntegratedAdBannerCarouselView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                defStyleAttr, defStyleRes);
        intViews();
    }

    /**
     * Inflates the layout into this view (attach to root is true) and keeps the pager and dot
     * container that it contains; every constructor calls it.
     */
    private void intViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8eb998c43b1be89ce447e8bdbcae4b1f") != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        View view = ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_ad_banner_carousel_layout, "layout",
                        "cj_pay_view_integrated_ad_banner_carousel_layout"), this, true, "jaldalix.plugin.union");
        mViewPager = (ViewPager) ZeusTransformUtils.preCheckCast(view.findViewById(
                ZeusTransformUtils.mapRes(R.id.cj_pay_ad_banner_pager, "id", "cj_pay_ad_banner_pager")),
                ViewPager.class, "jaldalix.plugin.union");
        mLayoutDots = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(
                ZeusTransformUtils.mapRes(R.id.cj_pay_ad_banner_dots, "id", "cj_pay_ad_banner_dots")),
                LinearLayout.class, "jaldalix.plugin.union");
    }

    /**
     * 设置网络图片
     *
     * @param mNetImage
     */
    public void setNetImage(List<String> mNetImage) {
        if (PatchProxy.proxy(new Object[] { mNetImage }, this, changeQuickRedirect, false,
                "87617be31e377fefaa35d4d152ba87b1") != null) {
            return;
        }

        mNetImage = (List<String>) ZeusTransformUtils.wrapperContextForParams(mNetImage, List.class, "jaldalix.plugin.union");
        // A null or empty list returns here and leaves any earlier images, dots and pager state
        // unchanged.
        if (mNetImage == null || mNetImage.size() == 0) {
            return;
        }

        // Must be set before createDots and initViewPager, which both read it.
        mRealBannerCount = mNetImage.size();

        // A fresh list is built, so later changes to the caller's list do not reach the pager.
        this.mNetImage = new LinkedList<>();
        if (mRealBannerCount == 1) { // 只有一个图片时不添加滑动图片
            this.mNetImage.addAll(mNetImage);
            initViewPager();
        } else if (mRealBannerCount >= 2) {
            this.mNetImage.addAll(mNetImage);
            // 人为添加头布局和尾布局，头部布局装载为新闻图的最后一张图，尾布局装载为新闻图的第一张图，用来实现无限轮播的效果
            this.mNetImage.addFirst(mNetImage.get(mNetImage.size() - 1));
            this.mNetImage.addLast(mNetImage.get(0));

            // Dots exist only for two or more images; a single image shows no indicator change
            // here.
            createDots();
            initViewPager();
        }
    }

    private void onItemShow(int position) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, changeQuickRedirect, false,
                "fedfa7313bdbdebd37c3c8ec4cb76fd3") != null) {
            return;
        }

        if (mOnItemShowListener != null) {
            mOnItemShowListener.onItemShow(position);
        }
    }

    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8fbce28b5903fbdc610caa92aa82d8dd") != null) {
            return;
        }

        // Clearing first stops a second call to setNetImage from stacking page listeners.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(new BannerAdapter());
        // With one image there is no padding, so page 0 is the image; otherwise page 1 is the
        // first real image.
        if (mRealBannerCount == 1) {
            mViewPager.setCurrentItem(0); // 给默认位置
        } else {
            mViewPager.setCurrentItem(FIRST_PAGE); // 给默认位置
        }
        // Reports position 1 for the initial page in both cases, even though the single-image
        // pager sits on page 0.
        onItemShow(FIRST_PAGE);
        // The listener ties page changes to dots, currentPosition and the auto-play chain.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A non-zero offset means a page is in motion, from a finger or from an auto tick, so
            // any pending tick is cancelled; the idle callback below posts a new one.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[] { Integer.valueOf(position), Float.valueOf(positionOffset),
                        Integer.valueOf(positionOffsetPixels) }, this, changeQuickRedirect, false,
                        "805678f3dc1f7ecf031cb7ffa423c666") != null) {
                    return;
                }
                if (positionOffset != 0 && positionOffsetPixels != 0) {
                    //开始拖拽时，停止自动轮播
                    stopAutoPlay();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, changeQuickRedirect, false,
                        "085d3bd607196209c804a87488d6e34c") != null) {
                    return;
                }

                // Translates the selected pager page into a real position. With [C, A, B, C, A] (N
                // = 3): page 4 gives 1, page 0 gives 3, pages 1 to 3 stay as is; the dot index is
                // that minus one.
                if (mRealBannerCount == 1) {
                    currentPosition = FIRST_PAGE;
                } else if (mRealBannerCount >= 2) {
                    if (position == mNetImage.size() - 1) {
                        // 将第二页面展示出来
                        currentPosition = FIRST_PAGE;
                    } else if (position == 0) {
                        currentPosition = mRealBannerCount;
                    } else {
                        currentPosition = position;
                    }
                    // 将多余的占位页减掉才和指示器相对应
                    updateDot(currentPosition - 1);
                }

                // Passes the raw pager position, which for two or more images can be a padding
                // page (0 or N + 1).
                onItemShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[] { Integer.valueOf(state) }, this, changeQuickRedirect, false,
                        "d2089e4e336683d6d9ccaa086187819c") != null) {
                    return;
                }

                // Only once scrolling has settled is it safe to jump: setCurrentItem without
                // animation moves from a padding page to its real twin, e.g. page 4 to page 1, so
                // the switch is not visible.
                if (state == ViewPager.SCROLL_STATE_IDLE) { // 空闲状态
                    mViewPager.setCurrentItem(currentPosition, false);
                    // Restarting here is what keeps auto play going: each tick scrolls, the scroll
                    // ends idle, and this posts the next tick.
                    if (mRealBannerCount > 1 && isAutoPlay) {
                        startAutoPlay();
                    }
                }
            }
        });
    }

    /**
     * Creates one ImageView per page on demand and removes it when the pager discards the page.
     */
    public class BannerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "5978c595117b3cbf88a5eebe06153948");
            if (result != null) {
                return (Integer) result.result;
            }
            // Includes the padding pages, so for N >= 2 the pager has N + 2 pages.
            return mNetImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == object;
        }

        /**
         * Each call builds a new ImageView, starts its image load and adds it to the container
         * before returning it as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { container, Integer.valueOf(position) }, this,
                    changeQuickRedirect, false, "b3ce7554335aca6c2ee97c7ed53cf8fe");
            if (result != null) {
                return result.result;
            }
            ImageView imageView = new ImageView((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 图片展示范围和ImageView的一致
            loadImage((String) ZeusTransformUtils.preCheckCast(mNetImage.get(position), String.class,
                    "jaldalix.plugin.union"), imageView);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[] { container, Integer.valueOf(position), object }, this,
                    changeQuickRedirect, false, "bb2500e75bf1d7f2eaf687c61f4e18c4") != null) {
                return;
            }

            // The key is the page's ImageView, so it is removed directly.
            container.removeView((View) ZeusTransformUtils.preCheckCast(object, View.class, "jaldalix.plugin.union"));
        }
    }

    /**
     * 创建小红点布局
     */
    private void createDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f401c9adfbf9e3b929a551dce6fe3920") != null) {
            return;
        }

        if (mRealBannerCount <= 1) {
            return;
        }
        // Clears dots from an earlier call so the count always equals mRealBannerCount.
        mLayoutDots.removeAllViews();
        // Dot 0 starts selected, matching the pager starting on the first real image.
        for (int i = 0; i < mRealBannerCount; i++) {
            ImageView dot = new ImageView((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"));
            // 默认选中第一张
            if (i == 0) {
                dot.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_ad_banner_point_select,
                        "drawable", "cj_pay_icon_ad_banner_point_select"));
            } else {
                dot.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_ad_banner_point_normal,
                        "drawable", "cj_pay_icon_ad_banner_point_normal"));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 5 dp of left and right margin, converted to pixels for this screen.
            params.setMargins(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"), 5), 0,
                    CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union"), 5), 0);
            mLayoutDots.addView(dot, params);
        }
    }

    /**
     * 更新红点状态
     *
     * @param position 轮播图的下标位置
     */
    private void updateDot(int position) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, changeQuickRedirect, false,
                "2af923258e75dd0c57a91fbcb9092b53") != null) {
            return;
        }

        // Guards against indexes outside the dots, such as -1 when currentPosition is 0.
        if (position < 0 || position >= mRealBannerCount) {
            return;
        }

        // Walks every dot so exactly one shows the selected drawable.
        int childCount = mLayoutDots.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView image = (ImageView) ZeusTransformUtils.preCheckCast(mLayoutDots.getChildAt(i),
                    ImageView.class, "jaldalix.plugin.union");
            if (position == i) {
                image.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_ad_banner_point_select,
                        "drawable", "cj_pay_icon_ad_banner_point_select"));
            } else {
                image.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_ad_banner_point_normal,
                        "drawable", "cj_pay_icon_ad_banner_point_normal"));
            }
        }
    }

    /**
     * 开始轮播
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "939f31e99b96223eb64a506cffc95064") != null) {
            return;
        }

        //开始轮播之前使用handler先停止类型自动播放的消息
        stop();
        //再次显示的时候，可以开始自动轮播了
        isAutoPlay = true;
        // A single image has nothing to cycle to, so no tick is posted.
        if (mRealBannerCount > 1) {
            //开始轮播
            startAutoPlay();
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3092257a51b0486e5eb1fc6c5c01cfdd") != null) {
            return;
        }

        //不再自动轮播
        isAutoPlay = false;
        //不在轮播
        stopAutoPlay();
    }

    /**
     * 开始轮播图切换
     */
    private void startAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1ca9ff68af9ff79e77e471f879710167") != null) {
            return;
        }

        // Cancelling first keeps at most one tick queued when this is called from both start and
        // the idle callback.
        stopAutoPlay();
        // Read now, before posting, so the delay belongs to the page currently shown.
        int currentAutoPlayTime = getCurrentAutoPlayTime();
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "90b2d84d33cc06222e74f23c425480b6") != null) {
                    return;
                }

                // The tick is skipped when the context is missing or its activity is finishing;
                // this casts the context to Activity, so the view expects to live in one.
                Context context = (Context) ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class,
                        "jaldalix.plugin.union");
                if (context == null || ((Activity) ZeusTransformUtils.preCheckCast(context, Activity.class,
                        "jaldalix.plugin.union")).isFinishing()) {
                    return;
                }
                // Animated move to the next page; from the last real page (N) it reaches padding
                // page N + 1, which the idle callback then swaps for page 1.
                currentPosition++;
                mViewPager.setCurrentItem(currentPosition);
            }
        }, currentAutoPlayTime);
    }

    /**
     * 停止轮播图切换
     */
    private void stopAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3aaf45155eb8e457dd2a6ae9b3230d62") != null) {
            return;
        }

        // Passing null removes every callback and message on mHandler, which carries only ticks.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置是否自动轮播
     *
     * @param autoPlay 是否自动轮播
     */
    public void     setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { ev }, this, changeQuickRedirect, false,
                "d20203df89af8a256df11320c88c0a42");
        if (result != null) {
            return (Boolean) result.result;
        }

        // Click and drag tracking runs only while auto play is on; the event is always passed on
        // to super, so paging still works either way.
        if(isAutoPlay){
            switch(ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    // 请求不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    downX = 0;
                    downY = 0;
                    // A click reports currentPosition, which for two or more images is the 1-based
                    // real index, e.g. 2 for the second image.
                    if(!mIsMoveEvent && mListener != null){
                        mListener.onItemClick(currentPosition);
                    }
                    mIsMoveEvent = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move of more than 100 raw pixels on either axis from the down point turns
                    // the gesture into a drag, so its ACTION_UP reports no click.
                    if(Math.abs(ev.getRawX() - downX) > 100 || Math.abs(ev.getRawY() - downY) > 100){
                        // 手指移动时, 设置不为点击事件
                        mIsMoveEvent = true;
                    }

                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void loadImage(final String url, final ImageView view) {
        if (PatchProxy.proxy(new Object[] { url, view }, this, changeQuickRedirect, false,
                "1ea7c4084f96a803213b9cf6630b7bed") != null) {
            return;
        }

        // The URL in the tag marks which image this view expects, checked when the load finishes.
        view.setTag(url);
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadFinished(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[] { bitmap }, this, changeQuickRedirect, false,
                        "f3f832e54f24a891a6d93c89199954ca") != null) {
                    return;
                }

                // The bitmap is applied only while the view's tag still equals this URL, so a late
                // result for an older URL is dropped.
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemBannerClick listener) {
        if (PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false,
                "941d46afc60fff2566e10aa5d4eb8b48") != null) {
            return;
        }

        this.mListener = (OnItemBannerClick) ZeusTransformUtils.wrapperContextForParams(listener,
                OnItemBannerClick.class, "jaldalix.plugin.union");
    }

    /**
     * 设置条目出现监听
     *
     * @param listener
     */
    public void setOnItemShowListener(OnItemShow listener) {
        if (PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false,
                "7bc5bc5a8d4423b81f0610b9484c3700") != null) {
            return;
        }

        this.mOnItemShowListener = (OnItemShow) ZeusTransformUtils.wrapperContextForParams(listener,
                OnItemShow.class, "jaldalix.plugin.union");
    }

    /**
     * 设置给定图片时长
     *
     * @param autoPlayTimes
     */
    public void setAutoPlayTimes(List<Integer> autoPlayTimes) {
        if (PatchProxy.proxy(new Object[] { autoPlayTimes }, this, changeQuickRedirect, false,
                "3e1712e6fae85385372a1329f240d5ee") != null) {
            return;
        }

        // The list is indexed by real position minus one; it is read on each tick, so changes take
        // effect on the next post.
        mAutoPlayTimes = (List<Integer>) ZeusTransformUtils.wrapperContextForParams(autoPlayTimes, List.class,
                "jaldalix.plugin.union");
    }

    /**
     * 获取当前要进行轮播的时间
     *
     * @return
     */
    public int getCurrentAutoPlayTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "0b1ed15381be63ce42a70b02948aeff4");
        if (result != null) {
            return (Integer) result.result;
        }

        // Without a list every page waits the default 2000 ms.
        if (mAutoPlayTimes == null) {
            return mAutoPlayTime;
        }
        // Index is currentPosition - 1; e.g. currentPosition 2 with list [3000, 5000] gives 5000,
        // while a position outside the list falls back to 2000 ms.
        if (currentPosition - 1< 0 || currentPosition - 1>= mAutoPlayTimes.size()) {
            return mAutoPlayTime;
        }
        return (Integer) ZeusTransformUtils.preCheckCast(mAutoPlayTimes.get(currentPosition - 1), Integer.class,
                "jaldalix.plugin.union");
    }
}
