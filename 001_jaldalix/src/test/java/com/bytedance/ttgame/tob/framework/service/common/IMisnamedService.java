package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/** Test fixture: its config names another interface. */
public interface IMisnamedService extends IService {
}
