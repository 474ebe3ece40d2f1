/*
 * Finds and loads the native library whose platform file name System.mapLibraryName("gp") yields,
 * trying three sources in turn under initNativeLibrary. The cached route reads a 40-byte token
 * from a config file under files/HfFiles/<abi>, renames HfCache_<token> to the library name,
 * creates a guard file and loads the library by absolute path. If any of those steps fails, the
 * loader calls System.loadLibrary and, on UnsatisfiedLinkError, copies the library out of the APK
 * into files/ExtractLib and loads that copy. The files directory and ABI folder name are computed
 * once and kept in fields that every route shares.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载逻辑：
 * 1.优先加载HfFiles下缓存的库，并创建相应的guard文件
 * 2.否则System.loadLibrary(gp)
 * 3.再失败则从apk解压文件并load
 */
public class NativeLibLoader {
    /**
     * Every file path is built from this context; getCacheDir returns empty while it is null,
     * which makes both the cached and the extracted routes give up.
     */
    private Context context = ZeusTransformUtils.wrapperContext(null, "jaldalix.plugin.union");
    /**
     * Stays empty until getCacheDir resolves it; abiDirName follows the same lazy pattern.
     */
    private String cacheDir = "";
    private String extractDirName = "ExtractLib";
    private String libFileName = "";
    private String abiDirName = "";
    private String configFileName = "HfCfg.dat";
    private String guardFileName = "HfClientGuard.dat";
    /**
     * Maps the last segment of the app's native library directory to the APK's lib/ folder name,
     * e.g. "arm64" to "arm64-v8a".
     */
    private Map<String, String> abiMap = new HashMap<>();

    /**
     * Holder creates the instance only on first use, and class initialisation makes that happen
     * once across threads.
     */
    public static NativeLibLoader getInstance() {
        return Holder.instance;
    }
    private NativeLibLoader() {
        libFileName = System.mapLibraryName("gp");
        abiMap.put("arm64", "arm64-v8a");
        abiMap.put("arm", "armeabi-v7a");
        abiMap.put("x86", "x86");
    }
    /**
     * Returns the file content only when the file is exactly 40 bytes and one read fills all 40; a
     * missing file, another size, a short read or any exception gives an empty string, which
     * callers treat as no token.
     */
    private String readTokenFile(String fullPath) {
        String token = "";
        FileInputStream fileInputStream = null;
        try {
            do {
                File file = new File(fullPath);
                if (!file.exists()) {
                    break;
                }

                if (file.length() != 40) {
                    break;
                }

                fileInputStream = new FileInputStream(fullPath);
                byte[] temp = new byte[40];
                int r = fileInputStream.read(temp, 0, temp.length);
                if (r != 40) {
                    break;
                }

                // Decodes with the platform default charset.
                token = new String(temp);
            } while (false);

            closeQuietly(fileInputStream);
        } catch (Throwable e) {
            token = "";
            closeQuietly(fileInputStream);
        }
        return token;
    }
    /**
     * Swallows any failure from getEntry and returns null, the same result as an absent entry.
     */
    private ZipEntry findEntry(ZipFile apkFile, String name) {
        ZipEntry entry = null;
        try {
            entry = apkFile.getEntry(name);
        } catch (Throwable e) {}
        return entry;
    }
    private void closeQuietly(Closeable closeable) {
        // The stream first passes through the wrapper utility; a null result, including one from a
        // null stream, is skipped.
        Closeable wrappercloseable = (Closeable) ZeusTransformUtils.wrapperContextForParams(closeable, Closeable.class, "jaldalix.plugin.union");
        if (wrappercloseable == null) {
            return;
        }

        try {
            wrappercloseable.close();
        } catch (IOException e) {

        }
    }
    /**
     * Java picks this more specific overload for ZipFile arguments, so extractLibrary closes the
     * archive here directly.
     */
    private static void closeQuietly(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }

