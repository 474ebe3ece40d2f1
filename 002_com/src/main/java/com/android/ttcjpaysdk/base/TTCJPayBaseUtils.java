/*
 * Broadcasts three finish events through the shared EventManager, in order: H5 pages,
 * single-fragment activities, then bind-card pages, so that each listening screen can close
 * itself.
 */
package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;

public class TTCJPayBaseUtils {


    public static void finishAll(){
        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
        EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());

    }

}
