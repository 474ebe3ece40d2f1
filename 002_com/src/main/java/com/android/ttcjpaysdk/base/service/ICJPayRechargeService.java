package com.android.ttcjpaysdk.base.service;

public interface ICJPayRechargeService extends ICJPayService {
}
