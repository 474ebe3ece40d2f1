package com.android.ttcjpaysdk.base.service;

public interface ICJPayWithdrawService extends ICJPayService {
}
