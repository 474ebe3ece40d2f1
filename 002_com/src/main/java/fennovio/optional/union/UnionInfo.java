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

/**
 * Drawer tab lists read by Gson from the tab_list and horizontal_list keys of the get_info
 * response.
 */
public class UnionInfo {
    @SerializedName("tab_list")
    public List<DrawerTab> tabList;
    @SerializedName("horizontal_list")
    public List<DrawerTab> horizontalList;

    public static class DrawerTab {
        public static ChangeQuickRedirect changeQuickRedirect;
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
         * The value is kept as an int, not a boolean. The seven-argument constructor sets it
         * directly.
         */
        @SerializedName("default")
        public int isDefault;
        @SerializedName("icon")
        public String icon;
        /**
         * titleIcon, tabType and subType have no serialized name and are filled by
         * createDefaultTab. There, titleIcon is set just for the notice and gift tabs.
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
         * These are the type values createDefaultTab builds a tab for. Any other value gives null.
         */
        public static final int TYPE_ACTIVITY = 0;
        public static final int TYPE_GIFT = 2;
        public static final int TYPE_MY_ASSETS = 3;
        public static final int TYPE_NOTICE = 1;
        public static final int TYPE_OTHER = 4;
        public static final int TYPE_VIDEO = 5;

        /**
         * Tab with server-style fields: i becomes isDefault and i2 becomes targetType. tabType,
         * subType and titleIcon stay null.
         */
        public DrawerTab(String str, String str2, String str3, String str4, int i, String str5, int i2) {
            this.title = str;
            this.desc = str2;
            this.icon = str3;
            this.detailIcon = str4;
            this.isDefault = i;
            this.content = str5;
            this.targetType = i2;
        }

        public DrawerTab() {
        }

        /**
         * Called from createDefaultTab, which passes a mapped drawable id as the last argument. So
         * subType holds that icon's resource id.
         */
        private DrawerTab(int i, String str, String str2, int i2) {
            this.tabType = Integer.valueOf(i);
            this.subType = Integer.valueOf(i2);
            this.title = str;
            this.desc = str2;
        }

        /**
         * Builds a built-in tab for a TYPE_* value, with a localized title and hint. For my assets
         * (3), z picks the long title over the short one. For video (5), z picks the game video
         * title. For 0, 1, 2 and 4, z has no effect. Any other value, such as 6 or -1, returns
         * null.
         */
        public static DrawerTab createDefaultTab(Context context, int i, boolean z) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(i), new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "a79b05b2a1c5679cbb2252479894041e");
            if (proxy != null) {
                return (DrawerTab) proxy.result;
            }
            // Every string and drawable below is resolved through this wrapped context and mapRes,
            // using the resource's type and name.
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "jaldalix.plugin.union");
            DrawerTab drawerTab = null;
            int i2;
            String str;
            // Types 3 and 5 are built here, before the switch, and are returned by its default
            // branch.
            if (i != 3) {
                if (i == 5) {
                    if (z) {
                        i2 = R.string.union_drawer_game_video;
                        str = "union_drawer_game_video";
                    } else {
                        i2 = R.string.union_drawer_video;
                        str = "union_drawer_video";
                    }
                    drawerTab = new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(i2, "string", str)), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_video_prompt, "string", "union_drawer_video_prompt")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_tab_record, "drawable",
                            "union_drawer_tab_record"));
                }
            } else {
                if (z) {
                    i2 = R.string.union_drawer_default_tab_my_assets;
                    str = "union_drawer_default_tab_my_assets";
                } else {
                    i2 = R.string.union_drawer_default_tab_my_assets_short;
                    str = "union_drawer_default_tab_my_assets_short";
                }
                drawerTab = new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(i2, "string", str)), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_my_assets_hint, "string", "union_drawer_default_tab_my_assets_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_my_assets, "drawable",
                        "union_drawer_icon_my_assets"));
            }
            // default returns the tab built above for 3 and 5. For every other unlisted type it
            // returns the initial null.
            switch (i) {
                case 0:
                    return new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_activity, "string", "union_drawer_default_tab_activity")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_activity_hint, "string", "union_drawer_default_tab_activity_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_activity, "drawable",
                            "union_drawer_icon_activity"));
                case 1:
                    drawerTab = new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_notice, "string", "union_drawer_default_tab_notice")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_notice_hint, "string", "union_drawer_default_tab_notice_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_notice, "drawable",
                            "union_drawer_icon_notice"));
                    // The notice tab also gets a separate title icon.
                    drawerTab.titleIcon = ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_notice_title, "drawable",
                            "union_drawer_icon_notice_title");
                    return drawerTab;
                case 2:
                    drawerTab = new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_gift, "string", "union_drawer_default_tab_gift")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_gift_hint, "string", "union_drawer_default_tab_gift_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_gift, "drawable",
                            "union_drawer_icon_gift"));
                    // The gift tab also gets a separate title icon.
                    drawerTab.titleIcon = ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_gift_title, "drawable",
                            "union_drawer_icon_gift_title");
                    return drawerTab;
                case 4:
                    return new DrawerTab(i, context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_other, "string", "union_drawer_default_tab_other")), context.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_default_tab_other_hint, "string", "union_drawer_default_tab_other_hint")), ZeusTransformUtils.mapRes(R.drawable.union_drawer_icon_other, "drawable",
                            "union_drawer_icon_other"));
                default:
                    return drawerTab;
            }
        }
    }
}
