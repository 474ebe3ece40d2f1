/*
 * Route strings for the webview and the union drawer pages, plus the class names of two
 * activities. Each drawer path is built by appending a segment to MAIN_PATH.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

/**
 * URI路径地址
 */
public interface PagePaths {
    String WEBVIEW_PATH = "//webview";

    //联运
    String MAIN_PATH = "//main";//主页
    /**
     * For example, GIFTS_PATH is "//main/gifts" and RECHARGE_PATH is "//main/wallet/recharge".
     */
    String GIFTS_PATH = MAIN_PATH+ "/gifts";//礼包
    String WEB_PATH = MAIN_PATH + "/web";//网页
    String COUPON_ACTIVITY_PATH = MAIN_PATH + "/coupon_activity";//代金券活动
    String ORDER_DETAIL_PATH = MAIN_PATH + "/order_detail";//订单详情
    String RECHARGE_PATH = MAIN_PATH + "/wallet/recharge";//钱包充值
    String ORDER_PATH = MAIN_PATH + "/order";//订单
    String RED_PACKET_PATH = MAIN_PATH + "/red_packet";//红包
    String GAME_VIDEO_PATH = MAIN_PATH + "/game_video";//游戏视频
    String COMMUNITY_PATH = MAIN_PATH + "/community";//社区

    /**
     * These are built with getName(), so they are not compile-time constants; each holds the fully
     * qualified class name.
     */
    String WEB_ACTIVITY_CLASS = ByteWebActivity.class.getName();
    String TRANSPARENT_ACTIVITY_CLASS = TransparentActivity.class.getName();
}
