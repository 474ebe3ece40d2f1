package fennovio.optional.union;

import java.text.SimpleDateFormat;
import java.util.Date;

@KeepClass
public class TimeUtils {
    public static String getCurrentTimeMillis() {
        try {
            return String.valueOf(new Date().getTime());
        } catch (Throwable t) {

        }
        return "exception";
    }

    /**
     * Uses the default time zone. Null or unparseable input returns the current time instead.
     */
    public static String parseToMillis(String data) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data).getTime());
        } catch (Throwable t) {

        }
        return getCurrentTimeMillis();
    }
}
