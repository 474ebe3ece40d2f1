package fennovio.optional.union;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stands between a bound service and its IServiceConnection: every call goes on to the
 * connection.
 */
public class ServiceConnectionHandler implements InvocationHandler {
    private final Object connection;

    public ServiceConnectionHandler(Object connection) {
        this.connection = connection;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(connection, args);
    }
}
