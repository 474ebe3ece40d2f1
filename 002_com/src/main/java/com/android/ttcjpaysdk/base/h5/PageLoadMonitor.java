/*
 * Tracks H5 page loads per URL and reports timeouts and HTTP status to CJPayCallBackCenter. start
 * posts a PageLoadWork that fires after the timeout unless stop or release cancels it first. When
 * it fires, it sends a monitor record and then a separate event with the common log params. The
 * timeout is read once per instance, from settings.
 */
package com.android.ttcjpaysdk.base.h5;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * H5的各类监控
 */
public class PageLoadMonitor {

    /**
     * 加载超时上报任务
     */
    public class PageLoadWork implements Runnable {

        String url;
        String merchantId;
        String appId;

        public PageLoadWork(String url, String appId, String merchantId) {
            this.url = url;
            this.appId = appId;
            this.merchantId = merchantId;
        }

        @Override
        public void run() {
            try {

                JSONObject params = new JSONObject();
                params.put("url", url);
                // timeout is the outer instance's value in milliseconds, so reports show, for
                // example, 10000 rather than 10.
                params.put("timeout", timeout);
                params.put("path", Uri.parse(url).getPath());

                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_webview_page_timeout", params);

                //单独上报一条超时日志
                uploadTimeOutLog();
            } catch (Exception e) {

            }

        }

        /*上报超时日志*/
        private void uploadTimeOutLog() {
            try {
                JSONObject logParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);

                logParams.put("url", url);
                logParams.put("timeout", timeout);
                logParams.put("path", Uri.parse(url).getPath());

                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_webview_page_timeout", logParams);

            } catch (Exception e) {

            }
        }
    }

    private Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    private Map<String, PageLoadWork> works = new HashMap<>();

    private long timeout = getTimeout();


    public void start(String url, String appId, String merchantId) {

        // At most one pending task exists per URL, and a second start for the same URL keeps the
        // first task's timer and ids. run never removes its own entry, so after a timeout, start
        // for that URL does nothing until stop or release removes it.
        PageLoadWork pageLoadWork = works.get(url);

        if (pageLoadWork != null) {
            return;
        }

        pageLoadWork = new PageLoadWork(url, appId, merchantId);

        works.put(url, pageLoadWork);

        // Posted to the main looper, so run executes on the main thread.
        mTimeoutHandler.postDelayed(pageLoadWork, timeout);
    }

    /*停止上报*/
    public void stop(String url) {
        PageLoadWork pageLoadWork = works.get(url);

        if (pageLoadWork != null) {
            mTimeoutHandler.removeCallbacks(pageLoadWork);

            works.remove(url);
        }

    }

    /**
     * Cancels every pending task, so no timeout report fires after the page is torn down.
     */
    public void release() {
        for (PageLoadWork pageLoadWork : works.values()) {
            mTimeoutHandler.removeCallbacks(pageLoadWork);
        }

        works.clear();
    }

    /*统计Http状况*/
    public void reportPageStatus(int code, String url, String message) {

        try {
            JSONObject params = new JSONObject();
            params.put("code", code);
            params.put("url", url);
            params.put("path", Uri.parse(url).getPath());
            params.put("error_msg", message);

            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_webview_page_status", params);
        } catch (Exception e) {

        }

    }

    //获取超时时间
    private long getTimeout() {
        long timeOut;
        try {
            String monitorSettings = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_webview_monitor");

            JSONObject jsonObject = new JSONObject(monitorSettings);

            // The setting is in seconds. It defaults to 10 when the key is absent or the setting
            // cannot be parsed as a JSON object; for example, a value of 15 gives 15000 ms at the
            // return below.
            timeOut = jsonObject.optInt("wallet_rd_webview_page_timeout", 10);

        } catch (Exception e) {
            timeOut = 10;
        }

        return timeOut * 1000;
    }
}
