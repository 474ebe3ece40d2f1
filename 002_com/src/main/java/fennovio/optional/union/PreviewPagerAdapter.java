package fennovio.optional.union;

import jaldalix.android.support.v4.app.FragmentManager;
import jaldalix.android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Gives the gallery's pager one fragment a page; pages far from the current one keep only their
 * state.
 */
public abstract class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    public PreviewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
