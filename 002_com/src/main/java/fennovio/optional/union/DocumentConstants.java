/*
 * Collects the string and int constants for resolving document URIs: document provider
 * authorities, the public downloads base URI, media type names, query fragments, the name of the
 * temporary copy file and buffer sizes.
 */
package fennovio.optional.union;

public class DocumentConstants {
    
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    public static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    public static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";
    
    public static final String PUBLIC_DOWNLOADS_URI = "content://downloads/public_downloads";
    
    public static final String HTTP_SCHEME = "http";
    public static final String RAW_PREFIX = "raw:";
    
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    public static final String AUDIO_TYPE = "audio";
    
    public static final String ID_SELECTION = "_id=?";
    public static final String EQUALS_PLACEHOLDER = "= ?";
    public static final String DATA_COLUMN = "_data";
    /**
     * Name of the file under the cache directory that getPathFromUri copies download content into;
     * every copy reuses this one name.
     */
    public static final String TEMP_FILE_NAME = "uri_tmp";
    
    public static final int BUFFER_SIZE_2K = 2048;
    /**
     * Buffer size in bytes that getPathFromUri uses for that copy.
     */
    public static final int BUFFER_SIZE_4K = 4096;
    public static final int BUFFER_SIZE_4K_ALT = 4096;
    public static final int BUFFER_SIZE_8K = 8192;
    
    public static final int CODE_100 = 100;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_400 = 400;
    public static final int CODE_500 = 500;
    public static final int CODE_600 = 600;
}
