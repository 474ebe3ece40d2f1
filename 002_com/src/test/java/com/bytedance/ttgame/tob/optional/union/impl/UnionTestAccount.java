package com.bytedance.ttgame.tob.optional.union.impl;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * INTERIM until the account part's AccountService registers: UnionService asks the account service
 * whether a player is logged in (e.g. when the cloud config arrives), so tests of the union service
 * get one that answers "not logged in" and does nothing else. Drop this once
 * IAccountService__ServiceConfig compiles.
 */
public final class UnionTestAccount {
    private static final String INTERIM = "interim account service of the union tests";

    private UnionTestAccount() {
    }

    /** Drops the interim service (if it is the one registered), so other tests register their own. */
    @SuppressWarnings("unchecked")
    public static void forget() {
        try {
            synchronized (ServiceManager.class) {
                Field configs = ServiceManager.class.getDeclaredField("configs");
                configs.setAccessible(true);
                Object config = ((Map<String, Object>) configs.get(null)).get(IAccountService.class.getName());
                if (config instanceof IServiceConfig && INTERIM.equals(((IServiceConfig<?>) config).getImplName())) {
                    ((Map<String, Object>) configs.get(null)).remove(IAccountService.class.getName());
                    Field instances = ServiceManager.class.getDeclaredField("instances");
                    instances.setAccessible(true);
                    ((Map<String, Object>) instances.get(null)).remove(IAccountService.class.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void registerIfMissing() {
        if (ServiceManager.getService(IAccountService.class) != null) {
            return;
        }
        ServiceManager.registerService(new IServiceConfig<IAccountService>() {
            @Override
            public IAccountService newInstance() {
                return (IAccountService) Proxy.newProxyInstance(IAccountService.class.getClassLoader(),
                        new Class<?>[]{IAccountService.class}, (proxy, method, args) -> {
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                return false;
                            }
                            return type == int.class ? 0 : null;
                        });
            }

            @Override
            public String getApiName() {
                return IAccountService.class.getName();
            }

            @Override
            public String getImplName() {
                return INTERIM;
            }

            @Override
            public boolean isLifecycle() {
                return false;
            }
        });
    }
}
