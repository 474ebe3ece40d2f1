package fennovio.optional.union;

import android.graphics.Point;

/**
 * Where the floating sphere sits on screen: set to its start position when it is shown, then
 * updated each time a drag settles at an edge.
 */
public class FloatingPositionHolder {
    private static final Point currentPosition = new Point();

    public static Point getCurrentPosition() {
        return currentPosition;
    }

    public static void setStartPosition(Point start) {
        currentPosition.set(start.x, start.y);
    }
}
