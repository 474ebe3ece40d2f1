// Stand-in for the common utility library's WeakHandler: a Handler that hands each message to its
// IHandler, held weakly so a pending message does not keep an activity alive.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<IHandler> target;

    public WeakHandler(IHandler handler) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        this.target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
