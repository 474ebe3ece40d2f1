package com.android.ttcjpaysdk.base.service;

public interface ICJPayThirdPartyPaymentService extends ICJPayService {
}
