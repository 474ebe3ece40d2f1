package com.android.ttcjpaysdk.thirdparty.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.CJPayBindCardRoutes;

/**
 * Steps the card tests share: waiting on the main looper for a page or an answer, opening it,
 * tapping a labelled view or number pad keys, and binding a card as the card-bin page does it (the signing SMS to the bank's
 * phone, then the code typed back).
 */
public final class CardSteps {
    private CardSteps() {
    }

    public static JSONObject await(JSONObject[] answer) throws InterruptedException {
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    public static ICJPayCallback into(final JSONObject[] answer) {
        return new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onFailure(JSONObject json) {
                answer[0] = json;
            }
        };
    }

    /** The next activity the page started, waiting up to five seconds for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        return opened;
    }

    /** Builds the page the intent opens, which must be page. */
    public static Activity open(Intent intent, Class<? extends Activity> page) {
        assertNotNull("no page opened for " + page.getSimpleName() + "; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types digits on the page's number pad, as a finger would, one key after another. */
    public static void typeOnPad(Activity page, String digits) {
        typeOnPad(page.getWindow().getDecorView(), digits);
    }

    /** Types digits on the number pad of this part of a page (one page of several shown), as a finger would. */
    public static void typeOnPad(View page, String digits) {
        View pad = page.findViewById(jaldalix.plugin.union.R.id.cj_pay_keyboard_view);
        for (char digit : digits.toCharArray()) {
            tap(pad, String.valueOf(digit), false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        }
    }

    /**
     * Taps on the screen the first shown text under view that is label, or holds it when partly: the
     * text the finger lands on must be seen, and its nearest clickable parent takes the tap.
     */
    public static boolean tap(View view, String label, boolean partly) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            if (partly ? text.contains(label) : text.equals(label)) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                shadowOf(Looper.getMainLooper()).idle(); // the page is drawn before the finger lands
                if (target != view) {
                    AdTestSdk.tapOnScreen(view); // no listener of its own: only seen, not clicked
                }
                AdTestSdk.tapOnScreen(target);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), label, partly)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the link in a line of text: the line must be seen, and its link (no listener of the line's own) takes the tap. */
    public static void tapLink(TextView line) throws InterruptedException {
        SdkTestStart.idleUntil(() -> line.getText() instanceof Spanned); // the link comes with the page's agreements answer
        AdTestSdk.tapOnScreen(line);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
    }

    /**
     * The click guards are statics: the last click's time another test's clock may have left ahead
     * of this one, and the debouncing listeners' flag whose re-enabling was posted to another
     * test's main looper.
     */
    public static void resetClickGuard() throws Exception {
        java.lang.reflect.Field lastClick = CJPayBasicUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        java.lang.reflect.Field enabled = CJPayDebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Binds a card through the card-bin page's presenter; the sign answer ("response"). */
    public static JSONObject bind(String cardNo, String mobile, String name, String idNo, boolean typeTheRightCode) throws Exception {
        CJPayBindCardPresenter presenter = new CJPayBindCardPresenter();
        JSONObject[] order = new JSONObject[1];
        presenter.sendRequest(into(order), new JSONObject().put("smch_id", "SMCH1"), "bytepay.cashdesk.card_add", true);
        CJPayRealNameBean card = new CJPayRealNameBean();
        card.commonBean.signOrderNo = await(order).getJSONObject("response").getJSONObject("url_params").getString("sign_order_no");
        card.commonBean.smchId = "SMCH1";
        card.card_no = cardNo;
        card.bank_mobile_no = mobile;
        card.user_name = name;
        card.id_no = idNo;
        JSONObject[] sms = new JSONObject[1];
        presenter.sendSMSForBindCard(card, into(sms));
        String token = await(sms).getJSONObject("response").getString("sms_token");
        String code = CJPayBindCardRoutes.smsCodeSentTo(mobile);
        assertNotNull(code);
        String typed = typeTheRightCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        JSONObject[] signed = new JSONObject[1];
        presenter.checkSMSForBindCard(card, typed, token, into(signed));
        return await(signed).getJSONObject("response");
    }
}
