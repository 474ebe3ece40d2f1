/*
 * Collects the string names used by the bridge, grouped by area into nested interfaces. As
 * interface members they are implicitly public static final, so each is a compile-time constant
 * that can serve as a switch case label.
 */
package fennovio.optional.union;

/**
 * Bridge使用的字符串常量
 */
public interface UnionBridgeConstants {

    //全参数
    String ALL_PARAMS = "__all_params__";

    /**
     * 页面管理
     */
    interface PageBridge {
        /**
         * The values are the names actually matched; a Java identifier can be renamed freely, but
         * a changed value no longer matches the old string.
         */
        String OPEN = "open";
        String CLOSE = "close";

        String OPEN_BY_NEW = "openByNew";
        String GO_UP_PAGE = "goUpPage";
        String GO_TAB_HOME_PAGE = "goTabHomePage";

        String SET_BACK_BUTTON_STYLE = "setBackButtonStyle";
        String SET_STATUS_BAR_STYLE = "setStatusBarStyle";
        String SET_TITLE = "setTitle";

        String SET_SWIPE_ENABLED = "setSwipeEnabled";
        String SET_SWIPE_DISABLED = "setSwipeDisabled";

        String DISABLE_HISTORY = "disableHistory";

        String HIDE_STATUS_BAR = "hideStatusBar";
        String HIDE_NAVIGATION_BAR = "hideNavigationBar";
        /**
         * Some assignments are padded with extra spaces for alignment; the values themselves carry
         * no spaces.
         */
        String ON_PAGE_VISIBLE        = "onPageVisible";
        String ON_PAGE_INVISIBLE      = "onPageInvisible";

        String ON_PAGE_STATE_CHANGE = "onPageStateChange";

        /**
         * The view. prefix is part of the string value itself, so a lookup must use the full
         * dotted form, such as view.setOrientation.
         */
        String VIEW_ON_NAV_BAR_VISIBLE = "view.onNavBarVisible";
        String VIEW_SET_NAV_BAR_VISIBLE    = "view.setNavBarVisible";
        String VIEW_SET_NAV_BAR_INVISIBLE    = "view.setNavBarInvisible";
        String VIEW_SHOW_EDITOR = "view.showEditor";
        String VIEW_ENABLE_TITLE_BAR = "view.enableTitleBar";
        String VIEW_ENABLE_NAV_BAR = "view.enableNavBar";
        String VIEW_SET_ORIENTATION = "view.setOrientation";
        String VIEW_OPEN_BY_OUT_BROWSER = "view.openByOutBrowser";

    }

    /**
     * Declares no members, so it adds no constants.
     */
    interface EmptyBridge {
    }


    /**
     * 通用
     */
    interface CommonBridge {


        String GET_APP_INFO = "getAppInfo";
        String SEND_LOG_V3 = "sendLogV3";
        String REGISTER_EXPERIMENTS = "registerExperiments";
        String GET_EXPERIMENT_VALUE = "getExperimentValue";
        String TRACK_HEADER = "trackHeader";
        String GET_UNION_COMMON_PARAMS = "getUnionCommonParams";
        String SHARE = "share";
        String GALLERY = "gallery";
        String SHOW_TOAST = "showToast";
        String KEYBOARD_CHANGE_LISTENER = "keyboardChangeListener";

    }

    /**
     * 多媒体
     */
    interface MediaBridge {

        String PLAY_VIDEO = "playVideo";
        String PLAY_NATIVE_VIDEO = "playNativeVideo";
        String TAKE_PHOTO = "takePhoto";
        String CONFIRM_UPLOAD_PHOTO = "confirmUploadPhoto";
        String SAVE_IMAGE = "saveImage";
    }

    /**
     * 剪切板
     */
    interface ClipboardBridge {

        String SET_CLIPBOARD_DATA = "setClipboardData";
        String GET_STATUS_BAR_INFO = "getStatusBarInfo";
    }
}
