/*
 * Contract that returns a LiveData login result selected by an integer type.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

public interface LoginStateSource {
    LiveData<Resource<LoginResult>> getResultByType(int type);
}
