// Base of the plug-in's path motions: a transition PathMotion whose path comes from createPath.
package fennovio.optional.union;

import android.content.Context;
import android.graphics.Path;
import android.transition.PathMotion;
import android.util.AttributeSet;

public abstract class BasePathMotion extends PathMotion {

    public BasePathMotion() {
    }

    public BasePathMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Path createPath(float startX, float startY, float endX, float endY);

    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {
        return createPath(startX, startY, endX, endY);
    }
}
