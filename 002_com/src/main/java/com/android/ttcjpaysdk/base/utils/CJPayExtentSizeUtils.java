/*
 * Enlarges the area in which a view receives touches by installing a TouchDelegate on its parent.
 * The work is posted to the parent, so the view's hit rectangle is read later rather than at call
 * time.
 */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayExtentSizeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * expendSize holds left, top, right and bottom, and each side is pushed outward. For example,
     * a hit rect of (100, 200, 140, 240) with {10, 20, 10, 20} becomes (90, 180, 150, 260). Arrays
     * of any other length do nothing, and an exception raised before posting is printed and
     * swallowed.
     */
    public static void expendTouchArea(final View view, final int[] expendSize){
        if (PatchProxy.proxy(new Object[]{view, expendSize}, null, changeQuickRedirect, true, "74a6ef6e279335e950d78d609f04e5d7") != null) {
            return;
        }
        try {
            if (view != null && expendSize.length == 4) {
                final View parentView = (View) ZeusTransformUtils.preCheckCast(view.getParent(),View.class,"jaldalix.plugin.union");
                parentView.post(new Runnable(){
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5d34ffc17e1384bceef03596f6d652a7") != null) {
                            return;
                        }

                        Rect rect = new Rect();
                        view.getHitRect(rect);
                        rect.left -= expendSize[0];
                        rect.top -= expendSize[1];
                        rect.right += expendSize[2];
                        rect.bottom += expendSize[3];
                        // A parent holds a single TouchDelegate, so a later call for a sibling
                        // view replaces this one.
                        parentView.setTouchDelegate(new TouchDelegate(rect,view));
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
