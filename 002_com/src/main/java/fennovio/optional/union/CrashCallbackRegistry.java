/*
 * Keeps per-crash-type registries that crash handling reads: two independent maps of
 * AttachUserData lists (primary and secondary), a map of custom key/value info, one callback list
 * each for launch, Java, native and ANR crashes, a list of OOM callbacks, and one crash filter.
 * Every mutator and the two attach-data getters first ask PatchProxy whether to skip their own
 * body, then pass each object argument through ZeusTransformUtils.wrapperContextForParams before
 * storing or matching it. The getters hand back the live collections, so callers see later
 * registrations and can change the registry through them.
 */
package fennovio.optional.union;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.ICrashFilter;
import com.bytedance.crash.IOOMCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashCallbackRegistry {
    /**
     * Shared by all instances and passed into every PatchProxy.proxy call below; it is not
     * assigned anywhere in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Primary attach data keyed by CrashType; a key has no entry until the first add for that
     * type. HashMap and ArrayList are not synchronized, so concurrent add and read of the same
     * type need outside coordination.
     */
    private Map<CrashType, List<AttachUserData>> attachUserDataByType;
    /**
     * Independent of the primary map: adding, removing or clearing in one never touches the other.
     */
    private Map<CrashType, List<AttachUserData>> secondaryAttachUserDataByType;
    /**
     * Accumulates entries from every addCustomInfo call; a later value for the same key replaces
     * the earlier one.
     */
    private Map<String, String> customInfo;

    /**
     * CopyOnWriteArrayList lets a crash handler iterate these lists while another thread adds or
     * removes callbacks; each iteration sees a snapshot and no ConcurrentModificationException is
     * thrown.
     */
    private final List<ICrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> nativeCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Stays null until setCrashFilter is called, so readers of getCrashFilter must handle null.
     */
    private ICrashFilter crashFilter = null;

    public CrashCallbackRegistry() {
        this.attachUserDataByType = new HashMap<>();
        this.secondaryAttachUserDataByType = new HashMap<>();
        this.customInfo = new HashMap<>();
    }

    public void addAttachUserData(AttachUserData attachUserData, CrashType crashType) {
        // A non-null proxy result means the call was intercepted and the method returns without
        // registering anything; the same gate opens every mutator here.
        if (PatchProxy.proxy(new Object[]{attachUserData, crashType}, this, changeQuickRedirect, false, "8d97bcbb95664e309462a16b01be2deb") != null) {
            return;
        }
        
        // The wrapped value is what gets stored, and the remove methods wrap their argument the
        // same way before matching, so additions and removals stay comparable.
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        // ALL is never stored as a key itself; the data is appended once to each of six concrete
        // types. A null crashType is not ALL and ends up stored under a null HashMap key.
        if (crashType == CrashType.ALL) {
            addToPrimaryAttachUserData(CrashType.LAUNCH, attachUserData);
            addToPrimaryAttachUserData(CrashType.JAVA, attachUserData);
            addToPrimaryAttachUserData(CrashType.CUSTOM_JAVA, attachUserData);
            addToPrimaryAttachUserData(CrashType.NATIVE, attachUserData);
            addToPrimaryAttachUserData(CrashType.ANR, attachUserData);
            addToPrimaryAttachUserData(CrashType.DART, attachUserData);
        } else {
            addToPrimaryAttachUserData(crashType, attachUserData);
        }
    }

    public void addSecondaryAttachUserData(AttachUserData attachUserData, CrashType crashType) {
        if (PatchProxy.proxy(new Object[]{attachUserData, crashType}, this, changeQuickRedirect, false, "b23637b0b0d9599e04362673846cbc39") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        // Same fan-out as the primary add, over the same six types, but into the secondary map.
        if (crashType == CrashType.ALL) {
            addToSecondaryAttachUserData(CrashType.LAUNCH, attachUserData);
            addToSecondaryAttachUserData(CrashType.JAVA, attachUserData);
            addToSecondaryAttachUserData(CrashType.CUSTOM_JAVA, attachUserData);
            addToSecondaryAttachUserData(CrashType.NATIVE, attachUserData);
            addToSecondaryAttachUserData(CrashType.ANR, attachUserData);
            addToSecondaryAttachUserData(CrashType.DART, attachUserData);
        } else {
            addToSecondaryAttachUserData(crashType, attachUserData);
        }
    }

    public void removeAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "1f5d971476d2142b3a795c90033a722b") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        // Removes one matching entry from each of the six lists that ALL fans out to, mirroring an
        // earlier ALL add.
        if (crashType == CrashType.ALL) {
            removeFromPrimaryAttachUserData(CrashType.LAUNCH, attachUserData);
            removeFromPrimaryAttachUserData(CrashType.JAVA, attachUserData);
            removeFromPrimaryAttachUserData(CrashType.CUSTOM_JAVA, attachUserData);
            removeFromPrimaryAttachUserData(CrashType.NATIVE, attachUserData);
            removeFromPrimaryAttachUserData(CrashType.ANR, attachUserData);
            removeFromPrimaryAttachUserData(CrashType.DART, attachUserData);
        } else {
            removeFromPrimaryAttachUserData(crashType, attachUserData);
        }
    }

    public void removeSecondaryAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "43c3089c5e743c27ceaf5d7c21c14e7b") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        if (crashType == CrashType.ALL) {
            removeFromSecondaryAttachUserData(CrashType.LAUNCH, attachUserData);
            removeFromSecondaryAttachUserData(CrashType.JAVA, attachUserData);
            removeFromSecondaryAttachUserData(CrashType.CUSTOM_JAVA, attachUserData);
            removeFromSecondaryAttachUserData(CrashType.NATIVE, attachUserData);
            removeFromSecondaryAttachUserData(CrashType.ANR, attachUserData);
            removeFromSecondaryAttachUserData(CrashType.DART, attachUserData);
        } else {
            removeFromSecondaryAttachUserData(crashType, attachUserData);
        }
    }

    private void addToPrimaryAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "269de7bf0ec11bd7b1061c4d0e9a1b39") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        List<AttachUserData> attachUserDataList;

        // Lazily creates the list on the first add for this type, so getAttachUserData returns
        // null before any add and a list afterwards.
        if (attachUserDataByType.get(crashType) == null) {
            attachUserDataList = new ArrayList<>();
            attachUserDataByType.put(crashType, attachUserDataList);
        } else {
            attachUserDataList = (List<AttachUserData>) ZeusTransformUtils.preCheckCast(attachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
        }

        // Duplicates are kept: adding the same object twice for JAVA leaves two entries, and one
        // remove call takes away only the first.
        attachUserDataList.add(attachUserData);
    }

    private void addToSecondaryAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "55c484582f4936f1621225c50169a79d") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        List<AttachUserData> attachUserDataList;

        if (secondaryAttachUserDataByType.get(crashType) == null) {
            attachUserDataList = new ArrayList<>();
            secondaryAttachUserDataByType.put(crashType, attachUserDataList);
        } else {
            attachUserDataList = (List<AttachUserData>) ZeusTransformUtils.preCheckCast(secondaryAttachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
        }

        attachUserDataList.add(attachUserData);
    }

    private void removeFromPrimaryAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "9e1ea879c9f42937e70bd46f4ac3e5e8") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        // A type that never had data yields null here, and the null check then makes the removal a
        // no-op instead of throwing.
        List<AttachUserData> attachUserDataList = (List<AttachUserData>) ZeusTransformUtils.preCheckCast(attachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
        if (attachUserDataList != null) {
            // Removing the last item leaves an empty list in the map, not a missing key, so a
            // later get returns an empty list rather than null.
            attachUserDataList.remove(attachUserData);
        }
    }

    private void removeFromSecondaryAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.proxy(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, "57438bf1fdbdddcbc691e894a82341d4") != null) {
            return;
        }
        
        attachUserData = (AttachUserData) ZeusTransformUtils.wrapperContextForParams(attachUserData, AttachUserData.class, "jaldalix.plugin.union");
        List<AttachUserData> attachUserDataList = (List<AttachUserData>) ZeusTransformUtils.preCheckCast(secondaryAttachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
        if (attachUserDataList != null) {
            attachUserDataList.remove(attachUserData);
        }
    }

    public void clearAttachUserData(CrashType crashType) {
        if (PatchProxy.proxy(new Object[]{crashType}, this, changeQuickRedirect, false, "76c07844844943f674db31dd8a8a5f17") != null) {
            return;
        }
        
        // Only the primary map is cleared; secondary attach data survives both ALL and single-type
        // clears.
        if (crashType == CrashType.ALL) {
            attachUserDataByType.clear();
        } else {
            // Drops the whole list for the type, so getAttachUserData returns null for it until
            // the next add recreates a list.
            attachUserDataByType.remove(crashType);
        }
    }

    public List<AttachUserData> getAttachUserData(CrashType crashType) {
        // When intercepted, the proxied result is returned in place of the map lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{crashType}, this, changeQuickRedirect, false, "f37e551f22e75fe004ebea1d151e6ce6");
        if (proxyResult != null) {
            return (List<AttachUserData>) proxyResult.result;
        }
        
        // Returns the stored list itself, or null if the type was never added or was cleared; a
        // caller adding to it changes the registry.
        return (List<AttachUserData>) ZeusTransformUtils.preCheckCast(attachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
    }

    public List<AttachUserData> getSecondaryAttachUserData(CrashType crashType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{crashType}, this, changeQuickRedirect, false, "36b6379d4c5af690cea1d06022aab8a7");
        if (proxyResult != null) {
            return (List<AttachUserData>) proxyResult.result;
        }
        
        // Same contract as getAttachUserData, read from the secondary map, which
        // clearAttachUserData never empties.
        return (List<AttachUserData>) ZeusTransformUtils.preCheckCast(secondaryAttachUserDataByType.get(crashType), List.class, "jaldalix.plugin.union");
    }

    public void addCustomInfo(Map<? extends String, ? extends String> info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "bca7b1d267c820cb8cd9e855337c2c88") != null) {
            return;
        }
        
        info = (Map<? extends String, ? extends String>) ZeusTransformUtils.wrapperContextForParams(info, Map.class, "jaldalix.plugin.union");
        // putAll overwrites existing keys: after adding {"k":"1"} and then {"k":"2"}, the map
        // holds "k" mapped to "2".
        customInfo.putAll(info);
    }

    public Map<String, String> getCustomInfo() {
        // Returns the live map, so writes through it bypass the proxy gate and wrapping in
        // addCustomInfo.
        return customInfo;
    }

    public void addCrashCallback(ICrashCallback callback, CrashType crashType) {
        if (PatchProxy.proxy(new Object[]{callback, crashType}, this, changeQuickRedirect, false, "3ee2bbe2006f6ecee7f494ddab7c2d80") != null) {
            return;
        }
        
        callback = (ICrashCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICrashCallback.class, "jaldalix.plugin.union");
        // Switching on a null crashType throws NullPointerException. Only LAUNCH, JAVA, NATIVE,
        // ANR and ALL store a callback; CUSTOM_JAVA, DART or any other type reaches default and
        // registers nothing.
        switch (crashType) {
            case LAUNCH:
                launchCallbacks.add(callback);
                break;
            case JAVA:
                javaCallbacks.add(callback);
                break;
            case NATIVE:
                nativeCallbacks.add(callback);
                break;
            case ANR:
                anrCallbacks.add(callback);
                break;
            // ALL adds the callback to the four lists, unlike attach data, which ALL spreads over
            // six types.
            case ALL:
                launchCallbacks.add(callback);
                javaCallbacks.add(callback);
                nativeCallbacks.add(callback);
                anrCallbacks.add(callback);
                break;
            // Silently ignores types that have no callback list.
            default:
                break;
        }
    }

    public void removeCrashCallback(ICrashCallback callback, CrashType crashType) {
        if (PatchProxy.proxy(new Object[]{callback, crashType}, this, changeQuickRedirect, false, "cd95f78059b6d07be9f21d9038c1fbf7") != null) {
            return;
        }
        
        callback = (ICrashCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICrashCallback.class, "jaldalix.plugin.union");
        // Each remove call drops at least one matching occurrence, so a callback registered twice
        // for a type needs two removals; removing an absent callback does nothing.
        switch (crashType) {
            case LAUNCH:
                launchCallbacks.remove(callback);
                break;
            case JAVA:
                javaCallbacks.remove(callback);
                break;
            case NATIVE:
                nativeCallbacks.remove(callback);
                break;
            case ANR:
                anrCallbacks.remove(callback);
                break;
            case ALL:
                launchCallbacks.remove(callback);
                javaCallbacks.remove(callback);
                nativeCallbacks.remove(callback);
                anrCallbacks.remove(callback);
                break;
            default:
                break;
        }
    }

    public void addOOMCallback(IOOMCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "3adfdd4e94b45b7b54119414107a3aeb") != null) {
            return;
        }
        
        callback = (IOOMCallback) ZeusTransformUtils.wrapperContextForParams(callback, IOOMCallback.class, "jaldalix.plugin.union");
        // OOM callbacks are not split by crash type; the same callback added twice is kept twice.
        oomCallbacks.add(callback);
    }

    public void removeOOMCallback(IOOMCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "9b28d2d664fd765ca1405c0a43fe585b") != null) {
            return;
        }
        
        callback = (IOOMCallback) ZeusTransformUtils.wrapperContextForParams(callback, IOOMCallback.class, "jaldalix.plugin.union");
        // Matches against the wrapped argument, as addOOMCallback stored it.
        oomCallbacks.remove(callback);
    }

    public List<IOOMCallback> getOOMCallbacks() {
        // These getters return the live copy-on-write lists, not copies, so iteration by a crash
        // handler reflects callbacks added before it begins.
        return oomCallbacks;
    }

    public List<ICrashCallback> getLaunchCallbacks() {
        return launchCallbacks;
    }

    public List<ICrashCallback> getJavaCallbacks() {
        return javaCallbacks;
    }

    public List<ICrashCallback> getNativeCallbacks() {
        return nativeCallbacks;
    }

    public List<ICrashCallback> getAnrCallbacks() {
        return anrCallbacks;
    }

    public void setCrashFilter(ICrashFilter crashFilter) {
        if (PatchProxy.proxy(new Object[]{crashFilter}, this, changeQuickRedirect, false, "6bf5e97685095fcd0de894a4c37af240") != null) {
            return;
        }
        
        // The wrapped value overwrites the parameter before the field is set; passing null leaves
        // the filter unset.
        crashFilter = (ICrashFilter) ZeusTransformUtils.wrapperContextForParams(crashFilter, ICrashFilter.class, "jaldalix.plugin.union");
        this.crashFilter = crashFilter;
    }

    public ICrashFilter getCrashFilter() {
        // Returns null when no filter has been set or when null was last passed to setCrashFilter.
        return crashFilter;
    }
}
