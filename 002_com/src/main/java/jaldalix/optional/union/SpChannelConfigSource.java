/*
 * Persists channel descriptions as a JSON array string in ChannelStorage and rebuilds them as a
 * map keyed by a value from WsChannelService.a. Both loading and saving pass every entry through
 * isValidChannel. Only channels with positive numbers, non-empty strings and hosts, and status 0
 * are kept in either direction. loadChannels returns whatever valid channels were gathered before
 * any failure, while saveChannels overwrites the stored string with the valid subset. Each method
 * first asks PatchProxy for a replacement result.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.wschannel.server.WsChannelService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;

public class SpChannelConfigSource implements ChannelConfigSource {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "acog";
    /**
     * Plugin-wrapped context, set once in the constructor and used for every ChannelStorage
     * lookup.
     */
    private final Context context;

    /**
     * The context is wrapped for the "jaldalix.plugin.union" plugin before it is stored, so
     * ChannelStorage always receives the wrapped context.
     */
    SpChannelConfigSource(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
    }

    @Override
    public Map<Integer, ChannelInfo> loadChannels() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9aa78c69bb422f210133c88bbafa5d83");
        if (proxyResult != null) {
            return (Map) proxyResult.result;
        }
        // LinkedHashMap keeps the stored array order. When two stored channels yield the same key,
        // the later one replaces the earlier value but keeps the first one's position.
        Map<Integer, ChannelInfo> channelMap = new LinkedHashMap<>();

        try {
            String json = ChannelStorage.getInstance(this.context).load();
            Logger.d(logTag, "load from sp : " + json);
            // A missing or empty stored string yields an empty map rather than a parse error.
            if (TextUtils.isEmpty(json)) {
                return channelMap;
            }

            JSONArray jsonArray = new JSONArray(json);
            int count = jsonArray.length();
            if (count <= 0) {
                return channelMap;
            }

            for (int i = 0; i < count; i++) {
                // optJSONObject returns null for elements that are not objects. Whatever the
                // builder yields for each element is filtered by isValidChannel before it is put
                // in the map.
                ChannelInfoImpl channelInfo = new ChannelInfoImpl.Builder().fromJson(jsonArray.optJSONObject(i));
                if (isValidChannel(channelInfo)) {
                    int channelId = WsChannelService.a(channelInfo);
                    channelMap.put(channelId, channelInfo);
                }
            }
        } catch (Exception e) {
            // Any parse or build failure ends the loop, and the map returned below still holds
            // what was added before it. For example, if building element 2 of 4 throws, only valid
            // elements 0 and 1 are returned.
            e.printStackTrace();
        }

        return channelMap;
    }

    /**
     * Accepts a channel only if it is non-null, its id, type, priority and version are all above
     * zero, its key, url and token are non-empty, its hosts are non-empty, and its status is
     * exactly 0. The checks run in that order and the first failure returns false. For example, id
     * 5 and type 1 but priority 0 is rejected before the hosts are examined.
     */
    private boolean isValidChannel(ChannelInfo channelInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channelInfo}, this, patchRedirect, false, "b3e86fbcaa848c5bf018eab5df3c4626");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        } else {
            ChannelInfo wrappedInfo = (ChannelInfo) ZeusTransformUtils.wrapperContextForParams(channelInfo, ChannelInfo.class, "jaldalix.plugin.union");
            if (wrappedInfo == null) {
                return false;
            } else if (wrappedInfo.getId() <= 0) {
                return false;
            } else if (wrappedInfo.getType() <= 0) {
                return false;
            } else if (StringUtils.isEmpty(wrappedInfo.getKey())) {
                return false;
            } else if (wrappedInfo.getPriority() <= 0) {
                return false;
            } else if (wrappedInfo.getHosts().isEmpty()) {
                return false;
            } else if (StringUtils.isEmpty(wrappedInfo.getUrl())) {
                return false;
            } else if (wrappedInfo.getVersion() <= 0) {
                return false;
            } else if (StringUtils.isEmpty(wrappedInfo.getToken())) {
                return false;
            } else {
                return wrappedInfo.getStatus() == 0;
            }
        }
    }

    @Override
    public void saveChannels(Map<Integer, ChannelInfo> channelInfoMap) {
        if (PatchProxy.proxy(new Object[]{channelInfoMap}, this, patchRedirect, false, "e5b59acee145d221b7c6247e38afaf9a") == null) {
            Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(channelInfoMap, Map.class, "jaldalix.plugin.union");
            // A null map returns before storage is touched, so the previously saved string stays
            // in place.
            if (wrappedMap == null) {
                return;
            }
            JSONArray jsonArray = new JSONArray();

            // Iteration is serialized on WsChannelService.class, so other code locking the same
            // class cannot run alongside this loop. The storage write below happens after the lock
            // is released.
            synchronized (WsChannelService.class) {
                Iterator iterator = wrappedMap.entrySet().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    Entry<Integer, ChannelInfo> entry = (Entry) ZeusTransformUtils.preCheckCast(iterator.next(), Entry.class, "jaldalix.plugin.union");

                    // Each entry is checked and converted on its own. An exception from one entry
                    // is printed and that entry is skipped, while the remaining entries are still
                    // saved.
                    try {
                        if (isValidChannel((ChannelInfo) ZeusTransformUtils.preCheckCast(entry.getValue(), ChannelInfo.class, "jaldalix.plugin.union"))) {
                            jsonArray.put(((ChannelInfo) ZeusTransformUtils.preCheckCast(entry.getValue(), ChannelInfo.class, "jaldalix.plugin.union")).toJson());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                Logger.d(logTag, "save to sp : " + jsonArray.toString());
                // The string is written even when no entry passed validation, so an all-invalid
                // map stores an empty array and replaces the earlier data.
                ChannelStorage.getInstance(this.context).save(jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
