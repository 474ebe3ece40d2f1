// Has the media scanner index one file and waits for the content Uri it answers (MediaStoreHelper.scanFileToUri).
package fennovio.optional.union;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class FileScanner {
    private final Context context;
    private final File file;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Uri uri;

    public FileScanner(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    /** Blocks until the scanner answers; null when it could not index the file. */
    public Uri scan() throws InterruptedException {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, scanned) -> {
            uri = scanned;
            done.countDown();
        });
        done.await();
        return uri;
    }
}
