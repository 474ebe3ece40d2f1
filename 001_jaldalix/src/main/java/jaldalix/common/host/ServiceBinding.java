package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds a phone maker's id service, reads the id through the converter, and unbinds. Waits at most
 * TIMEOUT_MS for the connection; must not run on the main thread.
 */
public final class ServiceBinding {
    static final long TIMEOUT_MS = 3000;

    public interface Converter<T, R> {
        R readIdFromService(T service);

        T asInterface(IBinder binder);
    }

    private ServiceBinding() {
    }

    public static <T, R> R bindAndRead(Context context, Intent intent, Converter<T, R> converter) {
        final CountDownLatch latch = new CountDownLatch(1);
        final IBinder[] bound = new IBinder[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS) || bound[0] == null) {
                return null;
            }
            return converter.readIdFromService(converter.asInterface(bound[0]));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (RuntimeException ignored) {
                // never bound
            }
        }
    }
}
