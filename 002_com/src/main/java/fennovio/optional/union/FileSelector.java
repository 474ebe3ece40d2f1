/*
 * Contract for picking a file by a numeric source code or fetching a URL, with the outcome
 * reported through Callback2 as a result or as an error code and message.
 */
package fennovio.optional.union;

import jaldalix.android.support.v4.app.Fragment;

import java.io.File;

// 文件选择器接口：按来源选择文件，或根据 URL 获取结果
public interface FileSelector {
    int SOURCE_NONE = 0;
    int SOURCE_CAMERA = 1;
    /**
     * Equal to SOURCE_CAMERA (1), so an implementation cannot tell gallery from camera by value.
     */
    int SOURCE_GALLERY = SOURCE_CAMERA; // alias

    int SOURCE_FILE = 2;
    int SOURCE_VIDEO = 3;
    int SOURCE_AUDIO = 4;
    int SOURCE_LOCAL = 5;
    int SOURCE_REMOTE = 6;

    // 从指定来源选择文件
    void pickFile(Fragment from, int source, Callback2<File> onFetchedFile);
    // 根据 URL 获取，结果以字符串回调
    void fetchUrl(String url, Callback2<String> onPathFetched);

    // 文件选择结果回调
    interface Callback2<T> {
        void onSuccess(T result);
        void onError(int errorCode, String errorMessage);
    }
}
