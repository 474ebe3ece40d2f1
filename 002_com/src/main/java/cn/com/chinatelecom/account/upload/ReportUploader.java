package cn.com.chinatelecom.account.upload;

import android.content.Context;

import cn.com.chinatelecom.account.report.ReportManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands finished request records, or one log line, to the report sender.
 */
public final class ReportUploader {
    public static void uploadRecords(Context context, List records) {
        ReportManager.report(context, records);
    }

    public static void uploadLog(Context context, String log) {
        ReportManager.report(context, Collections.singletonList(log));
    }
}
