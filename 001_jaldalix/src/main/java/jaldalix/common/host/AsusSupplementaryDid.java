/*
 * Reads a device DID from the service in the com.asus.msa.SupplementaryDID package. It gives
 * BoundServiceProvider the intent to bind with and a converter that turns the bound binder into a
 * string. The converter wraps the IBinder with IDidAidlInterface.Stub.asInterface. It then sends
 * transaction 3 straight to the proxy's remote binder, writing the interface token and reading
 * back an exception status and a string. A RemoteException escapes unchecked through sneakyThrow,
 * and every method returns a PatchProxy result instead when one is present.
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 通过华硕MSA服务获取DID
 */
public final class AsusSupplementaryDid extends BoundServiceProvider<IDidAidlInterface> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AsusSupplementaryDid() {
        super("com.asus.msa.SupplementaryDID");
    }

    @Override
    public Intent createBindIntent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "12041900cb8356093085361a9dddd4d5");
        if (proxy != null) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        // Both the action and an explicit component are set, so only that one service class
        // matches the bind.
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        return intent;
    }

    @Override
    public ServiceBinding.Converter<IDidAidlInterface, String> createConverter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "de9b2d8795be7b360bdab4507ae752f6");
        if (proxy != null) {
            return (ServiceBinding.Converter) proxy.result;
        }
        return new ServiceBinding.Converter<IDidAidlInterface, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String readIdFromService(IDidAidlInterface didInterface) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{didInterface}, this, changeQuickRedirect, false, "b0316f4c0a5b0e473aa17298dc866e40");
                if (proxy2 != null) {
                    return (String) proxy2.result;
                }
                if (didInterface == null) {
                    return null;
                }
                // The cast assumes didInterface is the Stub.Proxy wrapping a remote binder,
                // because only the proxy exposes the remote field used below.
                IDidAidlInterface.Stub.Proxy didProxy = (IDidAidlInterface.Stub.Proxy) didInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // 直接通过Binder调用服务的第3号事务读取ID
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    didProxy.remote.transact(3, data, reply, 0);
                    // readException rethrows any error the service wrote into the reply. It must
                    // run before readString, because the reply is read in the order the service
                    // wrote it.
                    reply.readException();
                    return reply.readString();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    // Both parcels return to the pool on every path, including when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IDidAidlInterface asInterface(IBinder iBinder) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, "f83edfd46cb569ae494a3aaeafc41524");
                return proxy2 != null ? (IDidAidlInterface) proxy2.result : IDidAidlInterface.Stub.asInterface(iBinder);
            }

            // 不声明受检异常而原样抛出
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Type erasure makes the cast to T unchecked, so the checked RemoteException
                // leaves without a throws clause. The RuntimeException return type only lets
                // callers write "throw sneakyThrow(e)".
                throw (T) thrown;
            }
        };
    }
}
