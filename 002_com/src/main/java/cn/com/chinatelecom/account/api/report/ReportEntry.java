/*
 * Collects what is reported about one API request. Device, OS and SDK details, the app id and a
 * creation timestamp are captured in the constructor, and result, message, parameters, events and
 * timing are set afterwards through chainable setters. finish() measures elapsed time on the
 * uptime clock. toString() turns every field but endTime into a JSON object with short keys, which
 * ReportManager collects when it flushes.
 */
package cn.com.chinatelecom.account.api.report;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ClientUtils;
import cn.com.chinatelecom.account.api.CtAuth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class ReportEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String deviceId;           // 设备 ID
    private String networkStatus;      // 网络状态
    private int resultCode;       // 结果码
    private String message;       // msg 描述信息
    private String params;
    private int recordCount;
    private long startTime;       // 开始操作的时间
    /**
     * -1 marks "not measured yet"; finish() fills it only while it still holds -1.
     */
    private long totalTime = -1;  // 操作耗时，单位:毫秒
    private String otherInfo;
    /**
     * Event log where each kept event is followed by ";".
     */
    private StringBuffer events = new StringBuffer();
    private long endTime;
    private String requestId;     // 本次请求的ID
    private String apiName;       // 接口方法标识
    /**
     * Uptime base for totalTime, so changes to the wall clock do not distort the measured
     * duration.
     */
    private long startUptime;     // 开始操作的相对时间
    private String timestamp;     // 创建时的当前时间
    private String appId;         // 开发者的 appid
    private String tag = "";
    private String brand;         // 设备品牌
    private String model;         // 设备型号
    private String osName;        // 系统名称
    private String osVersion;     // 系统版本
    private String sdkVersion;    // 当前 sdk 版本
    private String version;       // 日志格式版本


    /**
     * String fields start as empty strings, not null, and otherInfo starts as "0"; resultCode,
     * recordCount, startTime and endTime stay 0 until set. The app id is read from CtAuth.mAppId
     * once, so a later change there does not reach this entry.
     */
    public ReportEntry(String requestId) {
        this.version = "1.2";
        this.brand = Build.BRAND;
        this.deviceId = "";
        this.startUptime = SystemClock.uptimeMillis();
        // Wall-clock creation time, kept as formatted text rather than as millis.
        this.timestamp = formatTime(System.currentTimeMillis());
        this.networkStatus = "";
        this.model = android.os.Build.MODEL;
        this.osName = "Android";
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.sdkVersion = ClientUtils.getSdkVersion();
        this.message = "";
        this.params = "";
        this.appId = CtAuth.mAppId;
        this.apiName = "";
        this.tag = "";
        this.requestId = requestId;
        otherInfo = "0";
    }


    /**
     * Formats epoch millis in the device time zone with millisecond precision, for example 0 at
     * UTC+8 gives "1970-01-01 08:00:00.000". A new SimpleDateFormat is built per call because that
     * class is not thread-safe. Any failure yields "".
     */
    private static String formatTime(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, "3f7c554197d9d6994c8435b846cc8263");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            Date date = new Date(timestamp);
            return sdf.format(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    public final ReportEntry setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /**
     * Zero or negative values are ignored, so the field keeps its previous value, 0 by default.
     */
    public final ReportEntry setStartTime(long startTime) {
        if (startTime > 0) {
            this.startTime = startTime;
        }
        return this;
    }


    public final ReportEntry setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final ReportEntry setRecordCount(int recordCount) {
        this.recordCount = recordCount;
        return this;
    }

    public final ReportEntry setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
        return this;
    }

    /**
     * endTime is updated on every call, but totalTime is computed only on the first. For example,
     * start uptime 1000 and a first finish at 1350 give 350; a second finish at 2000 moves endTime
     * to 2000 and leaves totalTime at 350.
     */
    public final void finish() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5040f406a865c9b2cbd453e6163d6458");
        if (proxyResult != null) {
            return;
        }
        this.endTime = SystemClock.uptimeMillis();
        if (this.totalTime == -1) {
            this.totalTime = this.endTime - startUptime;
        }
    }

    public final ReportEntry setApiName(String apiName) {
        this.apiName = apiName;
        return this;

    }

    public final ReportEntry setParams(String params) {
        this.params = params;
        return this;
    }

    public final ReportEntry setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Null or empty input keeps the current value, "0" unless set earlier.
     */
    public final ReportEntry setOtherInfo(String otherInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otherInfo}, this, changeQuickRedirect, false, "7025b6704a5cfbeba8f8ecbb724a33d0");
        if (proxyResult != null) {
            return (ReportEntry) proxyResult.result;
        }
        if (!TextUtils.isEmpty(otherInfo)) {
            this.otherInfo = otherInfo;
        }
        return this;
    }

    /**
     * Null or empty events are dropped. Adding "a" and then "b" leaves events as "a;b;".
     */
    public final ReportEntry addEvent(String event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "585b65860bde351887c9ca8b4795681d");
        if (proxyResult != null) {
            return (ReportEntry) proxyResult.result;
        }
        if (!TextUtils.isEmpty(event)) {
            this.events.append(event).append(";");
        }
        return this;
    }

    @Override
    public final String toString() {
        // Serializes under short keys such as "rt" for resultCode, "tt" for totalTime and "ep" for
        // the event log. endTime is not written. If building the JSON throws, "" is returned
        // instead of a partial object.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "19bc00f5ce14592ede48319d15a841d7");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("v", this.version);
            object.put("t", this.timestamp);
            object.put("tag", this.tag);
            object.put("ai", this.appId);
            object.put("di", this.deviceId);
            object.put("ns", this.networkStatus);
            object.put("br", this.brand);
            object.put("ml", this.model);
            object.put("os", this.osName);
            object.put("ov", this.osVersion);
            object.put("sv", this.sdkVersion);
            object.put("ri", this.requestId);
            object.put("api", this.apiName);
            object.put("p", this.params);
            object.put("rt", this.resultCode);
            object.put("msg", this.message);
            object.put("st", this.startTime);
            object.put("tt", this.totalTime);
            object.put("ot", this.otherInfo);
            object.put("rec", this.recordCount);
            object.put("ep", this.events.toString());
            return object.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

}
