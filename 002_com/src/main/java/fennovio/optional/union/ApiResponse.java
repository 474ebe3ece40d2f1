/*
 * Holds one server reply as read-only data: a message, a status code, name/value pairs and a log
 * id, plus a settable tag. The constructor stores an unmodifiable copy of the pairs. findByName
 * picks pairs by name, ignoring case, and isSuccessful tests for a 2xx code.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ApiResponse {
    private final String message;

    private final int statusCode;

    private final List<NameValuePair> items;

    private final String logId;

    public ApiResponse(String message, int statusCode, List<NameValuePair> items, String logId) {
        List<NameValuePair> wrappedItems = (List<NameValuePair>) ZeusTransformUtils.wrapperContextForParams(items, List.class, "jaldalix.plugin.union");
        this.message = message;
        this.statusCode = statusCode;
        // Copying before wrapping keeps later changes to the caller's list out of this object and
        // blocks changes made through getItems; a null list stays null rather than becoming empty.
        this.items = wrappedItems == null ? null : Collections.unmodifiableList(new ArrayList<>(wrappedItems));
        this.logId = logId;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<NameValuePair> getItems() {
        return items;
    }

    public String getLogId() {
        return logId;
    }

    public List<NameValuePair> findByName(String name) {
        // When Robust's PatchProxy returns a non-null result, that result replaces this whole
        // lookup.
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "75895c7a11f66d3a5357e22ccc4fbe0b");
        if (localResult != null) {
            return (List<NameValuePair>) localResult.result;
        }
        // found is created only at the first match, so a null name, null items or no match all
        // return null rather than an empty list.
        List<NameValuePair> found = null;
        if (name != null && items != null) {
            for (Iterator localIterator = items.iterator(); localIterator.hasNext(); ) {
                Object element = localIterator.next();
                NameValuePair item = (NameValuePair) ZeusTransformUtils.preCheckCast(element, NameValuePair.class, "jaldalix.plugin.union");
                // A pair named "Set-Cookie" matches a query of "set-cookie", and every match is
                // kept in list order; a pair with a null name does not match.
                if (name.equalsIgnoreCase(item.getName())) {
                    if (found == null) {
                        found = new ArrayList();
                    }
                    found.add(item);
                }
            }
        }
        return found;
    }

    public boolean isSuccessful() {
        // The range is 200 through 299 inclusive: 204 counts as success, while 199 and 300 do not.
        return (statusCode >= 200) && (statusCode < 300);
    }

    public static ChangeQuickRedirect patchRedirect;

    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
