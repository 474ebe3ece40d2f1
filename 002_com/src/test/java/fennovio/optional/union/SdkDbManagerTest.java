package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.optional.union.base.db.SdkDatabase;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.persistence.room.Room;

@RunWith(RobolectricTestRunner.class)
public class SdkDbManagerTest {
    private static RequestCloudData readBack(SdkDatabase db) throws InterruptedException {
        final AtomicReference<RequestCloudData> row = new AtomicReference<>();
        db.requestCloudDao().getRequestCloudData().observeForever(new Observer<RequestCloudData>() {
            @Override
            public void onChanged(RequestCloudData data) {
                row.set(data);
            }
        });
        SdkTestStart.idleUntil(() -> row.get() != null);
        return row.get();
    }

    @Test
    public void theUnionDatabaseKeepsItsRowsAcrossARestart() throws Exception {
        final SdkDatabase db = SdkDbManager.getInstance().getDatabase();
        final RequestCloudData data = new RequestCloudData();
        // Above the id the SDK's own fetch writes (1), which may still land during this test: the
        // newest row stays this test's.
        data.id = 2;
        data.pangolinInfo = "{\"app_id\":42}";
        data.gameType = 2;
        data.showFast = true;
        // Room refuses the main thread: write from another one, as the repository's disk executor does.
        Thread writer = new Thread(() -> db.requestCloudDao().insert(data));
        writer.start();
        writer.join();
        assertEquals("{\"app_id\":42}", readBack(db).pangolinInfo);

        // A restart: the database is built again from its file, as SdkDbManager builds it (with the
        // SDK's app context); the SDK's own stays open for later tests.
        SdkDatabase reopened = Room.databaseBuilder(ServiceManager.getService(ICoreDataService.class).getAppContext(), SdkDatabase.class, SdkDbManager.DB_NAME)
                .addMigrations(SdkDatabase.MIGRATION_1_2, SdkDatabase.MIGRATION_2_3, SdkDatabase.MIGRATION_3_4,
                        SdkDatabase.MIGRATION_4_5, SdkDatabase.MIGRATION_5_6)
                .build();
        RequestCloudData stored = readBack(reopened);
        assertNotNull(stored);
        assertEquals("{\"app_id\":42}", stored.pangolinInfo);
        assertEquals(2, stored.gameType);
        reopened.close();
        Thread restore = new Thread(() -> db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM request_cloud WHERE id = 2"));
        restore.start();
        restore.join();
        // The SDK's cloud config took this test's row: later tests get it built again from the
        // database, as at the next start.
        ReflectionHelpers.setStaticField(CloudManager.class, "instance", null);
    }
}
