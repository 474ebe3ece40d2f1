/*
 * Room data access for the request_cloud table: insert writes one RequestCloudData row through a
 * prepared INSERT OR REPLACE, and getRequestCloudData exposes the row with the highest id as
 * LiveData that recomputes whenever the table is invalidated. Writing and reading share one column
 * layout. IntListConverter turns loginList into comma text and back, and booleans are stored as 1
 * or 0. Every method first consults the patch proxy and returns early, or returns its result, when
 * that result is non-null.
 */
package fennovio.optional.union;

import android.database.Cursor;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ComputableLiveData;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.db.SupportSQLiteStatement;
import jaldalix.android.arch.persistence.room.EntityInsertionAdapter;
import jaldalix.android.arch.persistence.room.InvalidationTracker;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.RoomSQLiteQuery;

import java.util.Set;

public class RequestCloudDaoImpl implements RequestCloudDao {
    /**
     * Owns the transactions, queries and invalidation tracker that both methods use.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused for every insert; it prepares createQuery and fills
     * it through bind.
     */
    private final EntityInsertionAdapter insertAdapter;

    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestCloudDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
          public static ChangeQuickRedirect changeQuickRedirect;
          @Override
          public String createQuery() {
            // The 23 placeholders follow the column list, and bindValues binds by these positions
            // (1 is id, 23 is review_attribution), so adding or reordering a column means changing
            // both together. OR REPLACE makes an insert with an existing id overwrite that row.
            return "INSERT OR REPLACE INTO `request_cloud`(`id`,`logo_url`,`protocol`,`policy_url`,`authentication_url`,`children_privacy_protection_url`,`authentication_tip`,`protocol_check`,`login_list`,`one_key_conf`,`identity_type`,`anti_addiction`,`pay_status`,`pay_list`,`log_status`,`game_type`,`show_fast`,`business_label`,`pangolin_info`,`contact_info`,`ad_config`,`review_channel`,`review_attribution`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";            }

          @Override
          public void bind(SupportSQLiteStatement stmt,
              Object object) {
            if (PatchProxy.proxy(new Object[]{stmt,object},this,changeQuickRedirect,false,"8e5ddfb58ee07b43e080dec2d6cbce01")!=null){
                return;
            }
            // The untyped object is cast to RequestCloudData through ZeusTransformUtils before the
            // typed binder fills the statement.
            bindValues((SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(stmt,SupportSQLiteStatement.class,"jaldalix.plugin.union"),(RequestCloudData) ZeusTransformUtils.preCheckCast(object,RequestCloudData.class,"jaldalix.plugin.union"));
          }

          public void bindValues(SupportSQLiteStatement stmt, RequestCloudData value) {
              if (PatchProxy.proxy(new Object[]{stmt,value},this,changeQuickRedirect,false,"0aee454f444515203ffc7e6b0c467fe0")!=null){
                  return;
              }
            stmt = (SupportSQLiteStatement) ZeusTransformUtils.wrapperContextForParams(stmt,SupportSQLiteStatement.class,"jaldalix.plugin.union");
            stmt.bindLong(1, (long) value.id);

            // Nullable strings get bindNull so the column holds SQL NULL, which getString later
            // returns as null.
            if (value.logoUrl == null) {
              stmt.bindNull(2);
            } else {
              stmt.bindString(2, value.logoUrl);
            }

            if (value.protocolUrl == null) {
              stmt.bindNull(3);
            } else {
              stmt.bindString(3, value.protocolUrl);
            }

            if (value.policyUrl == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, value.policyUrl);
            }

            if (value.authenticationUrl == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, value.authenticationUrl);
            }

