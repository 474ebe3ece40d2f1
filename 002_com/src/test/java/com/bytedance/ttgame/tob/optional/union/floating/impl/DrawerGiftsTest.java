package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.logIn;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.openDrawer;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.openTab;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.page;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.row;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.GiftDetailFragment;
import fennovio.optional.union.MyAssetsFragment;
import fennovio.optional.union.MyGiftFragment;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import stubserver.FloatingRoutes;

/**
 * The drawer's gifts as the player reaches them: the gifts tab lists the game's gifts, collecting
 * one shows its code (copied, and copied again on a tap), a tap opens its detail; the collected gift
 * is in "my gifts" under the welfare page, whose red dot the server set on collecting and clears
 * when the page is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerGiftsTest {

    @Before
    public void start() {
        FloatingRoutes.reset();
        GBCommonSDK.getService(IFloatingService.class).resetRedDotState();
    }

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
        DrawerHomeTest.closeDrawers();
    }

    private static String clipboard(TransparentActivity drawer) {
        ClipData clip = ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).getText());
    }

    /** Opens the gifts tab and collects its first gift; answers the code the page copied. */
    private static String collectFirstGift(TransparentActivity drawer) throws Exception {
        openTab(drawer, 0); // the server's "礼包" tab
        RecyclerView list = page(drawer).getView().findViewById(R.id.rv_gift_list);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        row(list, 0).findViewById(R.id.tv_action).performClick();
        SdkTestStart.idleUntil(() -> !clipboard(drawer).isEmpty());
        return clipboard(drawer);
    }

    @Test
    public void collectingAGameGiftShowsItsCodeCopiedOnTapAndATapOpensItsDetail() throws Exception {
        logIn("13800000031");
        TransparentActivity drawer = openDrawer();
        String code = collectFirstGift(drawer);
        assertTrue(code, code.startsWith("GIFT-101-"));

        RecyclerView list = page(drawer).getView().findViewById(R.id.rv_gift_list);
        View gift = row(list, 0);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.fl_cdkey).getVisibility());
        assertTrue(((TextView) gift.findViewById(R.id.tv_cdkey)).getText().toString().contains(code));
        ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        gift.findViewById(R.id.tv_cdkey_copy).performClick();
        assertEquals(code, clipboard(drawer));

        gift.performClick();
        GiftDetailFragment detail = (GiftDetailFragment) page(drawer);
        assertEquals("新手礼包", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theCollectedGiftIsInMyGiftsWhoseRedDotClearsWhenOpened() throws Exception {
        logIn("13800000035");
        TransparentActivity drawer = openDrawer();
        String code = collectFirstGift(drawer);
        GBCommonSDK.getService(IFloatingService.class).refreshRedDot(true);
        View welfareDot = drawer.findViewById(R.id.view_red_dot_welfare);
        SdkTestStart.idleUntil(() -> welfareDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welfareDot.getVisibility());

        tap(drawer, R.string.union_drawer_nav_welfare);
        MyAssetsFragment assets = (MyAssetsFragment) page(drawer);
        assertEquals(View.VISIBLE, assets.getView().findViewById(R.id.view_dot_gift).getVisibility());
        tap(drawer, R.string.union_drawer_my_gift_title);
        MyGiftFragment mine = (MyGiftFragment) page(drawer);
        assertEquals(View.GONE, welfareDot.getVisibility());

        RecyclerView list = mine.getView().findViewById(R.id.rv_gift_list);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_cdkey)).getText().toString().contains(code));
    }
}
