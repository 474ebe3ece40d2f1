// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in activity,
// a plain Activity since the plug-in runs inside the app here.
package com.volcengine.zeus.activity;

import android.app.Activity;

public class GeneratePluginActivity extends Activity {
    /** The plug-in this activity belongs to; the plug-in runs inside the app, so the app's package. */
    public String getPluginPkgName() {
        return getPackageName();
    }
}
