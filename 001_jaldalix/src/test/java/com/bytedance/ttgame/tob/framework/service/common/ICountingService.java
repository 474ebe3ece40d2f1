package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/** Test fixture: a lifecycle service nobody registers, found by the __ServiceConfig convention. */
public interface ICountingService extends ILifecycleService {
    int prepared();

    int inited();
}
