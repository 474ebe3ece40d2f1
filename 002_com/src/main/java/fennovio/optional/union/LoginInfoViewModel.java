/*
 * Holds the current batch of account ids and exposes login info for them. setQuery pushes ids into
 * queryLiveData, and switchMap calls the repository's fetchByIds for each new value. getResult
 * therefore follows the latest query and stops relaying results from an earlier request.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;

import java.util.List;

public class LoginInfoViewModel {


    private final MutableLiveData<List<String>> queryLiveData;

    private LiveData<Resource<LoginListResponse>> resultLiveData;

    public LoginInfoViewModel(BatchRepository repository) {
        BatchRepository wrappedRepository = (BatchRepository)ZeusTransformUtils.wrapperContextForParams(repository, BatchRepository.class, "jaldalix.plugin.union");
        this.queryLiveData = new MutableLiveData<>();
        // switchMap runs only while the result LiveData has an active observer, so a query set
        // before observing is fetched once observation starts.
        this.resultLiveData = Transformations.switchMap(this.queryLiveData, new Function<List<String>, LiveData<Resource<LoginListResponse>>>() {
            @Override
            public LiveData<Resource<LoginListResponse>> apply(List<String> ids) {
                return wrappedRepository.fetchByIds(ids);
            }
        });
    }

    public void setQuery(List<String> ids) {
        List<String> idList = (List)ZeusTransformUtils.wrapperContextForParams(ids, List.class, "jaldalix.plugin.union");
        // setValue is LiveData's main-thread path, so setQuery must be called on the main thread.
        this.queryLiveData.setValue(idList);
    }

    public LiveData<Resource<LoginListResponse>> getResult() {
        return this.resultLiveData;
    }

}
