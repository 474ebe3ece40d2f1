package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The debug info panel's rows come from the lines the SDK adds, and a long press copies a value. */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoAdapterTest {

    @Test
    public void rowsShowTheAddedLinesAndLongPressCopiesTheValue() {
        Application app = RuntimeEnvironment.getApplication();
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        core.addDebugInfo("uid", "1");
        core.addDebugInfo("sdk_open_id", "open-9");
        core.addDebugInfo("uid", "2");

        ArrayList<DebugInfoItem> items = CommonCoreData.getInstance().getDebugInfoItems();
        DebugInfoAdapter adapter = new DebugInfoAdapter(items);
        DebugInfoAdapter.DebugInfoViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        int uidRow = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals("uid")) {
                uidRow = i;
            }
        }
        adapter.onBindViewHolder(holder, uidRow);

        TextView name = holder.itemView.findViewById(DynamicR.getResId("tv_name", "id"));
        TextView value = holder.itemView.findViewById(DynamicR.getResId("tv_value", "id"));
        assertEquals("uid", name.getText().toString());
        assertEquals("2", value.getText().toString());
        assertTrue(value.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
