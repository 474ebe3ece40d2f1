package com.bytedance.ttgame.tob.framework.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration by the __ServiceConfig convention and the lifecycle catch-up. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @Test
    public void serviceFoundByConventionIsMadeOnceAndBroughtThroughPassedSteps() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceManager.prepareLifecycleServices(app);
        ServiceManager.initLifecycleServices(app);

        ICountingService first = ServiceManager.getService(ICountingService.class);
        ICountingService again = ServiceManager.getService(ICountingService.class);

        assertSame(first, again);
        assertEquals(1, ICountingService__ServiceConfig.made);
        assertEquals(1, first.prepared());
        assertEquals(1, first.inited());

        // The steps run once per process, so repeating them does not call the service again.
        ServiceManager.prepareLifecycleServices(app);
        ServiceManager.initLifecycleServices(app);
        assertEquals(1, first.prepared());
        assertEquals(1, first.inited());
    }

    @Test
    public void configNamingAnotherInterfaceIsNotUsed() {
        assertNull(ServiceManager.getService(IMisnamedService.class));
    }

    @Test
    public void interfaceWithoutConfigHasNoService() {
        assertNull(ServiceManager.getService(Runnable.class));
    }
}
