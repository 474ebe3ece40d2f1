package com.android.ttcjpaysdk.base.service;

public interface ICJPayH5Service extends ICJPayService {
}
