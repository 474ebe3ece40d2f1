// Stand-in for the Kotlin Android Extensions plug-in's view lookup (the build has no such compiler plug-in).
package kotlinx.android.synthetic;

import android.view.View;

import jaldalix.android.support.v4.app.Fragment;

/**
 * The view with the id in the fragment's view, or null while the fragment has none.
 */
public final class SyntheticViews {
    private SyntheticViews() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
