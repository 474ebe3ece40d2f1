/*
 * Shared keys and values for opening in-app pages. It holds the string key names, an orientation
 * enum whose entries carry Android ActivityInfo screen-orientation constants, and the relative URI
 * paths of the pages.
 */
package fennovio.optional.union;

import android.content.pm.ActivityInfo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 页面常量
 */
public class PageConstants {
    /**
     * 跳转Action常量
     */
    public static final String PAGE_URI = "page_uri";
    /**
     * 页面横竖约束
     */
    public static final String ORIENTATION = "orientation";
    /**
     * 页面类型
     */
    public static final String PAGE_TYPE = "page_type";
    /**
     * 页面标题
     */
    public static final String PAGE_TITLE = "page_title";
    /**
     * 页面标题图片
     */
    public static final String PAGE_TITLE_IMG = "page_title_img";
    /**
     * 从哪个页面打开
     */
    public static final String PAGE_ENTER_FROM = "page_enter_from";

    /**
     * Each entry stores the matching ActivityInfo constant in value, which lets a caller pass it
     * straight to an orientation setting.
     */
    public enum PageOrientation {
        /**
         * 横版
         */
        Landscape(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        /**
         * 竖版
         */
        Portrait(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only SCREEN_ORIENTATION_PORTRAIT maps to Portrait. The landscape constant and every
         * other int, for example SCREEN_ORIENTATION_SENSOR or -1, fall through to Landscape, so
         * the method never returns null.
         */
        public static PageOrientation fromValue(int value) {
            switch (value) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    return Portrait;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                default:
                    return Landscape;
            }
        }

        /**
         * Holds the ActivityInfo constant given to the constructor, so fromValue(Portrait.value)
         * gives back Portrait.
         */
        public final int value;

        PageOrientation(int value) {
            this.value = value;
        }
    }

    public interface PageUriPaths {
        /**
         * 游戏视频
         */
        String GAME_VIDEO = "/game_video";
        /**
         * 充值
         */
        String WALLET_RECHARGE = "/wallet/recharge";
        /**
         * 订单
         */
        String ORDER = "/order";
        /**
         * 订单详情
         */
        String ORDER_DETAIL = "/order_detail";
        /**
         *  优惠券
         */
        String COUPON_ACTIVITY = "/coupon_activity";
        /**
         * 礼包
         */
        String GIFTS = "/gifts";
        /**
         * 红包
         */
        String RED_PACKET = "/red_packet";
        /**
         * web 页面
         */
        String WEB = "/web";
        /**
         * 社区页面
         */
        String COMMUNITY = "/community";
    }
}
