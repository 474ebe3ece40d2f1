// Stand-in for the Alipay device-security SDK's token config (three of the token strings, read by e.i).
package com.alipay.apmobilesecuritysdk.e;

public final class b {
    String a;
    String b;
    String c;
}