        try {
            zipFile.close();
        } catch (IOException e) {

        }
    }
    /**
     * Counts as success when the source is already gone but the target exists, so a library
     * renamed on an earlier run is reused; otherwise the result of renameTo is returned.
     */
    private boolean renameFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (!oldFile.exists()) {
                return newFile.exists();
            }

            return oldFile.renameTo(newFile);
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * With a known ABI folder name the lookup is exact, e.g. "arm64" gives lib/arm64-v8a/libgp.so
     * on Android; otherwise each comma-separated ABI from DeviceInfoCollector is tried in order
     * and the first matching entry wins.
     */
    private ZipEntry findLibEntry(ZipFile apkFile) {
        String abiDir = getAbiDirName();
        String path = "";
        if (abiMap.containsKey(abiDir)) {
            path = String.format("lib/%s/%s", abiMap.get(abiDir), libFileName);
            return findEntry(apkFile, path);
        }

        ZipEntry res = null;
        for (String abi : DeviceInfoCollector.getCpuAbi().split(",")) {
            path = String.format("lib/%s/%s", abi, libFileName);
            res = findEntry(apkFile, path);
            if (res != null) {
                return res;
            }
        }
        return null;
    }
    /**
     * Returns false only when checking or creating the directory throws.
     */
    private boolean createDirectory(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Uses the absolute path from getFilesDir, falling back to /data/data/<package>/files when
     * getFilesDir returns null.
     */
    private String getCacheDir() {
        if (context == null) {
            return "";
        }

        if (!cacheDir.isEmpty()) {
            return cacheDir;
        }

        File file = context.getFilesDir();
        String defaultPath = String.format("/data/data/%s/files", context.getApplicationInfo().packageName);
        // The assignment inside the condition stores the files path in cacheDir as a side effect.
        if ((file == null) ||
                ((cacheDir = context.getFilesDir().getAbsolutePath()) == null) ){
            cacheDir = defaultPath;
        }
        return cacheDir;
    }
    /**
     * Copies the matching library entry from the APK at sourceDir into targetDir, overwriting any
     * existing file, and returns its absolute path; returns empty if no entry matches or anything
     * throws before the copy completes.
     */
    private String extractLibrary(String targetDir) {
        String fullLibPath = "";
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);
            do {
                ZipEntry entry = findLibEntry(zipFile);
                if (entry == null) {
                    break;
                }

                File targetFile = new File(targetDir, libFileName);
                targetFile.createNewFile();

                inputStream = zipFile.getInputStream(entry);

                outputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[16384];
                // Copies in 16 KiB chunks until read reports end of stream.
                while(true) {
                    int n = inputStream.read(buffer);
                    if (n <= 0) {
                        break;
                    }

                    outputStream.write(buffer, 0, n);
                }
                fullLibPath = targetFile.getAbsolutePath();
                targetFile.setExecutable(true);
                targetFile.setReadable(true);

            } while(false);
        } catch (Throwable e) {
        }

        // Runs after both success and failure; each close tolerates null.
        closeQuietly(inputStream);
        closeQuietly(outputStream);
        closeQuietly(zipFile);
        return fullLibPath;
    }
    /**
     * Succeeds only when the guard file did not exist and is newly created, so once a guard
     * exists, initNativeLibrary skips the cached library on later runs and falls back.
     */
    private boolean createGuardFile() {
        try {
            String guardFullPath = String.format("%s/HfFiles/%s/%s", getCacheDir(), getAbiDirName(), guardFileName);
            File file = new File(guardFullPath);
            if (file.exists()) {
                return false;
            }
            return file.createNewFile();
        } catch (Throwable e) {
        }

        return false;
    }
    /**
     * Catches every Throwable, including UnsatisfiedLinkError and SecurityException, and reports
     * it as false.
     */
    private boolean loadLibraryFromPath(String fullLibPath) {
        try {
            System.load(fullLibPath);
            return true;
        } catch (Throwable r){

        }

        return false;
    }
    /**
     * Takes the final path segment of nativeLibraryDir, e.g. ".../lib/arm64" gives "arm64"; the
     * result is cached once non-empty.
     */
    private String getAbiDirName() {
        if (!abiDirName.isEmpty()) {
            return abiDirName;
        }

        String[] pathElements = context.getApplicationInfo().nativeLibraryDir.split("/");
        if (pathElements.length == 0) {
            return abiDirName;
        }

        abiDirName = pathElements[pathElements.length - 1];

        return abiDirName;
    }
    /**
     * Example: with files dir F and ABI arm64, the token in F/HfFiles/arm64/HfCfg.dat names
     * F/HfFiles/arm64/HfCache_<token>, which is renamed to F/HfFiles/arm64/libgp.so; any missing
     * input or failed rename gives an empty path.
     */
    private String prepareCachedLibrary() {
        String cacheDir = getCacheDir();
        if (cacheDir.isEmpty()) {
            return "";
        }

        String abiDir = getAbiDirName();
        if (abiDir.isEmpty()) {
            return "";
        }

        String fullLibDir = String.format("%s/HfFiles/%s", cacheDir, abiDir);
        String fullConfigPath = String.format("%s/%s", fullLibDir, configFileName);
        String randomCode = readTokenFile(fullConfigPath);
        if (randomCode.isEmpty()) {
            return "";
        }

        String oldPath = String.format("%s/HfCache_%s", fullLibDir, randomCode);
        String fullLibPath = String.format("%s/%s", fullLibDir, libFileName);
        if(!renameFile(oldPath, fullLibPath)) {
            return "";
        }

        return fullLibPath;
    }
    /**
     * Each step returns silently on failure, and the load result is ignored.
     */
    private void extractAndLoad() {

        String cacheRootDir = getCacheDir();
        if (cacheRootDir.isEmpty()) {
            return;
        }

        String extractDir = String.format("%s/%s", cacheRootDir, extractDirName);
        if (!createDirectory(extractDir)) {
            return;
        }

        String libFullPath = extractLibrary(extractDir);
        if (libFullPath.isEmpty()) {
            return;
        }

        loadLibraryFromPath(libFullPath);
    }
    /**
     * Only UnsatisfiedLinkError triggers extraction; other errors from loadLibrary propagate to
     * the caller.
     */
    private void loadLibraryOrFallback() {
        try {
            System.loadLibrary("gp");
            return;
        } catch (UnsatisfiedLinkError ex) {

        }

        extractAndLoad();
    }

    public void setContext(Context ctx) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "jaldalix.plugin.union");
    }

    /**
     * The conditions short-circuit in order: the guard is created only when a cached path exists,
     * and the cached library is loaded only after the guard is newly created; any failure runs
     * loadLibraryOrFallback instead.
     */
    public void initNativeLibrary() {
        String cachedLibFullPath = prepareCachedLibrary();
        if (cachedLibFullPath.isEmpty() || !createGuardFile() ||
                !loadLibraryFromPath(cachedLibFullPath)) {
            loadLibraryOrFallback();
            return;
        }
    }

    public static class Holder {
        private static final NativeLibLoader instance = new NativeLibLoader();
    }
}
