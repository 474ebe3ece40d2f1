/*
 * Background job that reads an image through a StreamProvider and prepares region decoders for a
 * TouchBaseImageView. It opens one stream to read the EXIF orientation, then one fresh stream per
 * decoder: two when the owner's multiThreadDecode is set, otherwise one. A DecodeCompleteCallback
 * is posted to the view only when the first decoder reports a positive width and height. The rect
 * captured at submission travels along, so the view can reject results for an image rect it has
 * since replaced. The provider is closed at the normal end and when a stream cannot be opened.
 */
package fennovio.optional.union;

import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class ImageDecodeTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;

    final TouchBaseImageView owner;
    final StreamProvider streamProvider;
    final RectF rect;

    ImageDecodeTask(TouchBaseImageView imageView, StreamProvider provider, RectF rectF) {
        provider = (StreamProvider) ZeusTransformUtils.wrapperContextForParams(provider, StreamProvider.class, "jaldalix.plugin.union");
        this.owner = imageView;
        this.streamProvider = provider;
        this.rect = rectF;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "e33b928a38fb836d499856e29a0476c6") != null) {
            return;
        }
        // 读取图片的Exif旋转角度
        int rotation = 0;
        // A null stream aborts the whole task: the provider is closed and nothing is posted.
        InputStream inputStream = streamProvider.openStream();
        if (inputStream == null) {
            streamProvider.close();
            return;
        }
        try {
            // If the EXIF read fails, rotation stays 0 and decoding still goes on; a
            // StackOverflowError from the parser is handled the same way.
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; normal, missing and mirrored
            // orientations all leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StackOverflowError error) {
            error.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<RegionDecoder> decoders = new ArrayList<>();
        // Each decoder reads its own stream because the EXIF stream is already consumed and
        // closed. Example: with multiThreadDecode true the loop opens two more streams, three in
        // all.
        int decodeCount = 1;
        if (owner.multiThreadDecode) {
            decodeCount = 2;
        }
        for (int i = 0; i < decodeCount; i++) {
            InputStream is = streamProvider.openStream();

            if (is == null) {
                streamProvider.close();
                return;
            }
            try {
                // An IOException skips only that decoder, so the list can end up shorter than
                // decodeCount, or empty.
                decoders.add(owner.pictureRegionDecoderFactory.decode(is));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the first decoder is checked. An empty list or a zero-sized image posts nothing, so
        // the view keeps whatever layers it already has.
        if (decoders.size() > 0 && ((RegionDecoder) ZeusTransformUtils.preCheckCast(decoders.get(0),
                RegionDecoder.class, "jaldalix.plugin.union")).getWidth() > 0 &&
                ((RegionDecoder) ZeusTransformUtils.preCheckCast(decoders.get(0),
                        RegionDecoder.class, "jaldalix.plugin.union")).getHeight() > 0) {
            // post moves the decoders to the UI thread, where applyDecodedTiles turns them into a
            // tile layer.
            owner.post(new DecodeCompleteCallback(this, decoders, rotation));
        }
        streamProvider.close();
    }
}
