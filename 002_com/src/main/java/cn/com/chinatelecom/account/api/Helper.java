package cn.com.chinatelecom.account.api;

import android.content.Context;

import cn.com.chinatelecom.account.api.util.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packing of the kept report records (gzip, as hex text when stored) and of the upload body.
 */
public final class Helper {

    /** The report records gzipped, as hex text. */
    public static String eneulret(String records) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(records.getBytes(StandardCharsets.UTF_8));
        }
        return HexUtils.toHex(bytes.toByteArray());
    }

    /** Unpacks gzipped records; empty when they are not gzip. */
    public static byte[] dneulret(byte[] packed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(packed))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    /** The upload body for the records: they go as they are (no upload key here). */
    public static String guulam(Context context, String records) {
        return records;
    }

    /** The value of the DNS header a pre-code request carries: none here. */
    public static String dnprecohdjs() {
        return "";
    }
}
