/*
 * Collects report records, which are JSON object strings that may carry an "rt" result code, keeps
 * a small backlog of them in storage, and uploads them from a background task. report reads the
 * level stored by setLogLevel and hands the records to a ReportTask through execute. That task
 * calls mergeRecords, then upload, and after a failed upload calls saveRecords. The stored backlog
 * is shared state: mergeRecords reads and clears it, and saveRecords writes it back.
 */
package cn.com.chinatelecom.account.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.executor.TaskExecutor;
import cn.com.chinatelecom.account.api.report.DeviceUtil;
import cn.com.chinatelecom.account.api.report.StorageUtil;
import cn.com.chinatelecom.account.api.util.HexUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager
        extends TaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps "OFF", "ERROR" and "ALL" to a stored level; any other string falls to default and
     * stores 0, the same as "ALL".
     */
    public static void setLogLevel(Context context, String level) {
        if (PatchProxy.proxy(new Object[]{context, level}, null, changeQuickRedirect, true,
                "1aa7fd99ec01a28ec6a2c472c3b9ebbd") != null) {
            return;
        }
         Context c = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         // -2: reporting off, -1: only failed records, 0: all records
         int r=0;
         switch (level) {
            case "OFF":
                r=-2;
                break;
            case "ERROR":
                r=-1;
                break;
            case "ALL":
                r=0;
                break;
            default:
                break;
        }
        try {
            StorageUtil.putInt(c, "key_c_l_l_v", r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void report(Context context, List records) {
        if (PatchProxy.proxy(new Object[]{context, records}, null, changeQuickRedirect, true,
                "3b590322af709e1122376c99ed04ef99") != null) {
            return;
        }
         Context c =  (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         List rs =  (List) ZeusTransformUtils.wrapperContextForParams(records, List.class, "jaldalix.plugin.union");
        // The level is read from storage on each call, so a change made by setLogLevel applies to
        // the next report.
        int level = loadLevel(c);
        // At -2 no task is queued, and the records passed in this call are dropped rather than
        // stored.
        if (level == -2) {
            return;
        }
        // execute comes from TaskExecutor; the merge and the upload both happen in ReportTask.run.
        execute(new ReportTask(c,  rs, level));
    }

    /**
     * Rewrites the backlog after a failed upload: each queued string is reparsed, filtered by
     * level, and the surviving array is stored as the single string returned by Helper.eneulret.
     */
    static void saveRecords(Context context, Queue records, int level) {
        if (PatchProxy.proxy(new Object[]{context, records, Integer.valueOf(level)}, null, changeQuickRedirect, true,
                "384050d8f212285ecd2af257a215d99c") != null) {
            return;
        }
         Context c =  (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         Queue   r=  (Queue) ZeusTransformUtils.wrapperContextForParams(records, Queue.class, "jaldalix.plugin.union");
        JSONArray records1 = new JSONArray();
        if (r != null && !r.isEmpty()) {

            int size = 0;

            for (Object o : r) {
                String r2array= (String) ZeusTransformUtils.preCheckCast(o, String.class, "jaldalix.plugin.union");
                try {
                    JSONObject json = new JSONObject(r2array);
                    // At level -1 a record with "rt" 0 is skipped, and continue also skips the
                    // counter below, so skipped records do not count toward the limit.
                    if (level == -1) {
                        int code = json.getInt("rt");
                        if (code == 0) {
                            continue;
                        }
                    }
                    records1.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                size++;

                // The check runs after the increment, so the loop stops once size reaches 11 (11 >
                // 10).
                if (size > 10) {
                    break;
                }
            }
        }

        String tmp = "";
        if (records1.length() > 0) {
            try {
                tmp = Helper.eneulret(records1.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If no record survived or the conversion threw, storage is not written here.
        if (!TextUtils.isEmpty(tmp)) {
            StorageUtil.saveReportRecords(c, tmp);
        }
    }


    /**
     * Returns 0, which keeps all records, when nothing is stored or the read throws.
     */
    private static int loadLevel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "85c5ddd2d16df2fed8e7920c26c95514");
        if (result != null) {
            return (Integer) result.result;
        }
         Context c =  (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int r = 0;
        try {
            r = StorageUtil.getInt(c, "key_c_l_l_v", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Parses the queued strings into a JSON array, passes its text and the context through
     * Helper.guulam, URL-encodes that result as UTF-8 and posts it to DeviceUtil.getReportUrl().
     * The reply text from HttpUtil.post is returned without parsing.
     */
    static String upload(Context context, Queue records) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, records}, null, changeQuickRedirect, true,
                "485f25235445ac14045e14a9ea46258b");
        if (result != null) {
            return (String) result.result;
        }
         Context c =  (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         Queue   r=  (Queue) ZeusTransformUtils.wrapperContextForParams(records, Queue.class, "jaldalix.plugin.union");
        JSONArray array = new JSONArray();
        // tmp starts as the text of an empty array; if the conversion below throws, that text is
        // what gets posted.
        String tmp = array.toString();
        if (!r.isEmpty()) {
            for (Object o : r) {
                String r2array= (String) ZeusTransformUtils.preCheckCast(o, String.class, "jaldalix.plugin.union");

                try {
                    JSONObject json = new JSONObject(r2array);
                    array.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns "" without a network call when no queued string parsed; ReportTask treats that
        // as a failed upload.
        if (array.length() <= 0) {
            return "";
        }


        String json = array.toString();

        if (!TextUtils.isEmpty(json)) {
            try {
                tmp = URLEncoder.encode(Helper.guulam(c, json), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return HttpUtil.post(DeviceUtil.getReportUrl(), tmp);
    }

    /**
     * Being synchronized, two concurrent calls cannot interleave the read and the clear of the
     * stored backlog.
     */
    static synchronized Queue mergeRecords(Context context, List records, int level) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, records, Integer.valueOf(level)}, null,
                changeQuickRedirect, true, "ce83a2d6a6b0c8baeefd63f10de225a5");
        if (result != null) {
            return (Queue) result.result;
        }
         Context c =  (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
         List   r = (List) ZeusTransformUtils.wrapperContextForParams(records, List.class, "jaldalix.plugin.union");

        Queue mergeRecords = new ConcurrentLinkedQueue<>();

        String oldRecords = StorageUtil.getReportRecords(c);

        if (!TextUtils.isEmpty(oldRecords)) {
            // The stored backlog is hex text; it is turned into bytes and passed through
            // Helper.dneulret before being read as a JSON array.
            byte[] gzipTmp = Helper.dneulret(HexUtils.fromHex(oldRecords));
            String json = new String(gzipTmp);

            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Since i starts at 0 and the check is i > 10, at most 11 stored records
                    // (indexes 0 to 10) are taken.
                    if(i>10){
                        break;
                    }
                    JSONObject record = array.getJSONObject(i);
                    if (record != null) {
                        mergeRecords.add(record.toString());
                    }
                }

                // Storage is cleared only after the whole loop succeeds; if parsing throws, the
                // stored text remains, yet records added before the error are still merged.
                StorageUtil.saveReportRecords(c, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any other level adds no new records, only the stored backlog.
        if (level == -1) {
            for (Object o : r) {
                String r2array= (String) ZeusTransformUtils.preCheckCast(o, String.class, "jaldalix.plugin.union");
                try {
                    JSONObject json = new JSONObject(r2array);
                    int resultCode = json.getInt("rt");
                    if (resultCode != 0) {
                        mergeRecords.add(r2array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (level == 0) {
            // At level 0 the new records are added without checks, even strings that are not valid
            // JSON; upload later skips those.
            mergeRecords.addAll(r);
        }

        // Trims to 10 by removing from the head, which holds the oldest records: 8 stored plus 5
        // new gives 13, so the 3 oldest stored records are removed.
        while (true) {
            if (mergeRecords.size() <= 10) {
                break;
            }

            mergeRecords.poll();
        }

        return mergeRecords;
    }
}
