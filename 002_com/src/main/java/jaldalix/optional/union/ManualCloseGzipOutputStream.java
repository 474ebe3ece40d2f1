package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 自定义GZIPOutputStream用于处理GZIP压缩
 * 主要功能：
 * 1. 防止close()方法自动关闭底层流
 * 2. 只有显式调用closeGzip()/finishGzip()时才真正关闭或完成压缩
 */
public class ManualCloseGzipOutputStream extends GZIPOutputStream {

    public static ChangeQuickRedirect redirector;

    /**
     * 构造函数 - 指定缓冲区大小
     * @param out 底层输出流
     * @param size 缓冲区大小
     * @throws IOException IO异常
     */
    public ManualCloseGzipOutputStream(OutputStream out, int size) throws IOException {

        super(out, size);
    }

    /**
     * 构造函数 - 使用默认缓冲区大小
     * @param out 底层输出流
     * @throws IOException IO异常
     */
    public ManualCloseGzipOutputStream(OutputStream out) throws IOException {

        super(out);
    }

    /**
     * 重写父类的close方法
     * 注意：这里故意不执行任何操作，防止底层流被关闭
     */
    @Override
    public void close() {
    }

    /**
     * 完成GZIP压缩的真正关闭操作
     * 这是原始close方法的功能
     */
    public void closeGzip() {

        try {
            if (PatchProxy.proxy(new Object[0], this, redirector, false, "e4ec66afd2fe629603297b7a74f6bc4d") != null) {
                return;
            }
            // DeflaterOutputStream.close() calls finish(), which is the no-op override here, so
            // the parent finish runs first or the GZIP trailer is never written. This call also closes
            // the underlying stream.
            super.finish();
            super.close();
        } catch (IOException e) {
            // The IOException leaves unchanged without a throws clause, so callers get it as
            // unchecked.
            throw ManualCloseGzipOutputStream.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * 重写finish方法
     * 同样不执行任何操作，防止意外的流操作
     */
    @Override
    public void finish() {
    }

    /**
     * 完成GZIP压缩的真正完成操作
     * 这是原始finish方法的功能
     */
    public void finishGzip() {

        try {
            if (PatchProxy.proxy(new Object[0], this, redirector, false, "ef6f8e1a790a52c45522227fcc6992b8") != null) {
                return;
            }
            super.finish();
        } catch (IOException e) {
            throw ManualCloseGzipOutputStream.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * 不声明受检异常地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is rethrown as-is. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
