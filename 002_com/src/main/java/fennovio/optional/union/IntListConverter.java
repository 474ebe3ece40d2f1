/*
 * Converts a list of integers to comma-separated text and back, and parses single integers with a
 * fallback; the list pair lets one text column hold a list. Each method first asks the patch proxy
 * and returns its result instead when that result is non-null.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class IntListConverter {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Null or empty text gives an empty list. Each piece goes through parseIntOrDefault with -1, so
   * "1,,x,3" gives [1, -1, -1, 3]; String.split drops trailing empty pieces, so "1,2," gives [1,
   * 2].
   */
  public static List<Integer> parseIntList(String data) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data},null,changeQuickRedirect,true,"cfad28d7a7cf73e1bd93eab1351942e8");
    if (proxyResult != null){
        return (List) proxyResult.result;
    }
    if (TextUtils.isEmpty(data)) {
      return new ArrayList<>();
    }
    List<Integer> result = new ArrayList<>();
    String[] splitValues = data.split(",");
    for (int i = 0; i < splitValues.length; i++) {
      try {
        result.add(parseIntOrDefault(splitValues[i], -1));
      } catch (Exception e) {
        ALogger.d("ListConverter", "", e);
      }
    }
    return result;
  }

  /**
   * A null or empty list gives "", and otherwise the elements are joined with no trailing comma,
   * so [4, 7] gives "4,7"; a null element is written as "null" and parses back as -1.
   */
  public static String joinIntList(List<Integer> data) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data},null,changeQuickRedirect,true,"2a3bcbdc9c393b01a182bd8d0136f7a8");
    if (proxyResult != null){
        return (String) proxyResult.result;
    }
    data = (List<Integer>) ZeusTransformUtils.wrapperContextForParams(data,List.class,"jaldalix.plugin.union");
    if (data == null || data.size() < 1) {
      return "";
    }
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < data.size(); i++) {
      if (i == data.size() - 1) {
        result.append(data.get(i));
      } else {
        result.append(data.get(i)).append(",");
      }
    }
    return result.toString();
  }

  public static int parseIntOrDefault(String text, int defaultValue) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, Integer.valueOf(defaultValue)},null,changeQuickRedirect,true,"28b55cc36e06333f7b2cb321debaedca");
    if (proxyResult != null){
        return (Integer) proxyResult.result;
    }
    if (StringUtil.isNullOrEmpty(text)) {
      return defaultValue;
    }
    // Text that Integer.parseInt rejects, such as " 5" or a value beyond int range, falls back to
    // defaultValue.
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException ignored) {
      return defaultValue;
    }
  }
}
