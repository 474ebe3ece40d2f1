/*
 * Shows a swipeable image banner that can loop and advance on a timer, with one indicator dot per
 * image. setNetImage builds a padded URL list, creates the dots and binds a BannerAdapter over
 * that list. The page-change listener maps each pager position back to a 1-based real index kept
 * in currentPosition. When a scroll settles, the pager snaps without animation to that index and,
 * if auto-play is on, posts one delayed task that increments it and scrolls on, so each settled
 * scroll schedules the next step. The constructors' inflation must run before setNetImage.
 */
package com.android.ttcjpaysdk.thirdparty.view;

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
 * currentPosition is the 1-based index of the real image on screen; for two or more images it
 * equals that image's pager position in the padded list. mRealBannerCount is the unpadded image
 * count. downX, downY and mIsMoveEvent track one gesture. The Handler holds at most one pending
 * auto-play task, and the fixed interval is 2000 ms.
 */
public class CJPayNewAdBannerCarouselView extends FrameLayout {

    /**
     * When PatchProxy.proxy returns a non-null result for a method, that result is used in place
     * of the method's own body; the same check opens most methods here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 控制点击事件
     */
    private float downX, downY;
    /**
     * 当前第几页，实际数组下标需要-1
     */
    private int currentPosition = FIRST_PAGE;
    /**
     * 是否在自动轮播
     */
    private boolean isAutoPlay = true;
    /**
     * 是否移动了
     */
    private volatile boolean mIsMoveEvent;
    /**
     * 网络图片URL数组
     */
    private LinkedList<String> mNetImage;
    /**
     * 网络图片集合的大小
     */
    private int mRealBannerCount;
    /**
     * 轮播图片点击监听器
     */
    private OnItemBannerClick mListener;
    /**
     * 轮播图片状态监听器
     */
    private OnItemShow mOnItemShowListener;
    /**
     * 轮播图片自动播放时间
     */
    private List<Integer> mAutoPlayTimes;
    /**
     * 手动轮播图片ViewPager
     */
    private ViewPager mViewPager;
    /**
     * 放置圆点的容器
     */
    private LinearLayout mLayoutDots;
    /**
     * 页面轮播消息处理
     */
    private Handler mHandler = new Handler();
    /**
     * 第一张图片的坐标
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 图片轮播的时间。
     */
    private static final int mAutoPlayTime = 2 * 1 * 1000;

