package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface of the Asus MSA id service ("com.asus.msa.SupplementaryDID").
 */
public interface IDidAidlInterface extends IInterface {
    String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    abstract class Stub extends Binder implements IDidAidlInterface {
        /** A local service's own object, else a proxy over the remote binder; null for null. */
        public static IDidAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDidAidlInterface) {
                return (IDidAidlInterface) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements IDidAidlInterface {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
