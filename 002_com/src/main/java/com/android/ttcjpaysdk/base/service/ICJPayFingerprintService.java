package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintService extends ICJPayService {
}
