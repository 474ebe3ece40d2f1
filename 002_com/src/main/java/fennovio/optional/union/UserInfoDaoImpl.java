/*
 * Reads and writes user_info rows for UserInfoData through a Room-style database. Writes go
 * through two adapters. One binds all 22 columns into an INSERT OR REPLACE statement, and the
 * other binds only user_id into a DELETE. insert, delete and update each run inside their own
 * transaction and end it in a finally block. update first checks countByUserId, then writes
 * through the insertion adapter. getAllUsers returns LiveData whose query runs again whenever the
 * invalidation tracker reports a change to user_info.
 */
package fennovio.optional.union;

import android.database.Cursor;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ComputableLiveData;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.db.SupportSQLiteStatement;
import jaldalix.android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import jaldalix.android.arch.persistence.room.EntityInsertionAdapter;
import jaldalix.android.arch.persistence.room.InvalidationTracker;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each method that starts with PatchProxy.proxy returns the redirect's result, or stops, whenever
 * that call is non-null.
 */
public class UserInfoDaoImpl implements UserInfoDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RoomDatabase database;
    /**
     * Shared by insert and update. Because of OR REPLACE, a row that conflicts on a unique
     * constraint is replaced instead of making the insert fail.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Used only by delete; it binds nothing but user_id.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public UserInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // The column list in createQuery and the placeholder indexes in bind must stay in the same
        // order. Adding or moving a column means changing both, or values land in the wrong
        // columns.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_info`(`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`,`aweme_name`,`aweme_is_new`,`toutiao_name`,`toutiao_is_new`,`can_bind_visitor`,`login_way`,`age_type`,`login_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Casts the untyped adapter value to UserInfoData and forwards it to the typed
            // overload below.
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                if (PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "2279474f7c757fd711f6ef8b3ff74f68") != null) {
                    return;
                }
                bind((SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(statement, SupportSQLiteStatement.class, "jaldalix.plugin.union"),
                        (UserInfoData) ZeusTransformUtils.preCheckCast(value, UserInfoData.class, "jaldalix.plugin.union"));
            }

            // Placeholders are numbered from 1 in column-list order.
            public void bind(SupportSQLiteStatement statement, UserInfoData value) {
                if (PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "559f1867cd4eed0fbfe2f6a32a204805") != null) {
                    return;
                }
                SupportSQLiteStatement supportSQLiteStatement = (SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(statement, SupportSQLiteStatement.class, "jaldalix.plugin.union");
                // Strings that may be null are bound with bindNull, because a string bind cannot
                // take null. Numeric and boolean fields are always bound.
                supportSQLiteStatement.bindLong(1, value.userId);
                if (value.nickname == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, value.nickname);
                }
                if (value.avatarUrl == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, value.avatarUrl);
                }
                if (value.token == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, value.token);
                }
                // Booleans are stored as 1 or 0; getAllUsers reads them back by treating any value
                // other than 0 as true.
                supportSQLiteStatement.bindLong(5, (long) (value.isVerified ? 1 : 0));
                supportSQLiteStatement.bindLong(6, (long) value.userType);
                supportSQLiteStatement.bindLong(7, (long) (value.isPay ? 1 : 0));
                supportSQLiteStatement.bindLong(8, (long) (value.isBound ? 1 : 0));
                supportSQLiteStatement.bindLong(9, value.loginTime);
                supportSQLiteStatement.bindLong(10, (long) (value.hasPwd ? 1 : 0));
                if (value.mobile == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, value.mobile);
                }
                if (value.sdkOpenId == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, value.sdkOpenId);
                }
                supportSQLiteStatement.bindLong(13, value.ttUserId);
                if (value.email == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, value.email);
                }
                if (value.awemeName == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, value.awemeName);
                }
                supportSQLiteStatement.bindLong(16, (long) (value.isAwemeNew ? 1 : 0));
                if (value.toutiaoName == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, value.toutiaoName);
                }
                supportSQLiteStatement.bindLong(18, (long) (value.isToutiaoNew ? 1 : 0));
                // Column can_bind_visitor is filled from canBindDevice, and getAllUsers reads it
                // back into the same field.
                supportSQLiteStatement.bindLong(19, (long) (value.canBindDevice ? 1 : 0));
                supportSQLiteStatement.bindLong(20, (long) value.loginWay);
                supportSQLiteStatement.bindLong(21, (long) value.ageType);
                // login_type is the 22nd placeholder, which matches the 22 question marks in the
                // query.
                supportSQLiteStatement.bindLong(22, (long) value.loginType);
            }
        };
        // Deletes rows by user_id alone; no other field of the passed record is compared.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM `user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                if (PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "7c87e2d7a317dc8bef3c44de8b586c33") != null) {
                    return;
                }
                bind((SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(statement, SupportSQLiteStatement.class, "jaldalix.plugin.union"),
                        (UserInfoData) ZeusTransformUtils.preCheckCast(value, UserInfoData.class, "jaldalix.plugin.union"));
            }

            public void bind(SupportSQLiteStatement statement, UserInfoData value) {
                // Only placeholder 1, user_id, is bound, because the DELETE has a single
                // parameter.
                if (PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "0c810f1c4b89f403959f566c94500019") != null) {
                    return;
                }
                ((SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(statement, SupportSQLiteStatement.class, "jaldalix.plugin.union")).bindLong(1, value.userId);
            }
        };
    }

    @Override
    public void insert(UserInfoData userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, "73f01784be2947ffe9bafbd628f82e84") != null) {
            return;
        }
        // setTransactionSuccessful runs only if the insert does not throw. If it throws,
        // endTransaction in the finally block closes the transaction without marking it
        // successful, so the insert is rolled back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(userInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(UserInfoData userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, "7b4f339590f30ff90094f08ef72a2f39");
        if (result != null) {
            return (Integer) result.result;
        }
        this.database.beginTransaction();
        try {
            // handle returns the number of rows deleted, so the result is 0 when no row has this
            // user_id.
            int total = 0 + this.deletionAdapter.handle(userInfo);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the stored row with this user_id and returns 1; returns 0, writing nothing, when no
     * row has it.
     */
    @Override
    public int update(UserInfoData userInfo) {
        this.database.beginTransaction();
        try {
            int total = 0;
            // The count runs inside the same transaction as the write, so the check and the write
            // are committed together. Example: with a row for user 7, the count is 1, the row is
            // rewritten and the method returns 1.
            if (countByUserId(userInfo.userId) > 0) {
                this.insertionAdapter.insert(userInfo);
                total = 1;
            }
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<UserInfoData>> getAllUsers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "de49ae0b0ccddca7ed59801b0f1b2012");
        if (result != null) {
            return (LiveData) result.result;
        }
        // A single statement is acquired here and reused by every compute; it is released only in
        // finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user_info order by login_time desc", 0);
        // getLiveData returns LiveData that runs compute again each time invalidate is called.
        return new ComputableLiveData() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private InvalidationTracker.Observer observer;

            // Returns the redirect's result when there is one; otherwise it runs the query.
            public Object compute() {
                PatchProxyResult computeResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "76d6789f3248bf76843a042260d1b063");
                if (computeResult != null) {
                    return computeResult.result;
                }
                return queryUsers();
            }

            public List<UserInfoData> queryUsers() {
                PatchProxyResult queryResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "76d6789f3248bf76843a042260d1b063");
                if (queryResult != null) {
                    return (List) queryResult.result;
                }
                // The observer is created and registered on the first query only. Registration is
                // weak, so the tracker does not keep this object alive.
                if (this.observer == null) {
                    // Watches the user_info table; any reported change calls invalidate, which
                    // runs the query again and pushes a fresh list.
                    this.observer = new InvalidationTracker.Observer("user_info") {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onInvalidated(Set<String> tables) {
                            if (PatchProxy.proxy(new Object[]{tables}, this, changeQuickRedirect, false, "e63da0fe761a41cb259e4e4b002282d0") != null) {
                                return;
                            }
                            ZeusTransformUtils.wrapperContextForParams(tables, Set.class, "jaldalix.plugin.union");
                            invalidate();
                        }
                    };
                    // Registration happens before the query runs, so a change made after the first
                    // read still triggers a refresh.
                    UserInfoDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }
                // Results come back newest first, ordered by login_time descending. An empty table
                // gives an empty list, not null.
                Cursor _cursor = UserInfoDaoImpl.this.database.query(_statement);
                try {
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
                    int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    int _cursorIndexOfIsVerified = _cursor.getColumnIndexOrThrow("is_verified");
                    int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
                    int _cursorIndexOfIsPay = _cursor.getColumnIndexOrThrow("is_pay");
                    int _cursorIndexOfIsBound = _cursor.getColumnIndexOrThrow("is_bound");
                    int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
                    int _cursorIndexOfHasPwd = _cursor.getColumnIndexOrThrow("has_pwd");
                    int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdk_open_id");
                    int _cursorIndexOfTtUserId = _cursor.getColumnIndexOrThrow("tt_user_id");
                    int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    int _cursorIndexOfAwemeName = _cursor.getColumnIndexOrThrow("aweme_name");
                    int _cursorIndexOfIsAwemeNew = _cursor.getColumnIndexOrThrow("aweme_is_new");
                    int _cursorIndexOfToutiaoName = _cursor.getColumnIndexOrThrow("toutiao_name");
                    int _cursorIndexOfIsToutiaoNew = _cursor.getColumnIndexOrThrow("toutiao_is_new");
                    int _cursorIndexOfCanBindDevice = _cursor.getColumnIndexOrThrow("can_bind_visitor");
                    int _cursorIndexOfLoginWay = _cursor.getColumnIndexOrThrow("login_way");
                    int _cursorIndexOfAgeType = _cursor.getColumnIndexOrThrow("age_type");
                    int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("login_type");
                    // The list is sized up front from the cursor's row count.
                    List<UserInfoData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        UserInfoData _item = new UserInfoData();
                        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        // This starts as true and becomes false only when the stored value is 0,
                        // which gives the same result as the != 0 checks used for the other flags.
                        boolean isToutiaoNew = true;
                        _item.isVerified = _cursor.getInt(_cursorIndexOfIsVerified) != 0;
                        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                        _item.isPay = _cursor.getInt(_cursorIndexOfIsPay) != 0;
                        _item.isBound = _cursor.getInt(_cursorIndexOfIsBound) != 0;
                        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                        _item.hasPwd = _cursor.getInt(_cursorIndexOfHasPwd) != 0;
                        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                        _item.email = _cursor.getString(_cursorIndexOfEmail);
                        _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
                        _item.isAwemeNew = _cursor.getInt(_cursorIndexOfIsAwemeNew) != 0;
                        _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
                        if (_cursor.getInt(_cursorIndexOfIsToutiaoNew) == 0) {
                            isToutiaoNew = false;
                        }
                        _item.isToutiaoNew = isToutiaoNew;
                        _item.canBindDevice = _cursor.getInt(_cursorIndexOfCanBindDevice) != 0;
                        _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
                        _item.ageType = _cursor.getInt(_cursorIndexOfAgeType);
                        _item.loginType = _cursor.getInt(_cursorIndexOfLoginType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aa8c635400dfd3950924f85341d7a382") != null) {
                    return;
                }
                // The shared statement from getAllUsers is released here when this object is
                // finalized, not after each query.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public int countByUserId(long userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, "67c46d2d2f5151c997295b57e6637137");
        if (result != null) {
            return (Integer) result.result;
        }
        // LIMIT 1 limits the number of result rows, not the rows being counted. COUNT(*) still
        // returns a single row holding the total for this user_id.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select COUNT(*) from user_info where user_id = ? LIMIT 1", 1);
        _statement.bindLong(1, userId);
        Cursor _cursor = this.database.query(_statement);
        try {
            // If there is no first row, the method returns 0 instead of reading the cursor.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed before the statement is released, on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
