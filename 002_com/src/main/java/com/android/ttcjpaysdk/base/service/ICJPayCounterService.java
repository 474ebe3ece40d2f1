package com.android.ttcjpaysdk.base.service;

public interface ICJPayCounterService extends ICJPayService {
}
