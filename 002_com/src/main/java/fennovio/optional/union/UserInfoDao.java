package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.List;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.room.Dao;
import jaldalix.android.arch.persistence.room.Delete;
import jaldalix.android.arch.persistence.room.Update;
import jaldalix.android.arch.persistence.room.Insert;
import jaldalix.android.arch.persistence.room.OnConflictStrategy;
import jaldalix.android.arch.persistence.room.Query;

/**
 * The accounts that signed in on this device (table user_info), newest login first; UserInfoDaoImpl
 * is its Room implementation.
 */
@Dao
public interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfoData userInfo);

    @Delete
    int delete(UserInfoData userInfo);

    @Update
    int update(UserInfoData userInfo);

    @Query("select * from user_info order by login_time desc")
    LiveData<List<UserInfoData>> getAllUsers();

    @Query("select COUNT(*) from user_info where user_id = ? LIMIT 1")
    int countByUserId(long userId);
}
