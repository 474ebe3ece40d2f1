/*
 * Background job that sends one batch of report records and keeps them when the send fails. run
 * merges the stored backlog with the records given to the constructor, uploads the result, and
 * reads the JSON reply. A "code" of 0 clears storage; any other outcome stores the batch back
 * through saveRecords. Every throwable is caught inside run.
 */
package cn.com.chinatelecom.account.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.report.StorageUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

public final class ReportTask
        implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List records;

    /**
     * The level read by ReportManager.report, which never creates a task at -2.
     */
    private int mode;

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d357424c99de07219e78bd697ebdf902")
                != null) {
            return;
        }
        try {
            Queue<String> localRecords = ReportManager.mergeRecords(context, records, mode);
            // An empty merge means no backlog and no new record passed the level, so no request is
            // made.
            if (!localRecords.isEmpty()) {
                String resp = ReportManager.upload(context, localRecords);

                JSONObject json = null;
                // code stays -1 when the reply is empty, is not JSON or lacks "code", so each of
                // these counts as a failure.
                int code = -1;
                try {
                    if (!TextUtils.isEmpty(resp)) {
                        json = new JSONObject(resp);
                        code = json.getInt("code");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A reply of {"code":0} succeeds; {"code":5}, an empty reply or non-JSON text all
                // take this branch.
                if (json == null || code != 0) {
                    // 若上传失败，则将读取的records信息从新写入
                    ReportManager.saveRecords(context, localRecords, mode);
                } else {
                    // Success empties the stored backlog; mergeRecords may already have cleared
                    // it.
                    StorageUtil.saveReportRecords((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "");
                    localRecords.clear();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    ReportTask(Context context, List records, int mode) {
        this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.records = (List) ZeusTransformUtils.wrapperContextForParams(records, List.class, "jaldalix.plugin.union");
        this.mode = mode;

    }
}
