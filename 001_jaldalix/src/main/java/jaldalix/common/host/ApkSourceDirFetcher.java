/*
 * Defines a binder interface for asking a service for the APK source directory, with a stub side
 * and a proxy side. asInterface returns the local implementation when the binder lives in the same
 * process. Otherwise it wraps the binder in ApkSourceDirFetcherProxy, which marshals getSourceDir
 * as transaction code 1. The stub's onTransact unmarshals that call, runs getSourceDir and writes
 * the string back. Both sides rely on the same DESCRIPTOR token to match calls.
 */
package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface ApkSourceDirFetcher extends IInterface {
    String getSourceDir() throws RemoteException;

    public static abstract class ApkSourceDirFetcherStub extends Binder implements ApkSourceDirFetcher {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface; a mismatch rejects the call.
         */
        private static final String DESCRIPTOR = "com.bytedance.ttgame.tob.common.host.base.impl.applog.IApkSourceDirFetcher";
        static final int TRANSACTION_GET_SOURCE_DIR = 1;
        public static ChangeQuickRedirect changeQuickRedirect;

        public static ApkSourceDirFetcher asInterface(IBinder binder) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{binder}, null, changeQuickRedirect, true, "dd27b9ef50bdeb6a357f81ffc5522bea");
            if (proxyResult != null) {
                return (ApkSourceDirFetcher) proxyResult.result;
            } else if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                // A binder from another process has no local interface, so calls go through the
                // proxy.
                if (iin == null || !(iin instanceof ApkSourceDirFetcher)) {
                    return new ApkSourceDirFetcherProxy(binder);
                }
                return (ApkSourceDirFetcher) iin;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, "54b8df85d8f8fd196d495ef2f73ca994");
            if (proxyResult != null) {
                return (Boolean) proxyResult.result;
            }
            switch (code) {
                case 1:
                    // Checks the token the proxy wrote before running the method.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSourceDir();
                    // Writes the no-error header that the proxy's readException consumes before it
                    // reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // Answers a descriptor query by writing DESCRIPTOR, without a token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public ApkSourceDirFetcherStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ApkSourceDirFetcherProxy implements ApkSourceDirFetcher {
            public static ChangeQuickRedirect changeQuickRedirect;
            public IBinder mRemote;

            ApkSourceDirFetcherProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getSourceDir() throws RemoteException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e13a74d3e65422ff9bad24a023550900");
                if (proxyResult != null) {
                    return (String) proxyResult.result;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make a two-way call that waits for the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels come from a pool and are returned in finally, even when the
                    // call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
