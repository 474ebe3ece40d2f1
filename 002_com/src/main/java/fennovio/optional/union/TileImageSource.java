package fennovio.optional.union;

import java.io.InputStream;

/**
 * An image file the tile image view reads: each openStream gives a new stream on it.
 */
public interface TileImageSource {
    InputStream openStream();

    void close();
}
