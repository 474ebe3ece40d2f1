/*
 * Declares the hooks an implementation provides to build the account login panel and to show the
 * outcome of an account switch or a login hosted in a fragment.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.support.v4.app.Fragment;

import java.util.List;

public interface AccountPanelOpener {

    /**
     * Builds the panel around defaultPlatform and returns its PanelCallback; authCallback is
     * handed over with it.
     */
    PanelCallback createAccountPanel(Context context, LoginPlatform defaultPlatform, SocialPlatform.AuthCallback authCallback);

    void showSwitchAccountResult(Activity activity,
                                 Resource<SwitchAccountResponse> accountResponseResource,
                                 SwitchAccountViewModel switchAccountViewModel,
                                 UserInfoData userInfoData);

    /**
     * The requestCode is passed along with the login result and the stored user list.
     */
    void showFragmentAccountResult(Fragment parentFragment,
                                   Resource<LoginResult> loginResponseResource,
                                   List<UserInfoData> userInfoDataList,
                                   int requestCode);
}
