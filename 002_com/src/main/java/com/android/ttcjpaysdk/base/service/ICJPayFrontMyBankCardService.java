package com.android.ttcjpaysdk.base.service;

public interface ICJPayFrontMyBankCardService extends ICJPayService {
}
