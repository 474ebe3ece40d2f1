package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;

import jaldalix.plugin.union.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-screen SMS page of a one-step bind: the bank sent a code to the card's phone (its mask
 * and the card's come from the bank's answer); the code typed here signs the card under the bind
 * order, and a signed card ends the bind-card pages.
 */
public class CJPayBindCardSmsFullActivity extends CJPayBaseActivity {
    private final CJPayBindCardPresenter mPresenter = new CJPayBindCardPresenter();
    private EditText mCodeInput;

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_bind_card_sms_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = findViewById(R.id.cj_pay_sms_full_tip);
        tip.setText(getString(R.string.cj_pay_bind_card_sms_full_tip,
                stringExtra("bank_name"), stringExtra("mask_cardno"), stringExtra("sign_phone_mask_num")));
        mCodeInput = findViewById(R.id.cj_pay_sms_full_code);
        findViewById(R.id.cj_pay_sms_full_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private String stringExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void confirm() {
        String code = mCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CJPayBasicUtils.displayToast(this, getString(R.string.cj_pay_bind_card_sms_full_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("sign_order_no", stringExtra("sign_order_no"));
            body.put("smch_id", stringExtra("smch_id"));
            body.put("sms_code", code);
            body.put("bank_enc_info", stringExtra("bank_enc_info"));
            body.put("gw_channel_order_no", stringExtra("gw_channel_order_no"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.sendRequest(new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject response = json == null ? null : json.optJSONObject("response");
                if (response != null && "MP000000".equals(response.optString("code"))) {
                    EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
                    EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
                    finish();
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                String msg = json == null ? "" : json.optString("msg");
                CJPayBasicUtils.displayToast(CJPayBindCardSmsFullActivity.this,
                        TextUtils.isEmpty(msg) ? getString(R.string.cj_pay_network_error) : msg);
            }
        }, body, "bytepay.member_product.sign_card", true);
    }

    @Override
    protected void onDestroy() {
        mPresenter.cancelRequest();
        super.onDestroy();
    }
}
