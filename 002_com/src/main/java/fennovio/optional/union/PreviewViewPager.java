package fennovio.optional.union;

import android.content.Context;
import android.util.AttributeSet;

import jaldalix.android.support.v4.view.ViewPager;

/**
 * The gallery's pager: one image a page.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
