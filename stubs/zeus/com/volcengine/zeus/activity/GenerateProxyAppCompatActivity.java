// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the host's AppCompat stub activity
// that would host a plug-in activity; here a plain AppCompatActivity that names its plug-in.
package com.volcengine.zeus.activity;

import jaldalix.android.support.v7.app.AppCompatActivity;

public abstract class GenerateProxyAppCompatActivity extends AppCompatActivity {
    public abstract String getPluginPkgName();
}
