// Stand-in for the Alipay device-security SDK's token state: the five token strings e.i keeps.
package com.alipay.apmobilesecuritysdk.e;

public final class c {
    final String a;
    final String b;
    final String c;
    final String d;
    final String e;

    public c(String a, String b, String c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
