/*
 * Models the tab data returned by the main interface call and builds the built-in tabs. UnionInfo
 * carries two lists of DrawerTab, read from tab_list and horizontal_list. A DrawerTab is either
 * filled from server JSON through the public constructors, or made by createDefaultTab.
 * createDefaultTab reads localized strings and drawable ids through a wrapped Context, and it sets
 * tabType, subType and, for some types, titleIcon.
 */
package fennovio.optional.union;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class UnionInfo {
    @SerializedName("tab_list")
    public List<DrawerTab> tabList;
    @SerializedName("horizontal_list")
    public List<DrawerTab> horizontalList;

    public static class DrawerTab {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the raw int from target_type; no check here keeps it within the 0 to 10 span of
         * the TARGET_TYPE_* constants.
         */
        @SerializedName("target_type")
        public int targetType;
        public static final int TARGET_TYPE_0 = 0;
        public static final int TARGET_TYPE_1 = 1;
        public static final int TARGET_TYPE_10 = 10;
        public static final int TARGET_TYPE_2 = 2;
        public static final int TARGET_TYPE_3 = 3;
        public static final int TARGET_TYPE_4 = 4;
        public static final int TARGET_TYPE_5 = 5;
        public static final int TARGET_TYPE_6 = 6;
        public static final int TARGET_TYPE_7 = 7;
        public static final int TARGET_TYPE_8 = 8;
        public static final int TARGET_TYPE_9 = 9;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("detail_icon")
        public String detailIcon;
        /**
         * Read from the JSON key default and kept as an int, not a boolean.
         */
        @SerializedName("default")
        public int isDefault;
        @SerializedName("icon")
        public String icon;
        /**
         * titleIcon, tabType and subType carry no SerializedName. In the shown code they are set
         * only by createDefaultTab and the private constructor, as boxed Integers, so null means
         * unset.
         */
        @Expose
        public Integer titleIcon;
        @SerializedName("guide_icon")
        public String guideIcon;
        @SerializedName("content")
        public String content;
        @Expose
        public Integer tabType;
        @Expose
        public Integer subType;
        /**
         * createDefaultTab takes these values as its type argument: it handles 3 and 5 before its
         * switch and the other four inside it.
         */
        public static final int TYPE_ACTIVITY = 0;
        public static final int TYPE_GIFT = 2;
        public static final int TYPE_MY_ASSETS = 3;
        public static final int TYPE_NOTICE = 1;
        public static final int TYPE_OTHER = 4;
        public static final int TYPE_VIDEO = 5;

        /**
         * Tab with server-style fields. tabType,
         * subType and titleIcon stay null.
         */
        public DrawerTab(String title, String desc, String icon, String detailIcon, int isDefault, String content, int targetType) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.detailIcon = detailIcon;
            this.isDefault = isDefault;
            this.content = content;
            this.targetType = targetType;
        }

        /**
         * Leaves every field at its default, null or 0, for a caller such as Gson to fill.
         */
        public DrawerTab() {
        }

        /**
         * Used only by createDefaultTab. The fourth argument, a drawable id after mapRes, is
         * stored in subType, and both ints are boxed so they read as non-null.
         */
        private DrawerTab(int tabType, String title, String desc, int iconRes) {
            this.tabType = Integer.valueOf(tabType);
            this.subType = Integer.valueOf(iconRes);
            this.title = title;
            this.desc = desc;
        }

        /**
         * Builds a built-in tab for a TYPE_* value, with a localized title and hint. For my assets
         * (3), useLongTitle picks the long title over the short one. For video (5), useLongTitle picks the game video
         * title. For 0, 1, 2 and 4, useLongTitle has no effect. Any other value, such as 6 or -1, returns
         * null.
         */
        public static DrawerTab createDefaultTab(Context context, int type, boolean useLongTitle) {
            // The boolean is passed to PatchProxy as a Byte of 1 or 0; a non-null PatchProxyResult
            // ends the method with its result.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(type), new Byte(useLongTitle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "a79b05b2a1c5679cbb2252479894041e");
            if (proxy != null) {
                return (DrawerTab) proxy.result;
            }
            // Every getString below reads through the context returned here for the plugin
            // package, not through the one the caller passed.
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "jaldalix.plugin.union");
            // Starts null, so any type outside 0 to 5 reaches the default case and returns null.
            DrawerTab drawerTab = null;
            int titleRes;
            String titleResName;
            // Types 3 and 5 are built here and not in the switch. Since neither has a case there,
            // the default branch returns the tab made here.
            if (type != 3) {
                if (type == 5) {
                    if (useLongTitle) {
                        titleRes = R.string.union_drawer_game_video;
                        titleResName = "union_drawer_game_video";
                    } else {
                        titleRes = R.string.union_drawer_video;
                        titleResName = "union_drawer_video";
                    }
                    // Each R id goes through mapRes with its resource type and name, and the
                    // mapped id is what getString reads or what the tab stores.
                    drawerTab = new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(titleRes, "string", titleResName)), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_video_prompt, "string", "union_drawer_video_prompt")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_tab_record, "drawable",
                            "union_drawer_tab_record"));
                }
            } else {
                if (useLongTitle) {
                    titleRes = R.string.union_drawer_default_tab_my_assets;
                    titleResName = "union_drawer_default_tab_my_assets";
                } else {
                    titleRes = R.string.union_drawer_default_tab_my_assets_short;
                    titleResName = "union_drawer_default_tab_my_assets_short";
                }
                // For example, type 3 with useLongTitle false gives the short my-assets title, the
                // my-assets hint, and the my-assets icon in subType.
                drawerTab = new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(titleRes, "string", titleResName)), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_my_assets_hint, "string", "union_drawer_default_tab_my_assets_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_my_assets, "drawable",
                        "union_drawer_icon_my_assets"));
            }
            // Cases 0, 1, 2 and 4 return new tabs and ignore drawerTab, which is still null for
            // them.
            switch (type) {
                case 0:
                    return new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_activity, "string", "union_drawer_default_tab_activity")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_activity_hint, "string", "union_drawer_default_tab_activity_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_activity, "drawable",
                            "union_drawer_icon_activity"));
                case 1:
                    drawerTab = new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_notice, "string", "union_drawer_default_tab_notice")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_notice_hint, "string", "union_drawer_default_tab_notice_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_notice, "drawable",
                            "union_drawer_icon_notice"));
                    // Only the notice and gift tabs get a titleIcon; for 0, 3, 4 and 5 it stays
                    // null.
                    drawerTab.titleIcon = ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_notice_title, "drawable",
                            "union_drawer_icon_notice_title");
                    return drawerTab;
                case 2:
                    drawerTab = new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_gift, "string", "union_drawer_default_tab_gift")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_gift_hint, "string", "union_drawer_default_tab_gift_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_gift, "drawable",
                            "union_drawer_icon_gift"));
                    drawerTab.titleIcon = ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_gift_title, "drawable",
                            "union_drawer_icon_gift_title");
                    return drawerTab;
                case 4:
                    return new DrawerTab(type, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_other, "string", "union_drawer_default_tab_other")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_other_hint, "string", "union_drawer_default_tab_other_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_other, "drawable",
                            "union_drawer_icon_other"));
                default:
                    // Reached for 3, 5 and every unmatched type. With type 7, for example, neither
                    // branch above ran, so this returns null.
                    return drawerTab;
            }
        }
    }
}
