package fennovio.optional.union;

import android.content.res.Configuration;

/**
 * Orientation of the drawer pages: the game's configured screen orientation ("sensorPortrait" is
 * portrait, anything else landscape) as a Configuration.ORIENTATION_* value.
 */
public class ScreenOrientation {

    public static int getOrientationMode() {
        LoginConfig config = UnionManager.getInstance().getUnionConfig();
        return config != null && "sensorPortrait".equals(config.screenOrientation)
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeMode(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortraitMode(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
