/*
 * Runnable that ImageDecodeTask posts to the view once decoders are ready. On the UI thread it
 * hands the decode task's rect, the decoder list and the EXIF rotation to the owner's
 * applyDecodedTiles.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

class DecodeCompleteCallback implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final ImageDecodeTask task;
    final List tiles;
    final int rotation;

    DecodeCompleteCallback(ImageDecodeTask imageDecodeTask, List decoders, int rotate) {
        decoders = (List) ZeusTransformUtils.wrapperContextForParams(decoders, List.class, "jaldalix.plugin.union");
        this.task = imageDecodeTask;
        this.tiles = decoders;
        this.rotation = rotate;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "491a46854120d7a2b381725c1e96f19f") != null) {
            return;
        }
        // task.rect is the image rect captured when decoding was submitted; applyDecodedTiles
        // drops the result if the view has replaced it since.
        task.owner.applyDecodedTiles(task.rect, tiles, rotation);
    }
}
