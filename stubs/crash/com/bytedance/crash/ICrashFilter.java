// Stand-in for the crash SDK's ICrashFilter: a type the app hands the crash SDK (no member is called here).
package com.bytedance.crash;

public interface ICrashFilter {
}