    public CJPayNewAdBannerCarouselView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        // Every constructor inflates the layout right after super, so mViewPager and mLayoutDots
        // are set before any other method uses them.
        intViews();
    }

    public CJPayNewAdBannerCarouselView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        intViews();
    }

    public CJPayNewAdBannerCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        intViews();
    }

    public CJPayNewAdBannerCarouselView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr, defStyleRes);
        intViews();
    }


    /**
     * 区分点击与滑动，未滑动时松手触发点击回调
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "b6cf1ad75a5f045c7f5e6d184411a63f");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Gesture tracking runs only while isAutoPlay is true, so after stop() or
        // setAutoPlay(false) no click callback fires; the event still reaches the children in
        // every case.
        if (isAutoPlay) {
            switch (event.getAction()) {
                // 按下
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Stopping the parent from intercepting keeps horizontal drags inside this
                    // view, so the ViewPager can page.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                // 移动
                case MotionEvent.ACTION_MOVE:
                    // A gesture counts as a drag once the raw pointer has moved more than 100
                    // pixels on either axis from the down point; a 60 by 120 pixel move sets the
                    // flag, while a 90 by 90 move does not.
                    if (Math.abs(event.getRawX() - downX) > 100 || Math.abs(event.getRawY() - downY) > 100) {
                        mIsMoveEvent = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 松手
                    downX = 0f;
                    downY = 0f;
                    if (!mIsMoveEvent) {
                        if (mListener != null) {
                            // Reports currentPosition, the 1-based real index, rather than the
                            // padded pager position; a tap on the second image reports 2.
                            mListener.onItemClick(currentPosition);
                        }
                    }
                    // Cleared on every release, so the next gesture starts out as a possible
                    // click.
                    mIsMoveEvent = false;
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /***
     * 设置网络图片数据
     */
    public void setNetImage(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "affd884daf4ad00f5931529dbf124721") != null) {
            return;
        }
        List<String> imageUrlList = (List<String>) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
        // Null or empty input leaves the existing pages, dots and count unchanged.
        if (imageUrlList == null || imageUrlList.size() == 0) {
            return;
        }
        mRealBannerCount = imageUrlList.size();
        // A new list is built on each call, so a second call replaces the pages instead of
        // appending to them.
        mNetImage = new LinkedList<>();
        // A single image gets no padding and no dots, so the pager holds exactly one page and
        // never loops.
        if (mRealBannerCount == 1) {
            mNetImage.addAll(imageUrlList);
            initViewPager();
        } else if (mRealBannerCount >= FIRST_PAGE + 1) {
            // 首尾各补一张，用于循环滑动
            mNetImage.addAll(imageUrlList);
            // Images A, B, C become C, A, B, C, A. Pager positions 1 to 3 hold the real images;
            // positions 0 and 4 are copies, so a swipe past either end lands on a page before the
            // snap back.
            mNetImage.addFirst(imageUrlList.get(imageUrlList.size() - 1));
            mNetImage.addLast(imageUrlList.get(0));
            //添加点
            createDots();
            // Dots are created before the adapter, so updateDot in the listener finds one child
            // per real image.
            initViewPager();
        }
    }


    /**
     * 页面显示回调
     */
    private void onItemShow(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "cbf4c68f14fa35bb1eccbe5169ea4926") != null) {
            return;
        }
        if (mOnItemShowListener != null) {
            // Passes the given number unchanged to the show listener, if one is set.
            mOnItemShowListener.onItemShow(position);
        }
    }

    /***
     * 设置ViewPager
     */
    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c1becce29a723b522ab82acf314e390b") != null) {
            return;
        }
        // Old listeners are removed first; otherwise repeated setNetImage calls would stack
        // listeners that each snap the pager and restart auto-play.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(new BannerAdapter());
        // 将位置设置为第一张的位置
        if (mRealBannerCount == 1) {
            mViewPager.setCurrentItem(0);
        } else {
            // Position 1 is the first real image; position 0 is the copy of the last one.
            mViewPager.setCurrentItem(FIRST_PAGE);
        }
        // The item is set before the listener is attached, so the first image is reported here
        // directly, as index 1.
        onItemShow(FIRST_PAGE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, "c4c92111eaf9ccf16bcd194f981a113f") != null) {
                    return;
                }
                // 页面正在手动切换时，暂停自动轮播
                if (positionOffset != 0 && positionOffsetPixels != 0) {
                    // Any partial offset, whether from a finger or from an auto-play scroll,
                    // cancels the pending task; the next one is posted only when the scroll
                    // settles.
                    stopAutoPlay();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "0e28b1fc3b03ca0eba0f28e5ce2d72a2") != null) {
                    return;
                }
                // 选择下面的小圆点
                if (mRealBannerCount == 1) {
                    currentPosition = FIRST_PAGE;
                } else if (mRealBannerCount >= FIRST_PAGE + 1) {
                    // Copy slots map to the image they duplicate. With three images, position 4
                    // maps to 1, position 0 maps to 3, and positions 1 to 3 map to themselves.
                    if (position == mNetImage.size() - 1) {
                        currentPosition = FIRST_PAGE;
                    } else if (position == 0) {
                        currentPosition = mRealBannerCount;
                    } else {
                        currentPosition = position;
                    }
                    // Dots are indexed from zero, so the 1-based index is reduced by one.
                    updateDot(currentPosition - 1);
                }
                // Copy slots are not reported; the idle jump selects the mapped real slot, which
                // is reported with the same 1-based number the click callback receives.
                if (mRealBannerCount == 1 || position == currentPosition) {
                    // With three images, selecting position 0 sets currentPosition to 3, so
                    // nothing is reported until the snap selects position 3.
                    onItemShow(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, "4c0f47793dfd586daa759dfe5ad8dfe2") != null) {
                    return;
                }
                //页面手动滑动完毕后，跳转到指定页面
                if (state == 0) {
                    // 根据currentItem的设置，会自动显示相应的位置。
                    mViewPager.setCurrentItem(currentPosition, false);
                    // The non-animated snap above turns a copy slot into its real slot. After
                    // auto-play moves from 3 to 4, the listener sets currentPosition to 1, and the
                    // snap lands on position 1. Auto-play restarts only with more than one image
                    // and while the flag is on.
                    if (mRealBannerCount > FIRST_PAGE && isAutoPlay) {
                        // 开始自动轮播
                        startAutoPlay();
                    }
                }
            }
        });
    }

    /**
     * 根据图片数量添加轮播的圆点。
     */
    private void createDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "51dfe22dbe51d1732a8908a5058fbf97") != null) {
            return;
        }
        // With fewer than two images no indicator is shown.
        if (mRealBannerCount <= FIRST_PAGE) {
            return;
        }
        // Old dots are removed first, so a repeated call still leaves exactly one dot per real
        // image.
        mLayoutDots.removeAllViews();
        for (int i = 0; i < mRealBannerCount; i++) {
            ImageView imageView = new ImageView((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
            // The first dot starts selected, matching the initial pager position 1.
            if (i == 0) {
                imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_banner_point_select, "drawable", "cj_pay_bg_banner_point_select"));
            } else {
                imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_banner_point_normal, "drawable", "cj_pay_bg_banner_point_normal"));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 5 dp margin on its left and right, converted to pixels for this
            // view's context.
            layoutParams.setMargins(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 5.0F), 0, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 5.0F), 0);
            mLayoutDots.addView(imageView, layoutParams);
        }
    }

    /**
     * 根据位置更新选中的圆点
     */
    private void updateDot(int newPosition) {
        if (PatchProxy.proxy(new Object[]{newPosition}, this, changeQuickRedirect, false, "3a573cb4933cf4dacd5331335cb7ae0c") != null) {
            return;
        }
        // Indexes outside 0 to mRealBannerCount-1 are ignored, so a bad index never reaches
        // getChildAt.
        if (newPosition < 0 || newPosition >= mRealBannerCount) {
            return;
        }
        int childCount = mLayoutDots.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child of the dots container is expected to be an ImageView, which is what
            // createDots adds.
            ImageView dot = (ImageView) ZeusTransformUtils.preCheckCast(mLayoutDots.getChildAt(i), ImageView.class, "jaldalix.plugin.union");
            if (newPosition == i) {
                dot.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_banner_point_select, "drawable", "cj_pay_bg_banner_point_select"));
            } else {
                dot.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_banner_point_normal, "drawable", "cj_pay_bg_banner_point_normal"));
            }
        }
    }


    /**
     * 自动轮播开启，每2s切换到下一张。
     * <p/>
     * 默认开启自动轮播
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ea68e2275e7c2a3e8ce6383278967e2a") != null) {
            return;
        }
        // stop() clears the flag, so it must run before the flag is set back to true; it also
        // drops any pending task, so only one chain of advances exists.
        stop();
        isAutoPlay = true;
        // 当为一张时，没必要自动启动
        if (mRealBannerCount > FIRST_PAGE) {
            // 开始自动轮播
            startAutoPlay();
        }
    }

    /**
     * 停止自动轮播
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "08c644911f4a5d1f172411529b99e527") != null) {
            return;
        }
        // Clearing the flag also stops the settle handler from restarting auto-play and turns off
        // click detection in dispatchTouchEvent.
        isAutoPlay = false;
        stopAutoPlay();
    }

    /**
     * 开始自动轮播
     */
    private void startAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5477b37c9b3807e6b3fa1b44d2db6154") != null) {
            return;
        }
        // Any pending task is removed first, so at most one advance is queued.
        stopAutoPlay();
        // The delay is picked for the page showing now, before currentPosition is incremented.
        int autoPlayTime = getCurrentAutoPlayTime();
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d3f97da44258084951d053c1fd01753c") != null) {
                    return;
                }
                // 页面所在Activity未结束时才切换到下一页
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && !((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                    // The advance runs only while the view's context, cast to Activity, is not
                    // finishing, so the view must sit in an Activity. Wrap-around from the last
                    // copy slot and the next post are left to onPageSelected and the settle
                    // handler.
                    currentPosition++;
                    mViewPager.setCurrentItem(currentPosition);
                }
            }
        }, autoPlayTime);
    }

    /**
     * 停止自动轮播
     */
    private void stopAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "db4e9076204e6d6639f9f23b5e80fd39") != null) {
            return;
        }
        // Passing null removes every callback and message on this view's own Handler, which only
        // this class posts to.
        mHandler.removeCallbacksAndMessages(null);
    }

    /***
     * 预览自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        // Only the flag changes here: a task already queued still runs, and nothing new is
        // started.
        isAutoPlay = autoPlay;
    }

    /**
     * 轮播适配器。
     */
    public class BannerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "12fc04d814390f8dbf81ade70129d070");
            if (proxy != null) {
                return ((Integer) proxy.result).intValue();
            }
            // Counts the padded list, so three images give five pages.
            return mNetImage.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing
            // identities matches each page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "7ba231549040c4e0a63d079336194ac4");
            if (proxy != null) {
                return proxy.result;
            }
            // A fresh ImageView is made for each page and loaded from the padded list at this
            // position, so copy pages load their image separately.
            ImageView iv = new ImageView((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage((String) ZeusTransformUtils.preCheckCast(mNetImage.get(position), String.class, "jaldalix.plugin.union"), iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "76734c4623aae1fad30202b71b6442aa") != null) {
                return;
            }
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) ZeusTransformUtils.preCheckCast(object, View.class, "jaldalix.plugin.union"));
        }
    }

    /**
     * 加载图片。
     */
    private void loadImage(final String url, final ImageView view) {
        if (PatchProxy.proxy(new Object[]{url, view}, this, changeQuickRedirect, false, "44c500a5ee150ed94e74da6d4df095d7") != null) {
            return;
        }
        // The tag records which URL this view is waiting for.
        view.setTag(url); // 设置当前图片地址，避免加载乱图
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadFinished(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "8c66525e5312dd82bc288d3c2f15dbba") != null) {
                    return;
                }
                // 二次判断，避免图片加载乱图
                if (url.equals(view.getTag())) {
                    // The bitmap is set only if the view's tag still equals this URL, so a late
                    // result for a view since tagged with another URL is dropped.
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Receives currentPosition, the 1-based index of the real image tapped.
     */
    public interface OnItemBannerClick {
        /**
         * @param position 位置
         */
        public void onItemClick(int position);
    }

    /**
     * Receives the number passed to onItemShow, which for real slots is their pager position.
     */
    public interface OnItemShow {
        /**
         * @param position 位置
         */
        public void onItemShow(int position);
    }

    /***
     * 图片监听器：点击后触发
     */
    public void setOnItemClickListener(OnItemBannerClick listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "9758051460e8715db666f848de6a907f") != null) {
            return;
        }
        // Replaces any earlier listener; null turns click reporting off.
        mListener = (OnItemBannerClick) ZeusTransformUtils.wrapperContextForParams(listener, OnItemBannerClick.class, "jaldalix.plugin.union");
    }

    /***
     * 图片显示状态监听
     */
    public void setOnItemShowListener(OnItemShow listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "d4347806d068c6acb9c8f8196f739cbd") != null) {
            return;
        }
        // Replaces any earlier show listener; null turns show reporting off.
        this.mOnItemShowListener = (OnItemShow) ZeusTransformUtils.wrapperContextForParams(listener, OnItemShow.class, "jaldalix.plugin.union");
    }

    /**
     * 每一个图片对应自动轮播的时间间隔
     */
    public void setAutoPlayTimes(List<Integer> times) {
        if (PatchProxy.proxy(new Object[]{times}, this, changeQuickRedirect, false, "e72f1c5798c9a985746bb62ed5d0883c") != null) {
            return;
        }
        // Entries are read by real image, starting at 0, each time a task is posted, so the list
        // can be set before or after the images.
        mAutoPlayTimes = (List<Integer>) ZeusTransformUtils.wrapperContextForParams(times, List.class, "jaldalix.plugin.union");
    }

    /**
     * 获取应该自动轮播的时间间隔
     */
    public int getCurrentAutoPlayTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e3f6ee4291b4c5fcb7f5ab2f8b5d8e0f");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        // With no list, every page waits the fixed 2000 ms.
        if (mAutoPlayTimes == null) {
            return mAutoPlayTime;
        }
        // With times of 3000 and 5000, currentPosition 2 gives 5000 ms, while currentPosition 3
        // falls outside the list and gets the 2000 ms default.
        if (currentPosition - 1 >= 0 && currentPosition - 1 < mAutoPlayTimes.size()) {
            return (Integer) ZeusTransformUtils.preCheckCast(mAutoPlayTimes.get(currentPosition - 1), Integer.class, "jaldalix.plugin.union");
        }
        return mAutoPlayTime;
    }
    private void intViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0c66b8362f7afb3153de60374da3df2") != null) {
            return;
        }
        // The layout is inflated into this view with the attach flag set, and the pager and dots
        // container are then looked up in it.
        View rootView = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_ad_banner_carousel_layout, "layout", "cj_pay_view_ad_banner_carousel_layout"), this, true, "jaldalix.plugin.union");
        mViewPager = (ViewPager) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ad_banner_pager, "id", "cj_pay_ad_banner_pager")), ViewPager.class, "jaldalix.plugin.union");
        mLayoutDots = (LinearLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ad_banner_dots, "id", "cj_pay_ad_banner_dots")), LinearLayout.class, "jaldalix.plugin.union");
    }
}
