package fennovio.optional.union;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FileChooserChromeClient extends GChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, "36ed4d501d61bfa4a6f694baaba9b5bb");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        filePathCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(filePathCallback, ValueCallback.class, "jaldalix.plugin.union");
        // Returning false tells the WebView that this client will not invoke the callback, so the
        // framework's default handling applies.
        if (mChooseFilePresenter != null) {
            boolean canSwitch = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //上传文件
                //获取筛选
                if (fileChooserParams != null) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if (acceptTypes != null) {
                        for (String acceptType : acceptTypes) {
                            //用包含而不用相等
                            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                                canSwitch = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (canSwitch) {
                mChooseFilePresenter.openFileChooser(filePathCallback);
            } else {
                mChooseFilePresenter.openFileChooserWithType(filePathCallback, "*/*", null);
            }
            // True promises that the presenter will deliver the result through filePathCallback.
            return true;
        }

        return false;
    }

}
