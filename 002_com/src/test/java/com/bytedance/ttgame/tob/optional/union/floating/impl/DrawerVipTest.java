package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.logIn;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.openUserCenter;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.page;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.row;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.served;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.tap;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.webViewIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.BridgeHostConfig;
import fennovio.optional.union.CouponDetailFragment;
import fennovio.optional.union.CouponsListFragment;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.JsBridgeManager;
import fennovio.optional.union.MyCouponsFragment;
import fennovio.optional.union.VipCouponListFragment;
import fennovio.optional.union.VipCouponsFragment;
import fennovio.optional.union.VipGiftFragment;
import fennovio.optional.union.WebViewConfig;
import fennovio.optional.union.WebViewPage;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import stubserver.FloatingRoutes;

/**
 * The VIP pages as the player reaches them: the user center's welfare link opens the player's VIP
 * page (a web page of the VIP level the account service fetched), whose links (openVipPrivilege
 * bridge calls) open the VIP gifts (collecting one copies its code) or the VIP coupons (collecting
 * one, its detail, then the welfare page's "my coupons"); the games' coupons page searches with the
 * server's hints.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerVipTest {

    @Before
    public void start() {
        FloatingRoutes.reset();
        GBCommonSDK.getService(IFloatingService.class).resetRedDotState();
        // the bridge domains the web view service's start sets (an earlier test may have cleared them)
        JsBridgeManager.INSTANCE.setBridgeHostConfig(new BridgeHostConfig(WebViewConfig.load().safeDomains));
    }

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
        DrawerHomeTest.closeDrawers();
    }

    /**
     * Logs in, opens the drawer's VIP page and follows its link to a privilege: the link the served
     * page shows under that name, handed to the page's web view client as a tap on it would hand it;
     * answers the drawer.
     */
    private static TransparentActivity openVipPrivilege(String mobile, String privilege) throws Exception {
        logIn(mobile);
        GBCommonSDK.getService(IAccountService.class).refreshVipInfo(); // as the login does
        SdkTestStart.idleUntil(() -> AccountManager.getInstance().getCachedAccount().getVipInfo() != null);
        TransparentActivity drawer = openUserCenter();
        tap(drawer, R.string.union_drawer_user_center_byte_member);
        WebViewPage vipPage = (WebViewPage) page(drawer);
        WebView web = webViewIn(vipPage.getView());
        String served = served(shadowOf(web).getLastLoadedUrl());
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + privilege + "</a>").matcher(served);
        assertTrue("the page links " + privilege, link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    private static RecyclerView listOf(Fragment page, int id, int count) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(id);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void collectingAVipGiftCopiesItsCode() throws Exception {
        TransparentActivity drawer = openVipPrivilege("13800000041", "会员礼包");
        Fragment gifts = page(drawer);
        assertTrue(gifts instanceof VipGiftFragment);
        RecyclerView list = listOf(gifts, R.id.rv_gift_list, 1);
        ClipboardManager clipboard = (ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        AdTestSdk.tapOnScreen(row(list, 0).findViewById(R.id.tv_action));
        SdkTestStart.idleUntil(() -> clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("GIFT-103-"));
    }

    @Test
    public void aCollectedVipCouponShowsInItsDetailAndInMyCoupons() throws Exception {
        TransparentActivity drawer = openVipPrivilege("13800000042", "平台优惠券");
        Fragment coupons = page(drawer);
        assertTrue(coupons instanceof VipCouponsFragment);
        RecyclerView list = listOf(coupons, R.id.rv_coupons_list, 2);
        AdTestSdk.tapOnScreen(row(list, 0).findViewById(R.id.tv_action));
        String collected = drawer.getString(R.string.union_drawer_coupon_status_collected);
        SdkTestStart.idleUntil(() -> collected.equals(((TextView) row(list, 0).findViewById(R.id.tv_action)).getText().toString()));
        assertEquals(collected, ((TextView) row(list, 0).findViewById(R.id.tv_action)).getText().toString());

        AdTestSdk.tapOnScreen(row(list, 0));
        CouponDetailFragment detail = (CouponDetailFragment) page(drawer);
        SdkTestStart.idleUntil(() -> "满50减10券".equals(((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("满50减10券", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());

        tap(drawer, R.string.union_drawer_nav_welfare);
        tap(drawer, R.string.union_drawer_my_coupons_title);
        MyCouponsFragment mine = (MyCouponsFragment) page(drawer);
        Fragment available = mine.getChildFragmentManager().getFragments().get(0);
        RecyclerView myList = listOf(available, R.id.rv_coupons_list, 1);
        assertEquals(View.VISIBLE, myList.getVisibility());
    }

    @Test
    public void searchingTheGamesCouponsOffersTheServersHintsAndListsTheOneChosen() throws Exception {
        TransparentActivity drawer = openVipPrivilege("13800000043", "游戏优惠券");
        VipCouponsFragment coupons = (VipCouponsFragment) page(drawer);
        listOf(coupons, R.id.rv_coupons_list, 2);
        // the search icon the page adds to its action bar
        ViewGroup bar = coupons.getView().findViewById(R.id.fL_action_bar);
        AdTestSdk.tapOnScreen(bar.getChildAt(bar.getChildCount() - 1));
        VipCouponListFragment search = (VipCouponListFragment) page(drawer);

        ((EditText) search.getView().findViewById(R.id.et_search_text)).setText("券");
        RecyclerView hints = listOf(search, R.id.rv_search_suggestion, 2);
        assertEquals(View.VISIBLE, hints.getVisibility());
        AdTestSdk.tapOnScreen(row(hints, 1)); // "八折券"
        RecyclerView results = listOf(search, R.id.rv_search_result, 1);
        assertEquals(View.GONE, hints.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
    }

    /** A coupon of a type this version does not know shows as a blank row beside the others. */
    @Test
    public void myCouponsListsACouponOfAnUnknownTypeBesideTheOthers() throws Exception {
        logIn("13800000044");
        TransparentActivity drawer = DrawerHomeTest.openDrawer();
        tap(drawer, R.string.union_drawer_nav_welfare);
        tap(drawer, R.string.union_drawer_my_coupons_title);
        CouponsListFragment available = (CouponsListFragment) ((MyCouponsFragment) page(drawer)).getChildFragmentManager().getFragments().get(0);
        boolean[] answered = {false};
        available.getViewModel().getCouponsLiveData().observeForever(coupons -> answered[0] = true);
        SdkTestStart.idleUntil(() -> answered[0]); // the server's answer: none collected yet
        // a later answer, as the page's view model hands it on: a type 4 coupon, then a type 2 one
        available.getViewModel().getCouponsLiveData().setValue(Arrays.asList(
                new CouponsItem("9001", 4, 0, 0, "", 0, 0, 0, 0, 0, 0, "新券", 9001, 1, 3),
                new CouponsItem("9002", 2, 5000, 1000, "", 0, 0, 0, 0, 0, 0, "满50减10券", 9002, 1, 3)));
        RecyclerView list = listOf(available, R.id.rv_coupons_list, 2);
        assertEquals(View.VISIBLE, row(list, 0).getVisibility());
        assertEquals("满50减10券", ((TextView) row(list, 1).findViewById(R.id.tv_coupons_right_first)).getText().toString());
    }
}
