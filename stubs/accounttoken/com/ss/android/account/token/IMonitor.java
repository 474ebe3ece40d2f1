// Stand-in for the account SDK's token monitor hook: receives timing reports.
package com.ss.android.account.token;

import org.json.JSONObject;

public interface IMonitor {
    void monitorDuration(String name, JSONObject category, JSONObject metric);
}
