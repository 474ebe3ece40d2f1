// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in AppCompat
// activity, a plain AppCompatActivity since the plug-in runs inside the app here.
package com.volcengine.zeus.activity;

import jaldalix.android.support.v7.app.AppCompatActivity;

public class GeneratePluginAppCompatActivity extends AppCompatActivity {
    /** The plug-in this activity belongs to; the plug-in runs inside the app, so the app's package. */
    public String getPluginPkgName() {
        return getPackageName();
    }
}