            if (value.childrenPrivacyProtectionUrl == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, value.childrenPrivacyProtectionUrl);
            }

            if (value.authenticationTip == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindString(7, value.authenticationTip);
            }

            // Booleans are stored as 1 or 0; the reader treats any non-zero value as true.
            stmt.bindLong(8, (long) (value.protocolCheck ? 1 : 0));
            String temp;
            // joinIntList turns both a null and an empty loginList into "", so either reads back
            // as an empty list, never null; [2, 5] is stored as "2,5".
            temp = IntListConverter.joinIntList(value.loginList);
            if (temp == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, temp);
            }
            if (value.oneKeyConf == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, value.oneKeyConf);
            }
            // int fields widen to long without loss, and the reader narrows them back with getInt.
            stmt.bindLong(11, (long) value.identityType);
            stmt.bindLong(12, (long) value.antiAddiction);

            stmt.bindLong(13, (long) (value.payStatus ? 1 : 0));

            if (value.payList == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, value.payList);
            }

            stmt.bindLong(15, (long) (value.logStatus ? 1 : 0));
            stmt.bindLong(16, (long) value.gameType);
            stmt.bindLong(17, (long) (value.showFast ? 1 : 0));

            if (value.businessLabel == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, value.businessLabel);
            }

            if (value.pangolinInfo == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, value.pangolinInfo);
            }
            if (value.contactInfo == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, value.contactInfo);
            }
            if (value.adConfig == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, value.adConfig);
            }
            if (value.reviewChannel == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, value.reviewChannel);
            }
            if (value.reviewAttribution == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, value.reviewAttribution);
            }
          }

        };
    }

    @Override
    public void insert(RequestCloudData requestCloudData) {
      if (PatchProxy.proxy(new Object[]{requestCloudData},this,changeQuickRedirect,false,"d58567f558e351babfbe15cba7d49a92")!=null){
          return;
      }
        // setTransactionSuccessful is reached only when the adapter insert does not throw, so
        // endTransaction in finally commits on success and rolls back otherwise, and no
        // transaction is left open.
        database.beginTransaction();
        try {
          insertAdapter.insert(requestCloudData);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
    }


    @Override
    public LiveData<RequestCloudData> getRequestCloudData() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"cfa839506621174e15f427c1391c7e5b");
      if (proxyResult != null){
          return (LiveData) proxyResult.result;
      }
    // "limit 0,1" skips no rows and takes one, so with ids 3 and 7 stored only row 7 is read.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // Acquired with zero bind arguments and released only in finalize below, so the same statement
    // serves every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<RequestCloudData>() {
      public static ChangeQuickRedirect changeQuickRedirect;
      // Held in a field because the tracker keeps only a weak reference; without this strong
      // reference the observer could be collected and updates would stop.
      private InvalidationTracker.Observer observer;

      @Override
      public RequestCloudData compute() {
        PatchProxyResult computeResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"1aef61d2d78024c09a45785b1cff31c8");
        if (computeResult != null){
            return (RequestCloudData) computeResult.result;
        }
        // Registered lazily on the first compute and only once; later computes reuse it.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("request_cloud") {

        public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInvalidated(Set<String> tables) {
              if (PatchProxy.proxy(new Object[]{tables},this,changeQuickRedirect,false,"46c56432cbfbf74a8c89de12ce356ff3")!=null){
                  return;
              }
              tables = (Set<String>) ZeusTransformUtils.wrapperContextForParams(tables,Set.class,"jaldalix.plugin.union");
              // Marks the LiveData stale so compute runs again and delivers the current latest
              // row.
              invalidate();
            }
          };;
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // The cursor is closed in finally even when a column lookup or read throws.
        final Cursor _cursor = database.query(_statement);
        try {
          // getColumnIndexOrThrow throws if the result lacks a column, so a schema without any of
          // these names fails here instead of reading wrong data.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfProtocol = _cursor.getColumnIndexOrThrow("protocol");
          final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
          final int _cursorIndexOfAuthenticationUrl = _cursor.getColumnIndexOrThrow("authentication_url");
          final int _cursorIndexOfChildrenPrivacyProtectionUrl = _cursor.getColumnIndexOrThrow("children_privacy_protection_url");
          final int _cursorIndexOfAuthenticationTip = _cursor.getColumnIndexOrThrow("authentication_tip");
          final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
          final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
          final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
          final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
          final int _cursorIndexOfAntiAddiction = _cursor.getColumnIndexOrThrow("anti_addiction");
          final int _cursorIndexOfPayStatus = _cursor.getColumnIndexOrThrow("pay_status");
          final int _cursorIndexOfPayList = _cursor.getColumnIndexOrThrow("pay_list");
          final int _cursorIndexOfLogStatus = _cursor.getColumnIndexOrThrow("log_status");
          final int _cursorIndexOfGameType = _cursor.getColumnIndexOrThrow("game_type");
          final int _cursorIndexOfShowFast = _cursor.getColumnIndexOrThrow("show_fast");
          final int _cursorIndexOfBusinessLabel = _cursor.getColumnIndexOrThrow("business_label");
          final int _cursorIndexOfPangolinInfo = _cursor.getColumnIndexOrThrow("pangolin_info");
          final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contact_info");
          final int _cursorIndexOfAdConfig = _cursor.getColumnIndexOrThrow("ad_config");
          final int _cursorIndexOfReviewChannel = _cursor.getColumnIndexOrThrow("review_channel");
          final int _cursorIndexOfReviewAttribution = _cursor.getColumnIndexOrThrow("review_attribution");

          final RequestCloudData _result;
          // Only the first row is read, which the query already limits to the highest id.
          if (_cursor.moveToFirst()) {
            _result = new RequestCloudData();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            // The column named protocol fills protocolUrl, matching position 3 in the insert.
            _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocol);
            _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
            _result.authenticationUrl = _cursor.getString(_cursorIndexOfAuthenticationUrl);
            _result.childrenPrivacyProtectionUrl = _cursor.getString(_cursorIndexOfChildrenPrivacyProtectionUrl);
            _result.authenticationTip = _cursor.getString(_cursorIndexOfAuthenticationTip);
            _result.protocolCheck = (_cursor.getInt(_cursorIndexOfProtocolCheck) != 0)?true:false;
            // A NULL or empty column gives an empty list, and unparsable pieces become -1.
            _result.loginList = IntListConverter.parseIntList(_cursor.getString(_cursorIndexOfLoginList));
            _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
            _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
            _result.antiAddiction = _cursor.getInt(_cursorIndexOfAntiAddiction);
            _result.payStatus = (_cursor.getInt(_cursorIndexOfPayStatus) != 0)?true:false;
            _result.payList = _cursor.getString(_cursorIndexOfPayList);
            _result.logStatus = (_cursor.getInt(_cursorIndexOfLogStatus) != 0)?true:false;
            _result.gameType  = _cursor.getInt(_cursorIndexOfGameType);
            _result.showFast = (_cursor.getInt(_cursorIndexOfShowFast) != 0)?true:false;
            _result.businessLabel = _cursor.getString(_cursorIndexOfBusinessLabel);
            _result.pangolinInfo  = _cursor.getString(_cursorIndexOfPangolinInfo);
            _result.contactInfo  = _cursor.getString(_cursorIndexOfContactInfo);
            _result.adConfig = _cursor.getString(_cursorIndexOfAdConfig);
            _result.reviewChannel = _cursor.getString(_cursorIndexOfReviewChannel);
            _result.reviewAttribution = _cursor.getString(_cursorIndexOfReviewAttribution);
          } else {
            // An empty table yields null, so observers of this LiveData must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"e07fcba63b09964aac04596fbd78b19c")!=null){
            return;
        }
        // Returns the statement acquired above to the RoomSQLiteQuery pool once this source is
        // finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
