// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the host's stub activity that
// would host a plug-in activity; here a plain Activity that names its plug-in.
package com.volcengine.zeus.activity;

import android.app.Activity;

public abstract class GenerateProxyActivity extends Activity {
    public abstract String getPluginPkgName();
}
