package com.android.ttcjpaysdk.base.service;

public interface ICJPayAlipayAuthService extends ICJPayService {
}
