package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedCounterService extends ICJPayService {
}
