/*
 * Declares openStream, which returns an InputStream, and a close method for the provider.
 */
package fennovio.optional.union;

import java.io.InputStream;

public interface StreamProvider {
    InputStream openStream();

    void close();
}
