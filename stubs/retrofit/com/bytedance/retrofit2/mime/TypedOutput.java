// Stand-in for TTNet Retrofit's mime.TypedOutput: a request body written to the connection.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
