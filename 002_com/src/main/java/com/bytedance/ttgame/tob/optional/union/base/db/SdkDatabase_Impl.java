/*
 * Concrete database built on RoomDatabase. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops, opens and validates a version-6 schema of two tables, request_cloud and
 * user_info. The delegate writes an identity hash into room_master_table, and it is the same
 * string passed to RoomOpenHelper, which checks the stored value against it. validateMigration
 * rebuilds the expected column map for each table, compares it with the live schema, and throws
 * IllegalStateException on any mismatch. The DAOs are created lazily with double-checked locking
 * on volatile fields. clearAllTables empties both tables in a single transaction and then
 * checkpoints and vacuums the file. Every method first offers its arguments to PatchProxy.proxy
 * and returns early if the result is non-null.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.db.SupportSQLiteOpenHelper;
import jaldalix.android.arch.persistence.room.DatabaseConfiguration;
import jaldalix.android.arch.persistence.room.InvalidationTracker;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.RoomOpenHelper;
import jaldalix.android.arch.persistence.room.util.TableInfo;
import fennovio.optional.union.UserInfoDao;
import fennovio.optional.union.RequestCloudDaoImpl;
import fennovio.optional.union.UserInfoDaoImpl;
import fennovio.optional.union.RequestCloudDao;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class SdkDatabase_Impl extends SdkDatabase {
  public static ChangeQuickRedirect changeQuickRedirect;

  // volatile so that the unsynchronized first read in requestCloudDao sees either null or a fully
  // constructed instance.
  private volatile RequestCloudDao _requestCloudDao;

  // volatile for the same double-checked pattern used in loadUserInfoDao.
  private volatile UserInfoDao _userInfoDao;

  // Builds the helper in two steps. First a RoomOpenHelper holds the schema delegate. Then
  // configuration.sqliteOpenHelperFactory creates the real helper, with the RoomOpenHelper
  // registered as its callback so that create and upgrade events reach the delegate.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, "50cd47fba35163ea55013ad6aa80551c");
    if (result != null) {
      // The early return hands back whatever object the proxy produced, cast to
      // SupportSQLiteOpenHelper, and no RoomOpenHelper is built.
      return (SupportSQLiteOpenHelper) result.result;
    }
    // Schema version 6 matches the highest target among the migrations, MIGRATION_5_6.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
          if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, "9648f90195382e8dbac890bd74dd6b83") != null) {
            return;
          }
          _db = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        // This statement already contains every column that MIGRATION_1_2 through MIGRATION_5_6
        // add, so a fresh install starts at version 6 and runs no migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT, `protocol` TEXT, `policy_url` TEXT, `authentication_url` TEXT, `children_privacy_protection_url` TEXT, `authentication_tip` TEXT, `protocol_check` INTEGER NOT NULL, `login_list` TEXT, `one_key_conf` TEXT, `identity_type` INTEGER NOT NULL, `anti_addiction` INTEGER NOT NULL, `pay_status` INTEGER NOT NULL, `pay_list` TEXT, `log_status` INTEGER NOT NULL, `game_type` INTEGER NOT NULL, `show_fast` INTEGER NOT NULL, `business_label` TEXT, `pangolin_info` TEXT, `contact_info` TEXT, `ad_config` TEXT, `review_channel` TEXT, `review_attribution` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_url` TEXT, `token` TEXT, `is_verified` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `is_pay` INTEGER NOT NULL, `is_bound` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `mobile` TEXT, `sdk_open_id` TEXT, `tt_user_id` INTEGER NOT NULL, `email` TEXT, `aweme_name` TEXT, `aweme_is_new` INTEGER NOT NULL, `toutiao_name` TEXT, `toutiao_is_new` INTEGER NOT NULL, `can_bind_visitor` INTEGER NOT NULL, `login_way` INTEGER NOT NULL, `age_type` INTEGER NOT NULL, `login_type` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // room_master_table keeps a single row with id 42. INSERT OR REPLACE overwrites that row
        // rather than adding a second one if createAllTables runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d3ddad12e6e07d434af933c9c237dcdd\")");
      }

      // Drops only the two entity tables. room_master_table is left in place, and createAllTables
      // rewrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
          if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, "543ec62b26a3126b22572077df340715") != null) {
            return;
          }
          _db = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        _db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
          if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, "fe403aa5e55d01f0b316c4aca2779f2b") != null) {
            return;
          }
          _db = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        // mCallbacks may be null when no callbacks were registered, so the loop is guarded. Each
        // element is passed through ZeusTransformUtils.preCheckCast before onCreate is called on
        // it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              ((RoomDatabase.Callback) ZeusTransformUtils.preCheckCast(mCallbacks.get(_i), RoomDatabase.Callback.class, "jaldalix.plugin.union")).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
          if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, "698dd2d015145b1249fa0f3136e5c131") != null) {
            return;
          }
          _db = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        // mDatabase is assigned before the invalidation tracker is initialised and before
        // callbacks run, so the base class already holds the open handle when they execute. Each
        // of these uses gets its own wrapperContextForParams call on _db.
        mDatabase = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        internalInitInvalidationTracker((SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union"));
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              ((RoomDatabase.Callback) ZeusTransformUtils.preCheckCast(mCallbacks.get(_i), RoomDatabase.Callback.class, "jaldalix.plugin.union")).onOpen(_db);
          }
        }
      }

      // Runs after migrations and compares the live request_cloud and user_info schemas against
      // the entity definitions, so a migration that adds, drops or retypes a column fails here,
      // not during a later query.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
          if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, "bc51756565feea284e0ee1deb5649b6b") != null) {
            return;
          }
          _db = (SupportSQLiteDatabase) ZeusTransformUtils.wrapperContextForParams(_db, SupportSQLiteDatabase.class, "jaldalix.plugin.union");
        // The capacity of 23 equals the number of columns put below. Only id has primary-key
        // position 1; every other column has 0. Each INTEGER column is marked NOT NULL and each
        // TEXT column is nullable, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsRequestCloud = new HashMap<String, TableInfo.Column>(23);
        _columnsRequestCloud.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRequestCloud.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0));
        _columnsRequestCloud.put("policy_url", new TableInfo.Column("policy_url", "TEXT", false, 0));
        _columnsRequestCloud.put("authentication_url", new TableInfo.Column("authentication_url", "TEXT", false, 0));
        _columnsRequestCloud.put("children_privacy_protection_url", new TableInfo.Column("children_privacy_protection_url", "TEXT", false, 0));
        _columnsRequestCloud.put("authentication_tip", new TableInfo.Column("authentication_tip", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol_check", new TableInfo.Column("protocol_check", "INTEGER", true, 0));
        _columnsRequestCloud.put("login_list", new TableInfo.Column("login_list", "TEXT", false, 0));
        _columnsRequestCloud.put("one_key_conf", new TableInfo.Column("one_key_conf", "TEXT", false, 0));
        _columnsRequestCloud.put("identity_type", new TableInfo.Column("identity_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("anti_addiction", new TableInfo.Column("anti_addiction", "INTEGER", true, 0));
        _columnsRequestCloud.put("pay_status", new TableInfo.Column("pay_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("pay_list", new TableInfo.Column("pay_list", "TEXT", false, 0));
        _columnsRequestCloud.put("log_status", new TableInfo.Column("log_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("game_type", new TableInfo.Column("game_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("show_fast", new TableInfo.Column("show_fast", "INTEGER", true, 0));
        _columnsRequestCloud.put("business_label", new TableInfo.Column("business_label", "TEXT", false, 0));
        _columnsRequestCloud.put("pangolin_info", new TableInfo.Column("pangolin_info", "TEXT", false, 0));
        _columnsRequestCloud.put("contact_info", new TableInfo.Column("contact_info", "TEXT", false, 0));
        _columnsRequestCloud.put("ad_config", new TableInfo.Column("ad_config", "TEXT", false, 0));
        _columnsRequestCloud.put("review_channel", new TableInfo.Column("review_channel", "TEXT", false, 0));
        _columnsRequestCloud.put("review_attribution", new TableInfo.Column("review_attribution", "TEXT", false, 0));
        // Neither table is expected to have foreign keys or indices, so both sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestCloud = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestCloud = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestCloud = new TableInfo("request_cloud", _columnsRequestCloud, _foreignKeysRequestCloud, _indicesRequestCloud);
        // TableInfo.read reads the table's actual schema from the open database, and equals
        // compares it with the expected TableInfo built above.
        final TableInfo _existingRequestCloud = TableInfo.read(_db, "request_cloud");
        if (! _infoRequestCloud.equals(_existingRequestCloud)) {
          // The message prints both schemas in full, so a missing column, such as
          // review_attribution after an incomplete 5 to 6 upgrade, shows up as a difference
          // between Expected and Found.
          throw new IllegalStateException("Migration didn't properly handle request_cloud(com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData).\n"
                  + " Expected:\n" + _infoRequestCloud + "\n"
                  + " Found:\n" + _existingRequestCloud);
        }
        // 22 columns; user_id is the only primary-key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(22);
        _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUserInfo.put("is_verified", new TableInfo.Column("is_verified", "INTEGER", true, 0));
        _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
        _columnsUserInfo.put("is_pay", new TableInfo.Column("is_pay", "INTEGER", true, 0));
        _columnsUserInfo.put("is_bound", new TableInfo.Column("is_bound", "INTEGER", true, 0));
        _columnsUserInfo.put("login_time", new TableInfo.Column("login_time", "INTEGER", true, 0));
        _columnsUserInfo.put("has_pwd", new TableInfo.Column("has_pwd", "INTEGER", true, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("sdk_open_id", new TableInfo.Column("sdk_open_id", "TEXT", false, 0));
        _columnsUserInfo.put("tt_user_id", new TableInfo.Column("tt_user_id", "INTEGER", true, 0));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_name", new TableInfo.Column("aweme_name", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_is_new", new TableInfo.Column("aweme_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("toutiao_name", new TableInfo.Column("toutiao_name", "TEXT", false, 0));
        _columnsUserInfo.put("toutiao_is_new", new TableInfo.Column("toutiao_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("can_bind_visitor", new TableInfo.Column("can_bind_visitor", "INTEGER", true, 0));
        _columnsUserInfo.put("login_way", new TableInfo.Column("login_way", "INTEGER", true, 0));
        _columnsUserInfo.put("age_type", new TableInfo.Column("age_type", "INTEGER", true, 0));
        _columnsUserInfo.put("login_type", new TableInfo.Column("login_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
      }
    }, "d3ddad12e6e07d434af933c9c237dcdd", "001ef879fdce30ac906f9dc22c597f97");
    // The file name comes from configuration.name, and _openHelper is the callback, so its
    // delegate controls table creation and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "075611793a91e13ed6d4cc4fad44cc73");
    if (result != null) {
      return (InvalidationTracker) result.result;
    }
    // Tracks only the two entity tables.
    return new InvalidationTracker(this, "request_cloud","user_info");
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f41e4820e21651c98e1336c989b7ee0c") != null) {
      return;
    }
    // assertNotMainThread is called before any database work, so it fails before the helper is
    // opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is skipped,
      // and endTransaction in finally rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `request_cloud`");
      _db.execSQL("DELETE FROM `user_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint cursor is closed straight away because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an enclosing
      // transaction is still open on this handle.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The first read avoids the lock once the DAO exists, and the second
  // read inside synchronized(this) stops two threads from each creating an instance.
  @Override
  public RequestCloudDao requestCloudDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cd9d25414361e9aa62b817874cbc66d0");
    if (result != null) {
      return (RequestCloudDao) result.result;
    }
    if (_requestCloudDao != null) {
      return _requestCloudDao;
    } else {
      synchronized(this) {
        if(_requestCloudDao == null) {
          // The DAO is constructed with this database as its argument, and the same instance is
          // returned on every later call.
          _requestCloudDao = new RequestCloudDaoImpl(this);
        }
        return _requestCloudDao;
      }
    }
  }

  // Same lazy, locked creation as requestCloudDao, but for UserInfoDaoImpl, using the _userInfoDao
  // field.
  @Override
  public UserInfoDao loadUserInfoDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7402921d6b36314475d352341c73ec9c");
    if (result != null) {
      return (UserInfoDao) result.result;
    }
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDaoImpl(this);
        }
        return _userInfoDao;
      }
    }
  }
}
