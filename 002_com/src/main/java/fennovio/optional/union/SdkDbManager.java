/*
 * Process-wide holder of the Room database union_sdk.db. getInstance builds the one instance with
 * double-checked locking on the class. The constructor takes the app context from
 * ICoreDataService, passes it to ToastUtil by reflection, then builds SdkDatabase with its
 * migrations. getDatabase returns that object.
 */
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.SdkDatabase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.persistence.room.Room;

public class SdkDbManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only in the constructor, so changing it after the first getInstance call has no effect
     * on the open database.
     */
    public static String DB_NAME = "union_sdk.db";
    /**
     * Volatile so that, under double-checked locking, a thread that sees a non-null instance also
     * sees its fully built fields.
     */
    private static volatile SdkDbManager instance;
    private SdkDatabase database;

    public static SdkDbManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "cd082cd5872f7ac4678bcd50fbe2490c");
        if (proxy != null) {
            return (SdkDbManager) proxy.result;
        }
        if (instance == null) {
            synchronized (SdkDbManager.class) {
                if (instance == null) {
                    instance = new SdkDbManager();
                }
            }
        }
        return instance;
    }

    private SdkDbManager() {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // Hand the application context to room_helper's ToastUtil
        try {
            ZeusTransformUtils.forName("com.bytedance.ttgame.tob.gradle.room.ToastUtil", "jaldalix.plugin.union").getDeclaredMethod("setContext", Context.class).invoke(null, context);
        } catch (Exception e) {
            // A reflection failure is only logged, and the database is still built.
            ALogger.e("SdkDbManager", "Failed to invoke ToastUtil#setContext() for room_helper", e);
        }
        // Migrations run step by step from version 1 up to 6. If the stored version has no path,
        // fallbackToDestructiveMigration lets Room drop and recreate the tables, losing their
        // data.
        this.database = (SdkDatabase) ZeusTransformUtils.preCheckCast(Room.databaseBuilder(context, SdkDatabase.class, DB_NAME).addMigrations(SdkDatabase.MIGRATION_1_2).addMigrations(SdkDatabase.MIGRATION_2_3).addMigrations(SdkDatabase.MIGRATION_3_4).addMigrations(SdkDatabase.MIGRATION_4_5).addMigrations(SdkDatabase.MIGRATION_5_6).fallbackToDestructiveMigration().build(), SdkDatabase.class, "jaldalix.plugin.union");
    }

    public SdkDatabase getDatabase() {
        return this.database;
    }
}
