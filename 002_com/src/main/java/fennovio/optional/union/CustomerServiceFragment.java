/*
 * Shows a customer-service page with a phone number, an email address and online service hours,
 * and handles taps on its buttons and rows. onCreate reads the close flag and an optional login
 * status from the arguments, then copies the three contact values from ICustomerService.
 * onViewCreated writes those values into the layout and registers the fragment as click listener
 * for back, close and the three rows. onClick dispatches on the tapped view's id: back pops the
 * navigation stack, close posts the saved login status on the default EventBus and finishes the
 * host activity, phone opens the dialer, online hands the activity to ICustomerService, and email
 * copies the address to the clipboard.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

public class CustomerServiceFragment extends NavigationFragment implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect18;
    /**
     * Stays true only when the fragment has no arguments; with arguments present, a missing
     * "allow_close" key reads as false from Bundle.getBoolean, which hides the close icon.
     */
    private boolean allowClose = true;
    /**
     * Set only when the arguments carry a "login_status" value, and posted to EventBus subscribers
     * when the close icon is tapped.
     */
    private LoginUserInfoData loginStatus;

    /**
     * These three contact values stay null when no ICustomerService is registered, and the text
     * views then receive null text.
     */
    private String email;
    private String phone;
    private String onlineTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null result from PatchProxy.proxy means a registered redirect ran in place of this
        // method, so the body is skipped; every method in these files starts with the same check.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect18, false, "a9b6a0833f5c0aed3dd1abab6f9f01fa") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allowClose = getArguments().getBoolean("allow_close");
            // The cast is attempted only when the value is present, so loginStatus otherwise keeps
            // its null default.
            if (getArguments().getSerializable("login_status") != null) {
                loginStatus = (LoginUserInfoData) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("login_status"), LoginUserInfoData.class, "jaldalix.plugin.union");
            }
        }
        // The contact values are read once, before the view exists, so that onViewCreated can fill
        // the text views; the page keeps the values read at creation.
        ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
        if (customerService != null) {
            email = customerService.getCustomerEmail();
            phone = customerService.getCustomerServicePhone();
            onlineTime = customerService.getOnlineServiceTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = new Object[]{inflater, container, savedInstanceState};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, patchRedirect18, false, "2397abac4e790cbcb6a15f3e5774ef3d");
        if (proxy != null) {
            // A redirect's result is returned as the view in place of inflating the layout.
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_customer_service_center, "layout", "fragment_customer_service_center"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect18, false, "fa02938af746dec3e402e4600380a9f6") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        ivBack.setOnClickListener(this);
        ImageView ivClose = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        if (allowClose) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        // The listener is set even when the icon is GONE; a gone view receives no taps, so the
        // close branch of onClick runs only when allowClose is true.
        ivClose.setOnClickListener(this);
        View phoneView = view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone"));
        phoneView.setOnClickListener(this);
        View onlineView = view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online"));
        onlineView.setOnClickListener(this);
        View emailView = view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email"));
        emailView.setOnClickListener(this);
        TextView tvPhone = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_phone, "id", "tv_customer_service_phone")), TextView.class, "jaldalix.plugin.union");
        tvPhone.setText(phone);
        TextView tvEmail = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_email, "id", "tv_customer_service_email")), TextView.class, "jaldalix.plugin.union");
        tvEmail.setText(email);
        TextView tvTime = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_time, "id", "tv_customer_service_time")), TextView.class, "jaldalix.plugin.union");
        // The online-time resource is a format string, filled with onlineTime as its single
        // argument.
        tvTime.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_online_time, "string", "union_sdk_customer_service_online_time"), onlineTime));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect18, false, "af8b34d6074484f1846e1b8046c94546") != null) {
            return;
        }
        // Ids are compared against the same mapRes values used in onViewCreated; an id that
        // matches no branch falls through, and nothing happens.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            getNavigationController().popBackStack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Without a host activity nothing is posted and nothing is finished; otherwise the
            // login status is posted before finish is called.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (this.loginStatus != null) {
                    EventBus.getDefault().post(this.loginStatus);
                }
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone")) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            // resolveActivity returns null when no installed app handles the dial intent; in that
            // case a toast reports the phone number as invalid instead of starting an activity.
            if (intent.resolveActivity(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageManager()) != null) {
                ZeusTransformUtils.startActivity(this, intent, "jaldalix.plugin.union");
            } else {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_phone_invalid, "string", "union_sdk_customer_service_phone_invalid")));
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online")) {
            // Without a host activity, or when no ICustomerService is registered, the tap does
            // nothing.
            FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (activity == null) {
                return;
            }
            ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
            if (customerService != null) {
                customerService.openCustomerService(activity);
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email")) {
            Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (activity == null) {
                return;
            }
            // The clip is labelled "email" and carries the address read in onCreate; the success
            // toast text is read through the plugin's resources for this activity.
            ClipboardManager manager = (ClipboardManager) ZeusTransformUtils.preCheckCast(activity.getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
            ClipData clipData = ClipData.newPlainText("email", email);
            manager.setPrimaryClip(clipData);
            CustomToast.showToast(activity, ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_copy_success, "string", "union_sdk_customer_service_copy_success")));
        }
    }
}
