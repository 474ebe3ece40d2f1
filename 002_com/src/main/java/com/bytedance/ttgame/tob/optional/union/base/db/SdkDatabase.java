/*
 * Declares the abstract database with two DAO accessors and five schema migrations that take the
 * request_cloud table from version 1 to version 6 by adding nullable TEXT columns. Each migration
 * first hands its argument to PatchProxy.proxy and returns at once on a non-null result. Otherwise
 * it replaces the handle with the object returned by ZeusTransformUtils.wrapperContextForParams
 * and runs ALTER TABLE statements on that. No migration creates tables; each only adds columns, so
 * an upgrade from version 1 needs all five applied in order.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import android.database.Cursor;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.migration.Migration;
import fennovio.optional.union.UserInfoDao;
import fennovio.optional.union.RequestCloudDao;

/**
 * Abstract base that SdkDatabase_Impl extends; it supplies the open helper, the invalidation
 * tracker and the two DAO accessors declared here.
 */
public abstract class SdkDatabase extends RoomDatabase {
    private static final String TAG = "SdkDatabase";
    /**
     * Passed to PatchProxy.proxy as its third argument; the nested migration classes each declare
     * their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented in SdkDatabase_Impl, which lazily creates one RequestCloudDaoImpl per database
     * instance and returns it on later calls.
     */
    public abstract RequestCloudDao requestCloudDao();

    /**
     * Implemented in SdkDatabase_Impl, which lazily creates one UserInfoDaoImpl per database
     * instance and returns it on later calls.
     */
    public abstract UserInfoDao loadUserInfoDao();

    /**
     * Version 1 to 2: adds pangolin_info to request_cloud.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A non-null result from PatchProxy.proxy ends the migration before any SQL runs.
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, "b21cccb693fabe34cc14ed379246cad3") != null) {
                return;
            }
            database = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(database, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
            // There is no existence check, so this assumes the column is absent; SQLite rejects
            // adding a column that already exists.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pangolin_info TEXT");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, "6950f95adbfb2abd2bc637d8fc3099ed") != null) {
                return;
            }
            database = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(database, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN contact_info TEXT");
        }
    };

    /**
     * Version 3 to 4: adds two columns with separate statements, ad_config first and then
     * review_channel.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, "7a0c07ce8f4655df039effb33fd92c71") != null) {
                return;
            }
            database = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(database, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN ad_config TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN review_channel TEXT");
        }
    };

    /**
     * Version 4 to 5: adds three columns, but only after checking whether they are already
     * present.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, "d5ea7f254918a6c5e71fef1e168149e7") != null) {
                return;
            }
            database = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(database, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
            // Stays false unless the probe below finds the column; a failed probe therefore lets
            // the ALTER statements run.
            boolean hasColumn = false;
            Cursor cursor = null;
            try {
                // LIMIT 0 returns no rows, but the cursor still reports the table's column names,
                // so the check reads no data.
                cursor = database.query("SELECT * FROM request_cloud LIMIT 0");
                if (cursor != null) {
                    // getColumnIndex returns -1 for an unknown column name. For example, a table
                    // at version 4 has no authentication_url column, so hasColumn stays false.
                    hasColumn = cursor.getColumnIndex("authentication_url") != -1;
                }
            } catch (Throwable e) {
                // The exception is only printed. hasColumn keeps its false value, and the
                // migration goes on to the ALTER statements.
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally so it is released whether the query succeeded or
                // threw.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Only authentication_url is probed; its presence is taken to mean that all three
            // columns below exist, and none are added.
            if (hasColumn) {
                ALogger.w(TAG, "4-5 TABLE COLUMN has created, skip");
                return;
            }

            database.execSQL("ALTER TABLE request_cloud ADD COLUMN authentication_url TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN children_privacy_protection_url TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN authentication_tip TEXT");
        }
    };

    /**
     * Version 5 to 6: adds review_attribution, which brings request_cloud to the column set
     * created in SdkDatabase_Impl.createAllTables.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, "b6594e81e387aa76a483e66e767eb102") != null) {
                return;
            }
            database = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(database, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN review_attribution TEXT");
        }
    };
}
