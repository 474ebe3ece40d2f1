package com.android.ttcjpaysdk.base.service;

public interface ICJPayAgreementService extends ICJPayService {
}
