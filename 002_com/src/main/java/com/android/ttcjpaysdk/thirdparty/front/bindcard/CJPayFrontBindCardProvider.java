/*
 * Routes bind card requests from the front end to the bind card service that CJPayServiceManager
 * returns, after passing the activity, the callback and the service through ZeusTransformUtils
 * under one tag. Each entry point first asks PatchProxy whether to handle the call, and returns
 * early if it gets a non-null result. The two start methods that take a callback store the wrapped
 * callback in a field. getFrontBindCallBack exposes that field, and the service also receives it,
 * so the callback from the latest such call wins. release clears the field and then releases the
 * service, and a start method does no more than store the callback when the service lookup gives
 * null.
 */
package com.android.ttcjpaysdk.thirdparty.front.bindcard;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.service.annotation.CJPayModuleEntryReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayFrontBindCardProvider implements ICJPayFrontBindCardService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the wrapped callback from the most recent startFrontBindCardProcess or
     * startMyBankCardBindCardProcess call. It is null until one of them runs, and null again after
     * release.
     */
    private ICJPayFrontBindCardCallBack frontBindCardCallBack = null;

    @Override
    public ICJPayFrontBindCardCallBack getFrontBindCallBack() {
        return frontBindCardCallBack;
    }

    @CJPayModuleEntryReport
    @Override
    public void startFrontBindCardProcess(final Activity activity, JSONObject bindCardInfo, String teaSourceName, final int sourceType, int sourceParams,
            JSONObject extParam,boolean isNeedH5BindCard, ICJPayFrontBindCardCallBack frontBindCardCallBack) {

        // Primitives are boxed so they fit the argument array, with the boolean passed as byte 1
        // or 0. A non-null proxy result ends the method before any wrapping, lookup or service
        // call.
        if(PatchProxy.proxy(new Object[]{activity,bindCardInfo,teaSourceName,new Integer(sourceType),new Integer(sourceParams),extParam,new Byte(isNeedH5BindCard ? (byte) 1 : (byte) 0),frontBindCardCallBack},this,changeQuickRedirect,false,"65f5b060810e919838eec2ae43d827fd") != null){
            return;
        }
        // The activity and callback are wrapped under the "jaldalix.plugin.union" tag before they
        // reach the service. The stored callback is the wrapped one, not the raw parameter.
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
            activity,Activity.class,"jaldalix.plugin.union");
        final ICJPayFrontBindCardCallBack wrappedCallBack = (ICJPayFrontBindCardCallBack) ZeusTransformUtils.wrapperContextForParams(
            frontBindCardCallBack,ICJPayFrontBindCardCallBack.class,"jaldalix.plugin.union");
        final ICJPayBindCardService service = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(
            CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class),ICJPayBindCardService.class,"jaldalix.plugin.union");
        // The field is assigned before the null check on the service, so it holds the new callback
        // even when no service is found.
        this.frontBindCardCallBack = wrappedCallBack;
        // Map the numeric source type to the bind card service's source type
        ICJPayBindCardService.SourceType type;
        // Only 1, 2, 6 and 7 get their own types. 3 and every other value, for example 0 or 5,
        // fall through to CardList.
        switch (sourceType) {
            case 1:
                type = ICJPayBindCardService.SourceType.Charge;
                break;
            case 2:
                type = ICJPayBindCardService.SourceType.WithDraw;
                break;
            case 6:
                type = ICJPayBindCardService.SourceType.ChargeMain;
                break;
            case 7:
                type = ICJPayBindCardService.SourceType.WithDrawMain;
                break;
            case 3:
            default:
                type = ICJPayBindCardService.SourceType.CardList;
                break;
        }
        if (service != null) {
            service.startFrontBindCardProcess(wrappedActivity, bindCardInfo, teaSourceName, type, sourceParams,
                    extParam, isNeedH5BindCard,this.frontBindCardCallBack);
        }
    }

    @CJPayModuleEntryReport
    @Override
    public void startMyBankCardBindCardProcess(final Activity activity, boolean shouldShowBindCardIncentive, String uid, String uidCString,
             int sourceParams, JSONObject extParam, ICJPayFrontBindCardCallBack frontBindCardCallBack) {
        if(PatchProxy.proxy(new Object[]{activity,new Byte(shouldShowBindCardIncentive ? (byte) 1 : (byte) 0),uid,uidCString,new Integer(sourceParams),extParam,frontBindCardCallBack},this,changeQuickRedirect,false,"4b2931ddf5ec26c53f5bf9be18493f61") != null){
            return;
        }
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
            activity,Activity.class,"jaldalix.plugin.union");
        final ICJPayFrontBindCardCallBack wrappedCallBack = (ICJPayFrontBindCardCallBack) ZeusTransformUtils.wrapperContextForParams(
            frontBindCardCallBack,ICJPayFrontBindCardCallBack.class,"jaldalix.plugin.union");
        final ICJPayBindCardService service = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(
            CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class),ICJPayBindCardService.class,"jaldalix.plugin.union");
        this.frontBindCardCallBack = wrappedCallBack;
        // This path always passes MyBindCard to the service, whatever the caller is.
        ICJPayBindCardService.SourceType type = ICJPayBindCardService.SourceType.MyBindCard;
        if (service != null) {
            service.startMyBankCardBindCardProcess(wrappedActivity, shouldShowBindCardIncentive, uid, uidCString, type,
                extParam,this.frontBindCardCallBack);
        }
    }

    @CJPayModuleEntryReport
    @Override
    public void startIndependentFrontBindCardProcess(final Activity activity, boolean shouldShowBindCardIncentive, String scene, String checkParams,
             String source, int sourceParams, JSONObject extParam) {
        if(PatchProxy.proxy(new Object[]{activity,new Byte(shouldShowBindCardIncentive ? (byte) 1 : (byte) 0),scene,checkParams,source,new Integer(sourceParams),extParam},this,changeQuickRedirect,false,"fddd545eb45b492ac426b29ca2aedea6") != null){
            return;
        }
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
            activity,Activity.class,"jaldalix.plugin.union");
        final ICJPayBindCardService service = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(
            CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class),ICJPayBindCardService.class,"jaldalix.plugin.union");
        // This method takes no callback, so the stored callback field keeps whatever an earlier
        // start call set.
        ICJPayBindCardService.SourceType type = ICJPayBindCardService.SourceType.IndependentBindCard;
        if (service != null) {
            service.startIndependentBindCardProcess(wrappedActivity, shouldShowBindCardIncentive, scene, checkParams, source, type, extParam);
        }
    }

    @Override
    public void release() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"08c9025cfca5b9fcb3643defd5d8a2c8") != null){
            return;
        }
        // The field is cleared before the service lookup, so getFrontBindCallBack returns null
        // after release even when no service is registered.
        frontBindCardCallBack = null;
        ICJPayBindCardService service = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(
            CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class),ICJPayBindCardService.class,"jaldalix.plugin.union");
        if (service != null) {
            service.release();
        }
    }

    @Override
    public String getPackageName() {
        // A fixed string equal to this class's own package declaration.
        return "com.android.ttcjpaysdk.thirdparty.front.bindcard";
    }
}
