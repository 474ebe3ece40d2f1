package jaldalix.common.host;

import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block, which sits just before the ZIP central directory:
 * size (uint64), ID-value pairs, size again (uint64), magic "APK Sig Block 42". Each pair is a
 * uint64 length followed by a uint32 ID and the value. All numbers are little-endian.
 */
public final class ApkSigningBlockUtils {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_CD_OFFSET = 16;
    private static final int MAX_COMMENT = 0xffff;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int FOOTER_SIZE = 24;

    private ApkSigningBlockUtils() {
    }

    /**
     * The block's ID-value pairs (without the size fields and magic) and the block's offset in
     * the file.
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, ApkSigningBlockException {
        long cdOffset = findCentralDirectoryOffset(channel);
        if (cdOffset < FOOTER_SIZE) {
            throw new ApkSigningBlockException("no room for an APK Signing Block before " + cdOffset);
        }
        ByteBuffer footer = read(channel, cdOffset - FOOTER_SIZE, FOOTER_SIZE);
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ApkSigningBlockException("no APK Signing Block magic before the central directory");
        }
        long totalSize = sizeInFooter + 8;
        long blockOffset = cdOffset - totalSize;
        if (sizeInFooter < FOOTER_SIZE || sizeInFooter > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new ApkSigningBlockException("bad APK Signing Block size " + sizeInFooter);
        }
        ByteBuffer block = read(channel, blockOffset, (int) totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new ApkSigningBlockException("APK Signing Block sizes differ");
        }
        block.position(8);
        block.limit((int) totalSize - FOOTER_SIZE);
        return Pair.create(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    /** Each pair's ID and value. */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer pairs) throws ApkSigningBlockException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        ByteBuffer buffer = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 0) {
            if (buffer.remaining() < 8) {
                throw new ApkSigningBlockException("truncated ID-value pair");
            }
            long length = buffer.getLong();
            if (length < 4 || length > buffer.remaining()) {
                throw new ApkSigningBlockException("bad ID-value pair length " + length);
            }
            int id = buffer.getInt();
            int valueLength = (int) length - 4;
            ByteBuffer value = buffer.slice();
            value.limit(valueLength);
            values.put(id, value.order(ByteOrder.LITTLE_ENDIAN));
            buffer.position(buffer.position() + valueLength);
        }
        return values;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, ApkSigningBlockException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ApkSigningBlockException("not a ZIP file");
        }
        int searchSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT);
        ByteBuffer tail = read(channel, fileSize - searchSize, searchSize);
        for (int pos = searchSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE
                    && (tail.getShort(pos + 20) & 0xffff) == searchSize - EOCD_MIN_SIZE - pos) {
                return tail.getInt(pos + EOCD_CD_OFFSET) & 0xffffffffL;
            }
        }
        throw new ApkSigningBlockException("no ZIP end of central directory");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
