package com.android.ttcjpaysdk.base.service;

public interface ICJPayRealNameAuthService extends ICJPayService {
}
