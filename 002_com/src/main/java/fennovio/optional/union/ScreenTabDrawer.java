package fennovio.optional.union;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of the "my gifts" and "my coupons" pages: one row per tab, laid over the top of
 * the page's content; a tap on a row selects it, runs its callback and closes the panel.
 */
public class ScreenTabDrawer {

    public interface TabClickCallback {
        void onSelected();
    }

    public interface VisibilityListener {
        void onExpandedChanged(boolean expand);
    }

    public static class ScreenTabInfo {
        public final String title;
        public final TabClickCallback callback;

        public ScreenTabInfo(String title, TabClickCallback callback) {
            this.title = title;
            this.callback = callback;
        }
    }

    private final Context context;
    private final LinearLayout panel;
    private List<ScreenTabInfo> tabs = new ArrayList<>();
    private VisibilityListener visibilityListener;
    private int selectedIndex;

    public ScreenTabDrawer(ViewGroup root, Context context) {
        this.context = context;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setVisibility(View.GONE);
        root.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScreenTabs(List<ScreenTabInfo> items, int selected) {
        tabs = items;
        selectedIndex = selected;
        panel.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).title);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> select(index));
            panel.addView(row);
        }
        markSelection();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isExpanded() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
        if (listener != null) {
            listener.onExpandedChanged(isExpanded());
        }
    }

    public void toggle() {
        panel.setVisibility(isExpanded() ? View.GONE : View.VISIBLE);
        panel.bringToFront();
        if (visibilityListener != null) {
            visibilityListener.onExpandedChanged(isExpanded());
        }
    }

    private void select(int index) {
        selectedIndex = index;
        markSelection();
        panel.setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onExpandedChanged(false);
        }
        if (index < tabs.size() && tabs.get(index).callback != null) {
            tabs.get(index).callback.onSelected();
        }
    }

    private void markSelection() {
        for (int i = 0; i < panel.getChildCount(); i++) {
            ((TextView) panel.getChildAt(i)).setTextColor(i == selectedIndex ? Color.RED : Color.DKGRAY);
        }
    }
}
