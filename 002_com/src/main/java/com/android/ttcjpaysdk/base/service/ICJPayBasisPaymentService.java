package com.android.ttcjpaysdk.base.service;

public interface ICJPayBasisPaymentService extends ICJPayService {
}
