package com.android.ttcjpaysdk.base.service;

public interface ICJPayOCRService extends ICJPayService {
}
