/*
 * Turns screen actions into repository calls for account switching. Each public trigger method
 * writes one value into a private MutableLiveData, and a switchMap set up in the constructor maps
 * that value to a LiveData from the repository, which the matching getter exposes. There are four
 * separate pipelines: reloading the account list, updating a selected user's info, switching to a
 * user id, and removing a user. The userInfo pipeline uses Transformations.switchMap, so it calls
 * the repository only while getUserInfo has an active observer.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;
import fennovio.optional.union.SwitchAccountResponse;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.LiveDataUtils;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import fennovio.optional.union.MediatorSingleLiveEvent;
import fennovio.optional.union.SwitchAccountRepository;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;

import java.util.List;

public class SwitchAccountViewModel extends ViewModel {

    /**
     * Carries no data: refresh() writes null into it to ask for a reload, and the mapping function
     * ignores the value.
     */
    private final MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();

    /**
     * Assigned once in the constructor, so observers can keep the reference that getAccountList
     * returns.
     */
    private MediatorSingleLiveEvent<Resource<List<UserInfoData>>> accountList;

    private final MutableLiveData<UserInfoData> selectedUser = new MutableLiveData<>();

    private LiveData<Resource<UserInfoData>> userInfo;

    private MediatorSingleLiveEvent<Resource<SwitchAccountResponse>> switchResult;

    private final MutableLiveData<Long> selectedUserId = new MutableLiveData<>();

    private final MutableLiveData<UserInfoData> removeTarget = new MutableLiveData<>();

    private MediatorSingleLiveEvent<Resource<LoginResult>> removeResult;

    public SwitchAccountViewModel(SwitchAccountRepository userInfoRepository) {

        // Each anonymous Function copies the constructor argument into its own field and sends
        // apply to a helper, so a new repository call is made for each value the trigger emits.
        accountList = LiveDataUtils.switchMap(refreshTrigger, new Function<Object, LiveData<Resource<List<UserInfoData>>>>() {
            private final SwitchAccountRepository repository = userInfoRepository;

            @Override
            public LiveData<Resource<List<UserInfoData>>> apply(Object input) {
                return loadAccountList(input);
            }

            public LiveData<Resource<List<UserInfoData>>> loadAccountList(Object input) {
                return repository.getUserInfoList();
            }
        });

        // A null selection maps to an absent source instead of calling updateUserInfo. Selecting a
        // new user makes switchMap drop the previous source, so only the latest selection's result
        // reaches getUserInfo observers.
        userInfo = Transformations.switchMap(selectedUser, new Function<UserInfoData, LiveData<Resource<UserInfoData>>>() {
            private final SwitchAccountRepository repository = userInfoRepository;

            @Override
            public LiveData<Resource<UserInfoData>> apply(UserInfoData input) {
                return loadUserInfo(input);
            }

            public LiveData<Resource<UserInfoData>> loadUserInfo(UserInfoData data) {
                if (data == null) {
                    return AbsentLiveData.create();
                }

                return repository.updateUserInfo(data);
            }
        });

        switchResult = LiveDataUtils.switchMap(selectedUserId, new Function<Long, LiveData<Resource<SwitchAccountResponse>>>() {
            private final SwitchAccountRepository repository = userInfoRepository;

            @Override
            public LiveData<Resource<SwitchAccountResponse>> apply(Long input) {
                return switchAccount(input);
            }

            // The null guard keeps getItemDetail from being called without an id and returns an
            // absent source in its place.
            public LiveData<Resource<SwitchAccountResponse>> switchAccount(Long userId) {
                if (userId == null) {
                    return AbsentLiveData.create();
                }

                return repository.getItemDetail(userId);
            }
        });

        removeResult = LiveDataUtils.switchMap(removeTarget, new Function<UserInfoData, LiveData<Resource<LoginResult>>>() {
            private final SwitchAccountRepository repository = userInfoRepository;

            @Override
            public LiveData<Resource<LoginResult>> apply(UserInfoData input) {
                return removeAccount(input);
            }

            // Removing an account goes through queryUserInfo, and its LoginResult is what
            // getRemoveResult observers receive.
            public LiveData<Resource<LoginResult>> removeAccount(UserInfoData userInfo) {
                if (userInfo == null) {
                    return AbsentLiveData.create();
                }

                return repository.queryUserInfo(userInfo);
            }
        });


    }

    /**
     * LiveData.setValue must run on the main thread, and the same rule holds for every trigger
     * method below.
     */
    public void refresh() {
        refreshTrigger.setValue(null);
    }

    public MediatorSingleLiveEvent<Resource<List<UserInfoData>>> getAccountList() {
        return accountList;
    }

    public void selectUser(UserInfoData userInfoData) {
        selectedUser.setValue(userInfoData);
    }

    public LiveData<Resource<UserInfoData>> getUserInfo() {
        return userInfo;
    }

    public MediatorSingleLiveEvent<Resource<SwitchAccountResponse>> getSwitchResult() {
        return switchResult;
    }

    /**
     * The long is boxed when it is written, so the id that reaches the switchResult mapping is
     * never null.
     */
    public void selectUserId(long userId) {
        selectedUserId.setValue(userId);
    }

    /**
     * Passing null reaches removeAccount, which returns an absent source and does not call the
     * repository.
     */
    public void removeUser(UserInfoData userInfoData) {

        removeTarget.setValue(userInfoData);

    }

    public MediatorSingleLiveEvent<Resource<LoginResult>> getRemoveResult() {
        return removeResult;
    }
}
