// One media store row as MediaStoreHelper's queries read it (images, video, audio).
package fennovio.optional.union;

import android.net.Uri;

public class MediaItem {
    private long id;
    private String displayName;
    private long dateModified;
    private long dateAdded;
    private String mimeType;
    private long size;
    private int width;
    private int height;
    private long duration;
    private long dateTaken;
    private int orientation;
    private int isMusic;
    private String path;
    private Uri uri;

    public void setId(long id) { this.id = id; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getMimeType() { return mimeType; }
    public void setSize(long size) { this.size = size; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setIsMusic(int isMusic) { this.isMusic = isMusic; }
    public void setPath(String path) { this.path = path; }
    public void setUri(Uri uri) { this.uri = uri; }
    public Uri getUri() { return uri; }
}
