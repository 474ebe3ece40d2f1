/*
 * Applies enter and exit transition animations to activities and fragment transactions. Each
 * method picks a pair of animation resource ids. When CJPayHostInfo.animationResourceMap is set,
 * it reads the pair from that shared map; otherwise it uses a pair bundled under R.anim, passed
 * through ZeusTransformUtils.mapRes. Activities get the pair through overridePendingTransition,
 * and fragment transactions get it through setCustomAnimations. Every method first runs a
 * PatchProxy check and returns at once when that check yields a result.
 */
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPayActivityUtils {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; those calls pass null as the
     * target because all the methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets the add-in and remove-out pair on the activity's pending transition.
     * overridePendingTransition only affects the transition just started or finished, so callers
     * need to call this right after startActivity or finish.
     */
    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
        // A non-null result means the patch handled the call, so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "133926330c25c7a2f52bbf4d5e1cbdd4") != null) {
            return;
        }
        // The activity is rewrapped through ZeusTransformUtils before use, and a null result ends
        // the call with no animation set.
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,"jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        // A non-null host map takes over completely: if it lacks either of the two keys, no
        // transition is overridden and the bundled defaults are not used either.
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityAddInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
                // Each map value is passed through preCheckCast with Integer.class and then
                // unboxed into an int resource id.
                activity.overridePendingTransition(((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityAddInAnimationResource"),Integer.class,"jaldalix.plugin.union")).intValue(),
                        ((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityRemoveOutAnimationResource"),Integer.class,"jaldalix.plugin.union")).intValue());
            }
        }else{
            // With no host map, the bundled R.anim ids are passed to mapRes together with their
            // resource type and name before use.
            activity.overridePendingTransition(ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_add_in_animation,"anim","cj_pay_activity_add_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_remove_out_animation,"anim","cj_pay_activity_remove_out_animation"));
        }
    }

    /**
     * Same flow as executeActivityAddOrRemoveAnimation, but with the fade-in and fade-out keys and
     * the bundled activity fade pair.
     */
    public static void executeActivityFadeInOrOutAnimation(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "82c19536373fc76f71472b80df48586f") != null) {
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,"jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
                activity.overridePendingTransition(((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource"),Integer.class,"jaldalix.plugin.union")).intValue(),
                        ((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource"),Integer.class,"jaldalix.plugin.union")).intValue());
            }
        }else{
            activity.overridePendingTransition(ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_in_animation,"anim","cj_pay_activity_fade_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_out_animation,"anim","cj_pay_activity_fade_out_animation"));
        }
    }

    /**
     * Sets the fade pair on a fragment transaction. setCustomAnimations only applies to operations
     * added to the transaction after it, so call this before add, remove, show or hide.
     */
    public static void executeFragmentShowOrHideAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "09361128c73866d854b2944fa07b2053") != null) {
            return;
        }
        // Unlike the activity methods, the transaction is used as given without rewrapping; only
        // null is rejected.
        if (fragmentTransaction == null) {
            return;
        }
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
                // The Integer values are auto-unboxed into the int parameters of
                // setCustomAnimations.
                fragmentTransaction.setCustomAnimations((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource"),Integer.class,"jaldalix.plugin.union"),
                        (Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource"),Integer.class,"jaldalix.plugin.union"));
            }
        }else{
            // The default here is the activity fade pair, the same one used by
            // executeActivityFadeInOrOutAnimation.
            fragmentTransaction.setCustomAnimations(ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_in_animation,"anim","cj_pay_activity_fade_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_out_animation,"anim","cj_pay_activity_fade_out_animation"));
        }
    }

    /**
     * Fragment counterpart of executeActivityAddOrRemoveAnimation; it reads the same add-in and
     * remove-out keys and the same bundled pair.
     */
    public static void executeFragmentAddOrRemoveAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "3fd5153f266e19848d27aba00a16541e") != null) {
            return;
        }
        if (fragmentTransaction == null) {
            return;
        }
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityAddInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
                fragmentTransaction.setCustomAnimations((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityAddInAnimationResource"),Integer.class,"jaldalix.plugin.union"),
                        (Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityRemoveOutAnimationResource"),Integer.class,"jaldalix.plugin.union"));
            }
        }else{
            fragmentTransaction.setCustomAnimations(ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_add_in_animation,"anim","cj_pay_activity_add_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_remove_out_animation,"anim","cj_pay_activity_remove_out_animation"));
        }
    }

    /**
     * Popup style: both the host map keys and the bundled defaults are the up-in and down-out
     * pair, which only this method uses.
     */
    public static void executeFragmentAddOrRemovePopupAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "8c88b985df978f4827bfd618b9fe90a7") != null) {
            return;
        }
        if (fragmentTransaction == null) {
            return;
        }
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentUpInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentDownOutAnimationResource")) {
                fragmentTransaction.setCustomAnimations((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentUpInAnimationResource"),Integer.class,"jaldalix.plugin.union"),
                        (Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentDownOutAnimationResource"),Integer.class,"jaldalix.plugin.union"));
            }
        }else{
            fragmentTransaction.setCustomAnimations(ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_up_in_animation,"anim","cj_pay_fragment_up_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_down_out_animation,"anim","cj_pay_fragment_down_out_animation"));
        }
    }

    /**
     * Reads the same fade keys as executeFragmentShowOrHideAnimation, so with a host map both
     * methods give the same pair. Only the bundled defaults differ: this method uses the fragment
     * fade resources instead of the activity ones.
     */
    public static void executeFragmentAddOrRemoveDialogAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "e424b6a605ab4dd7cc75e2b2c32a5464") != null) {
            return;
        }
        if (fragmentTransaction == null) {
            return;
        }
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
                fragmentTransaction.setCustomAnimations((Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource"),Integer.class,"jaldalix.plugin.union"),
                        (Integer)ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource"),Integer.class,"jaldalix.plugin.union"));
            }
        }else{
            fragmentTransaction.setCustomAnimations(ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_fade_in_animation,"anim","cj_pay_fragment_fade_in_animation"),ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_fade_out_animation,"anim","cj_pay_fragment_fade_out_animation"));
        }
    }
}
