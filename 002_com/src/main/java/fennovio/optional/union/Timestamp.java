/*
 * Holds one long timestamp that is set in the constructor and can only be read afterwards, since
 * there is no setter.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

// 时间戳封装类，包装 long 类型的时间戳
public class Timestamp {

    public static ChangeQuickRedirect patchRedirect;

    // 时间戳值
    private long timestamp;

    // 构造方法，传入时间戳
    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // 返回时间戳
    public long getTimestamp() {
        return timestamp;
    }
}
