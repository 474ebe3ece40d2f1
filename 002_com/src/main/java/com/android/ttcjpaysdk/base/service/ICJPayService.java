package com.android.ttcjpaysdk.base.service;

/**
 * The base type of every service CJPayServiceManager hands out.
 */
public interface ICJPayService {
}
