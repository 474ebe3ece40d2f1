/*
 * Declares the GET endpoint usdk/vip/searchhint, which takes a keyword and a privilege sort value
 * and returns the result as LiveData of an ApiResponse.
 */
package fennovio.optional.union

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData

interface SearchHintApi {

    // Values for the privilege_sort query parameter
    companion object {
        /**
         * This value is used when a caller omits privilegeSort.
         */
        const val PRIVILEGE_SORT_1 = 1

        const val PRIVILEGE_SORT_2 = 2

        const val PRIVILEGE_SORT_3 = 3
    }

    /**
     *
     * @param keyword 关键词
     * @param privilegeSort 权益优先级
     */
    @GET("usdk/vip/searchhint")
    fun searchHint(
        @Query("keyword") keyword: String,
        @Query("privilege_sort") privilegeSort: Int = PRIVILEGE_SORT_1
    ): LiveData<ApiResponse<SearchHintResponse>>
}
