package com.android.ttcjpaysdk.base.service;

public interface ICJPayAliPaymentService extends ICJPayService {
}
