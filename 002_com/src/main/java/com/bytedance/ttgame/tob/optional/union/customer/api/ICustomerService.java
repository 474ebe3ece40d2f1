package com.bytedance.ttgame.tob.optional.union.customer.api;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * Resolved through ServiceManager. ICustomerService__ServiceConfig binds it to CustomerService.
 */
public interface ICustomerService extends IService {

    /**
     * open the customer service in game.
     *
     * @param context caller context
     */
    void openCustomerService(Context context);

    /**
     * get customer service phone config
     *
     * @return customer service phone
     */
    String getCustomerServicePhone();

    /**
     * get customer service email config
     *
     * @return customer service email
     */
    String getCustomerEmail();

    /**
     * get customer service online service time config
     *
     * @return customer service online service time
     */
    String getOnlineServiceTime();

    /**
     * Returns nothing itself. Read the count from getUnreadMsgCountLiveData.
     */
    void queryUnreadMsgCount();

    LiveData<Integer> getUnreadMsgCountLiveData();

}
