/*
 * Wraps MediaStore access for images, videos and audio: it creates new entries in a chosen
 * relative directory, lists rows as MediaItem objects, resolves a file name to a content uri, and
 * offers small helpers for size, type, thumbnails and readability. Every public method first
 * passes its Context through ZeusTransformUtils.wrapperContextForParams, and inserts, queries and
 * type lookups go through ZeusProviderTransform with the same plugin string. Each method branches
 * on FileUtils.isAndroid10OrLater and isAndroid11OrLater. From Android 10 it uses the primary
 * external volume collection and stores locations in RELATIVE_PATH; earlier releases use
 * EXTERNAL_CONTENT_URI and an absolute DATA path under external storage. The find methods fall
 * back to the insert methods when no indexed row matches but the file exists on disk. The class
 * holds no shared state beyond the static projection and constant arrays.
 */
package fennovio.optional.union;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.volcengine.zeus.transform.ZeusProviderTransform;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {

    /**
     * Selection with two media_type placeholders, matching the two values in imageAndVideoTypes,
     * that also keeps only rows whose _size and width are above zero, so empty files and entries
     * without dimensions drop out.
     */
    private final static String mediaTypeSelection = "(media_type=? OR media_type=?) AND _size>0 AND width>0";

    /**
     * Columns read by queryImages on Android 10 and later; it differs from imageProjectionLegacy
     * only in having RELATIVE_PATH where the legacy set has DATA. Every name queryImages looks up
     * with getColumnIndexOrThrow must appear here, or that lookup throws IllegalArgumentException.
     */
    private final static String[] imageProjectionScoped = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.RELATIVE_PATH,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };


    /**
     * Pre-Android 10 image columns: DATA gives the absolute file path, which queryImages trims
     * into a relative directory so that items carry the same shape of path on every release.
     */
    private final static String[] imageProjectionLegacy = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * Video columns for Android 10 and later; it has DURATION but no ORIENTATION, matching what
     * queryVideos reads, and RELATIVE_PATH for the directory.
     */
    private final static String[] videoProjectionScoped = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RELATIVE_PATH,
            MediaStore.Video.Media.DATE_TAKEN,
    };

    /**
     * Pre-Android 10 video columns, identical to videoProjectionScoped except that DATA replaces
     * RELATIVE_PATH.
     */
    private final static String[] videoProjectionLegacy = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
    };

    /**
     * Audio columns for Android 10 and later, with IS_MUSIC and DURATION and no width, height or
     * orientation, and with DATE_TAKEN present.
     */
    private final static String[] audioProjectionScoped = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.RELATIVE_PATH,
            MediaStore.Audio.Media.DATE_TAKEN,
    };

    /**
     * Pre-Android 10 audio columns; unlike the scoped set it has no DATE_TAKEN, which is why
     * queryAudios only looks that column up on Android 10 and later.
     */
    private final static String[] audioProjectionLegacy = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.DATA,
    };

    /**
     * The MEDIA_TYPE_IMAGE and MEDIA_TYPE_VIDEO constants converted to strings, because selection
     * arguments are bound as text.
     */
    private final static String[] imageAndVideoTypes = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * MIME type strings grouped by media kind, one array each for images, videos and audio.
     */
    private final static String[] imageMimeTypes = {"image/jpeg", "image/png", "image/gif", "image/webp", "image/bmp"};
    private final static String[] videoMimeTypes = {"video/webm", "video/mp4", "video/ogg", "video/flv", "video/avi", "video/wmv", "video/rmvb"};
    private final static String[] audioMimeTypes = {"audio/mp3", "audio/midi", "audio/wav", "audio/m3u", "audio/m4a", "audio/ogg", "audio/ra"};

    public static long getFileSize(Context context, Uri fileUri) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        long fileSizeInBytes = 0;
        if("file".equals(fileUri.getScheme())){
            File file = new File(fileUri.getPath());
            fileSizeInBytes = file.length();
        }else if("content".equals(fileUri.getScheme())){
            // Any exception while opening or sizing the descriptor is swallowed and the size stays
            // 0, so a result of 0 covers both an empty file and a failed lookup.
            try{
                ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(fileUri, "r");
                fileSizeInBytes = fileDescriptor.getStatSize();
                // Closed as soon as the size is read, because only the stat size is needed, not
                // the content.
                fileDescriptor.close();
            }catch (Exception e){
            }
        }
        // Still 0 when neither scheme matched, e.g. for an http uri.
        return fileSizeInBytes;
    }

    /**
     * Shortcut that defaults the MIME type to image/jpeg and then, through the three-argument
     * overload, the directory to DCIM/Camera/.
     */
    public static Uri insertImage(Context context, String displayName) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return insertImage(context,displayName,"image/jpeg");
    }

    /**
     * The directory is Environment.DIRECTORY_DCIM plus "/Camera/", which gives "DCIM/Camera/".
     */
    public static Uri insertImage(Context context, String displayName, String mimeType) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return insertImage(context,displayName,mimeType,Environment.DIRECTORY_DCIM + "/Camera/");
    }

    /**
     * Creates a new image row in MediaStore and returns its content uri. It returns null without
     * touching the provider when context is null or displayName or relativeDir is empty. mimeType
     * is stored as given and is not checked.
     */
    public static Uri insertImage(Context context, String displayName, String mimeType, String relativeDir) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        // The trailing slash makes RELATIVE_PATH match the form findImageUri searches for, e.g.
        // "Pictures/Shots" becomes "Pictures/Shots/", and a value that already ends in "/" is left
        // alone.
        if (!relativeDir.endsWith("/")) {
            relativeDir += "/";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        // For images, DATE_TAKEN is set to the current time in milliseconds only on Android 10 and
        // later, while insertVideo and insertAudio set it on every release.
        if (FileUtils.isAndroid10OrLater()) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        Uri collection;
        // From Android 10 the row goes into the primary external volume collection and its
        // location is given as RELATIVE_PATH; earlier releases need an absolute DATA path instead.
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The absolute path joins the external storage root, the directory and the name, then
            // goes through FileUtils.normalizePath. Because relativeDir already ends in "/", the
            // raw string holds a doubled slash, e.g. root R gives "R/DCIM/Camera//a.jpg" before
            // normalising.
            values.put(MediaStore.Images.Media.DATA, FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + displayName));
        }
        // The insert goes through ZeusProviderTransform with the resolver, the collection and the
        // values, and its result is cast to Uri and returned as is.
        return (Uri) ZeusProviderTransform.insert(context.getContentResolver(), collection, values,"jaldalix.plugin.union");
    }

    /**
     * Defaults the MIME type to video/mp4 and, through the next overload, the directory to
     * DCIM/Camera/.
     */
    public static Uri insertVideo(Context context, String displayName) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return insertVideo(context,displayName,"video/mp4");
    }

    /**
     * Uses the same DCIM/Camera/ default directory as the image inserts, so photos and videos
     * created without an explicit directory share one folder.
     */
    public static Uri insertVideo(Context context, String displayName, String mimeType) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return insertVideo(context,displayName,mimeType,Environment.DIRECTORY_DCIM + "/Camera/");
    }

    /**
     * Video counterpart of the four-argument insertImage: the same null checks, slash handling and
     * version split, writing into the video collection instead.
     */
    public static Uri insertVideo(Context context, String displayName, String mimeType,String relativeDir) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        if (!relativeDir.endsWith("/")) {
            relativeDir += "/";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        // Unlike insertImage, this stamps DATE_TAKEN with System.currentTimeMillis on every
        // release, not only on Android 10 and later.
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        Uri collection;
        // Android 10 and later take RELATIVE_PATH in the primary external video collection; older
        // releases take the absolute DATA path built below.
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativeDir);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            values.put(MediaStore.Video.Media.DATA, FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + displayName));
        }
        return (Uri) ZeusProviderTransform.insert(context.getContentResolver(), collection, values,"jaldalix.plugin.union");
    }

    /**
     * Defaults the MIME type to audio/mp3 and, through the next overload, the directory to
     * DIRECTORY_MUSIC, which is "Music".
     */
    public static Uri insertAudio(Context context, String displayName) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return insertAudio(context,displayName,"audio/mp3");
    }

    public static Uri insertAudio(Context context, String displayName, String mimeType) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        // Appends "/" to DIRECTORY_MUSIC, so the four-argument overload receives "Music/" and its
        // own slash check changes nothing.
        return insertAudio(context,displayName,mimeType,Environment.DIRECTORY_MUSIC + "/");
    }

    /**
     * Audio counterpart of the four-argument insertImage, writing into the audio collection with
     * the same null checks and slash handling.
     */
    public static Uri insertAudio(Context context, String displayName, String mimeType, String relativeDir) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        if (!relativeDir.endsWith("/")) {
            relativeDir += "/";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        // DATE_TAKEN is set on every release here, as in insertVideo.
        values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        Uri collection;
        // Same version split as the other inserts: RELATIVE_PATH on Android 10 and later, an
        // absolute DATA path under external storage before that.
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, relativeDir);
        } else {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            values.put(MediaStore.Audio.Media.DATA, FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + displayName));
        }
        return (Uri) ZeusProviderTransform.insert(context.getContentResolver(), collection, values,"jaldalix.plugin.union");
    }

    /**
     * Lists video rows as MediaItem objects, one per row in cursor order. selection and
     * selectionArgs act as a WHERE clause, and when limit is above 0 the result is a page of at
     * most limit rows starting at offset. A null cursor yields an empty list.
     */
    public static List<MediaItem> queryVideos(Context context, String selection, String[] selectionArgs, String order, int limit, int offset) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        List<MediaItem> mediaItemList = new ArrayList<>();
        Cursor cursor = null;
        // This collection is also the base of every item's uri, since ContentUris.withAppendedId
        // adds the row id to it, so the uri and the queried collection must stay the same.
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            // On Android 11 and later, selection, args, limit and offset all go to
            // SelectionBuilder.build, whose result is passed as the query arguments, rather than
            // writing the paging into the sort clause.
            if (FileUtils.isAndroid11OrLater()) {
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, videoProjectionScoped, SelectionBuilder.build(selection, selectionArgs, limit, offset), null,"jaldalix.plugin.union");
            } else if (FileUtils.isAndroid10OrLater()) {
                // Before Android 11 the paging is appended to the sort order string. For example,
                // order "date_added DESC" with limit 20 and offset 40 gives "date_added DESC LIMIT
                // 20 OFFSET 40". With limit 0 or below nothing is appended, so every matching row
                // comes back.
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, videoProjectionScoped, selection, selectionArgs, order,"jaldalix.plugin.union");
            } else {
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                // Below Android 10 the legacy projection is used, so DATA can be read where newer
                // releases have RELATIVE_PATH.
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, videoProjectionLegacy, selection, selectionArgs, order,"jaldalix.plugin.union");
            }

            // A provider can return a null cursor. The empty list goes back, and the finally block
            // has nothing to close.
            if (cursor == null) {
                return mediaItemList;
            }

            // Column indices are looked up once before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the projection lacks a name, and finally still closes
            // the cursor.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
            int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
            // Only one of these two indices is set, chosen by the same release check as the
            // projection; the other stays -1 and is never read, because the loop repeats the same
            // check.
            int dataOrRelativePathColumn = -1, dataOrRelativePathColumn2 = -1;

            if (FileUtils.isAndroid10OrLater()) {
                dataOrRelativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RELATIVE_PATH);
            } else {
                dataOrRelativePathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            }

            MediaItem mediaItem;

            // Each pass builds a fresh MediaItem, so list entries never share state.
            while (cursor.moveToNext()) {
                mediaItem = new MediaItem();
                long id = cursor.getLong(idColumn);
                mediaItem.setId(id);
                mediaItem.setDisplayName(cursor.getString(nameColumn));
                mediaItem.setDateModified(cursor.getLong(dateModifiedColumn));
                mediaItem.setDateAdded(cursor.getLong(dateAddedColumn));
                mediaItem.setMimeType(cursor.getString(mimeTypeColumn));
                mediaItem.setSize(cursor.getLong(sizeColumn));
                mediaItem.setWidth(cursor.getInt(widthColumn));
                mediaItem.setHeight(cursor.getInt(heightColumn));
                mediaItem.setDuration(cursor.getLong(durationColumn));
                mediaItem.setDateTaken(cursor.getLong(dateTakenColumn));
                if (FileUtils.isAndroid10OrLater()) {
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn));
                } else {
                    // The absolute DATA path is trimmed into a directory: first the storage root
                    // plus "/" is removed, then the display name. For root R,
                    // "R/DCIM/Camera/clip.mp4" with name "clip.mp4" becomes "DCIM/Camera/", the
                    // same shape that RELATIVE_PATH gives on newer releases.
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn2).replace(Environment.getExternalStorageDirectory().getPath() + "/", "")
                            .replace(mediaItem.getDisplayName(), ""));
                }
                // The item uri is the queried collection uri followed by the row id, e.g. id 42
                // appends "/42".
                mediaItem.setUri(ContentUris.withAppendedId(collection, id));
                mediaItemList.add(mediaItem);
            }
        } finally {
            // Closing here covers the early return on a null cursor, normal completion and any
            // exception thrown while reading rows.
            if (cursor != null) {
                cursor.close();
            }
        }

        return mediaItemList;
    }

   /**
    * Image counterpart of queryVideos, with the same version split, paging, path trimming and
    * cleanup, but it reads ORIENTATION instead of DURATION.
    */
   public static List<MediaItem> queryImages(Context context, String selection, String[] selectionArgs, String order, int limit, int offset) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        List<MediaItem> mediaItemList = new ArrayList<>();
        Cursor cursor = null;
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            // As with videos, Android 11 and later pass the paging through SelectionBuilder.build
            // instead of the sort string.
            if (FileUtils.isAndroid11OrLater()) {
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, imageProjectionScoped, SelectionBuilder.build(selection, selectionArgs, limit, offset), null,"jaldalix.plugin.union");
            } else if (FileUtils.isAndroid10OrLater()) {
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, imageProjectionScoped, selection, selectionArgs, order,"jaldalix.plugin.union");
            } else {
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, imageProjectionLegacy, selection, selectionArgs, order,"jaldalix.plugin.union");
            }

            if (cursor == null) {
                return mediaItemList;
            }

            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            // ORIENTATION exists only in the image projections, so this lookup has no video or
            // audio counterpart.
            int orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
            int dataOrRelativePathColumn = -1, dataOrRelativePathColumn2 = -1;

            if (FileUtils.isAndroid10OrLater()) {
                dataOrRelativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH);
            } else {
                dataOrRelativePathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            }

            MediaItem mediaItem;

            while (cursor.moveToNext()) {
                mediaItem = new MediaItem();
                long id = cursor.getLong(idColumn);
                mediaItem.setId(id);
                mediaItem.setDisplayName(cursor.getString(nameColumn));
                mediaItem.setDateModified(cursor.getLong(dateModifiedColumn));
                mediaItem.setDateAdded(cursor.getLong(dateAddedColumn));
                mediaItem.setMimeType(cursor.getString(mimeTypeColumn));
                mediaItem.setSize(cursor.getLong(sizeColumn));
                mediaItem.setWidth(cursor.getInt(widthColumn));
                mediaItem.setHeight(cursor.getInt(heightColumn));
                mediaItem.setDateTaken(cursor.getLong(dateTakenColumn));
                mediaItem.setOrientation(cursor.getInt(orientationColumn));
                if (FileUtils.isAndroid10OrLater()) {
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn));
                } else {
                    // Same trimming as in queryVideos: the root prefix and display name are
                    // stripped from DATA to leave a directory such as "DCIM/Camera/".
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn2).replace(Environment.getExternalStorageDirectory().getPath() + "/", "")
                            .replace(mediaItem.getDisplayName(), ""));
                }
                mediaItem.setUri(ContentUris.withAppendedId(collection, id));
                mediaItemList.add(mediaItem);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mediaItemList;
    }

    /**
     * Audio counterpart of queryVideos. Audio rows have no width, height or orientation, and fill
     * IS_MUSIC and DURATION instead.
     */
    public static List<MediaItem> queryAudios(Context context, String selection, String[] selectionArgs, String order, int limit, int offset) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        List<MediaItem> mediaItemList = new ArrayList<>();
        Cursor cursor = null;
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            // Same three-way release split as the other queries; only the projection arrays
            // differ.
            if (FileUtils.isAndroid11OrLater()) {
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, audioProjectionScoped, SelectionBuilder.build(selection, selectionArgs, limit, offset), null,"jaldalix.plugin.union");
            } else if (FileUtils.isAndroid10OrLater()) {
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, audioProjectionScoped, selection, selectionArgs, order,"jaldalix.plugin.union");
            } else {
                if (limit > 0) {
                    order += " LIMIT " + limit + " OFFSET " + offset;
                }
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, audioProjectionLegacy, selection, selectionArgs, order,"jaldalix.plugin.union");
            }

            if (cursor == null) {
                return mediaItemList;
            }

            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int isMusicColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            // dateTakenColumn starts at -1 because the legacy audio projection has no DATE_TAKEN.
            // It is looked up, and read, only on Android 10 and later, so setDateTaken is never
            // called for older rows.
            int dataOrRelativePathColumn = -1, dateTakenColumn = -1, dataOrRelativePathColumn2 = -1;

            if (FileUtils.isAndroid10OrLater()) {
                dataOrRelativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH);
                dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_TAKEN);
            } else {
                dataOrRelativePathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            }

            MediaItem mediaItem;

            while (cursor.moveToNext()) {
                mediaItem = new MediaItem();
                long id = cursor.getLong(idColumn);
                mediaItem.setId(id);
                mediaItem.setDisplayName(cursor.getString(nameColumn));
                mediaItem.setDateModified(cursor.getLong(dateModifiedColumn));
                mediaItem.setDateAdded(cursor.getLong(dateAddedColumn));
                mediaItem.setMimeType(cursor.getString(mimeTypeColumn));
                mediaItem.setSize(cursor.getLong(sizeColumn));
                // IS_MUSIC is stored as the raw int the provider reports.
                mediaItem.setIsMusic(cursor.getInt(isMusicColumn));
                mediaItem.setDuration(cursor.getLong(durationColumn));
                if (FileUtils.isAndroid10OrLater()) {
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn));
                    // Read only on the Android 10+ branch, matching where dateTakenColumn was
                    // resolved above.
                    mediaItem.setDateTaken(cursor.getLong(dateTakenColumn));
                } else {
                    mediaItem.setPath(cursor.getString(dataOrRelativePathColumn2).replace(Environment.getExternalStorageDirectory().getPath() + "/", "")
                            .replace(mediaItem.getDisplayName(), ""));
                }
                mediaItem.setUri(ContentUris.withAppendedId(collection, id));
                mediaItemList.add(mediaItem);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaItemList;
    }

    /**
     * Returns the uri produced by FileScanner(context, file).scan(). An InterruptedException from
     * scan is rethrown as IOException with the original as its cause, so callers handle a single
     * checked exception type.
     */
    public static Uri scanFileToUri(Context context, File file) throws IOException {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        try {
            return new FileScanner(context, file).scan();
        } catch (InterruptedException e) {
            throw new IOException("File failed to scan as a uri", e);
        }
    }

    /**
     * Returns the MIME type the provider reports for the uri, fetched through
     * ZeusProviderTransform.getType.
     */
    public static String getMimeType(Context context, Uri uri) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return ZeusProviderTransform.getType(context.getContentResolver(), uri,"jaldalix.plugin.union");
    }

    /**
     * Asks the content resolver for a thumbnail through loadThumbnail at the requested width and
     * height, with no cancellation signal; failures surface as IOException from that call.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int width, int height) throws IOException {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return context.getContentResolver().loadThumbnail(uri, new Size(width, height), null);
    }

    // True when the uri can be opened for reading.
    public static boolean exists(Context context,Uri uri){
        // A null context or uri gives false. Of the exceptions openAssetFileDescriptor can raise,
        // only FileNotFoundException is turned into false; any other reaches the caller.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || uri == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        AssetFileDescriptor fd = null;
        try {
            // The descriptor is opened only to show that the uri is readable, and finally closes
            // it at once; a failure to close is ignored because the answer is already known.
            fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return false;
            }
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a non-null descriptor was opened.
        return true;
    }

    /**
     * With a null MIME type, any matching row is accepted, and the search uses DCIM/Camera/.
     */
    public static Uri findVideoUri(Context context,String filename){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return findVideoUri( context,filename,null);
    }

    /**
     * Defaults the directory to DCIM/Camera/, the same folder the video inserts use by default.
     */
    public static Uri findVideoUri(Context context,String filename,String mimeType){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return findVideoUri(context,filename,mimeType,Environment.DIRECTORY_DCIM + "/Camera/");
    }

    // Looks up an existing entry by directory and name; if none is indexed but the file exists, inserts one.
    public static Uri findVideoUri(Context context,String filename,String mimeType,String relativeDir){
        // Returns null for a null context or an empty filename or relativeDir. It throws
        // IllegalArgumentException when rows exist but none fits mimeType, and returns null when
        // no row matches and the file is not on disk.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        if (!relativeDir.endsWith("/")) {
            relativeDir += "/";
        }
        Cursor cursor = null;
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            // Absolute file location; root R, "DCIM/Camera/" and "clip.mp4" give
            // "R/DCIM/Camera//clip.mp4" before normalizePath. It serves as the _data match below
            // Android 10 and as the on-disk check when no row is found.
            String path = FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + filename);
            // Only the id and MIME type are fetched, which is all the matching below needs.
            String[] projection = {MediaStore.Video.Media._ID,MediaStore.Video.Media.MIME_TYPE};
            if (FileUtils.isAndroid10OrLater()) {
                // On Android 10 and later rows are matched on directory plus display name, because
                // the lookup uses RELATIVE_PATH rather than DATA.
                String selection = "("+ MediaStore.MediaColumns.RELATIVE_PATH+"=? OR "+ MediaStore.MediaColumns.RELATIVE_PATH+"=?) AND "+ MediaStore.MediaColumns.DISPLAY_NAME+"=?";
                // RELATIVE_PATH is matched both with and without its trailing slash, because
                // stored rows can hold either form. Only the last character is dropped, and
                // relativeDir ends in "/" here, so the second form is the bare directory, e.g.
                // "DCIM/Camera/" and "DCIM/Camera". Like the image and audio lookups, this method
                // adds the slash itself above.
                String[] selectionArgs = new String[]{ relativeDir, relativeDir.substring(0, relativeDir.length() - 1), filename };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, SelectionBuilder.build(selection, selectionArgs, -1, 0), null,"jaldalix.plugin.union");
            } else {
                // Below Android 10 the absolute DATA column identifies the file exactly, so one
                // equality test is enough.
                String selection = "_data=?";
                String[] selectionArgs = new String[]{ path };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, selection, selectionArgs, null,"jaldalix.plugin.union");
            }
            Uri uri = null;
            // Every matching row is collected first, each as a MediaItem holding only its MIME
            // type and content uri, so the choice below can look at all candidates.
            if(cursor != null && cursor.moveToFirst()){
                List<MediaItem> mediaItemList = new ArrayList<>();
                MediaItem mediaItem = new MediaItem();
                mediaItem.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                mediaItem.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)))));
                mediaItemList.add(mediaItem);
                while (cursor.moveToNext()) {
                    MediaItem mediaItem2 = new MediaItem();
                    mediaItem2.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    mediaItem2.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)))));
                    mediaItemList.add(mediaItem2);
                }
                if(mediaItemList.size() == 1){
                    if(!TextUtils.isEmpty(mimeType) && !"video/*".equals(mimeType) && !mimeType.equals(((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType()))
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    uri = ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getUri();
                }else{
                    for(Object element: mediaItemList){
                        MediaItem innerItem = (MediaItem)ZeusTransformUtils.preCheckCast(element,MediaItem.class,"jaldalix.plugin.union");
                        if(TextUtils.isEmpty(mimeType) || mimeType.equals(innerItem.getMimeType()) || "video/*".equals(mimeType)){
                            uri = innerItem.getUri();
                            break;
                        }
                    }
                    // When no row fits, the message reports only the first row's type, not every
                    // candidate.
                    if(uri == null){
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    }
                }
            }else{
                // With no indexed row, a file found on disk gets a new entry with the same name,
                // type and directory, and that entry's uri is returned; a missing file leaves the
                // result null. mimeType may be null here when the call came through the shorter
                // overloads.
                if(new File(path).exists()){
                    Logger.error("create uri:" + filename);
                    uri = insertVideo(context, filename, mimeType, relativeDir);
                }
            }
            return uri;
        } finally {
            // Runs on every exit, including the exceptions thrown above, after the return value
            // has been computed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With a null MIME type, any matching image row is accepted, and the search uses DCIM/Camera/.
     */
    public static Uri findImageUri(Context context,String filename){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return findImageUri( context,filename,null);
    }

    /**
     * Defaults the directory to DCIM/Camera/.
     */
    public static Uri findImageUri(Context context,String filename,String mimeType){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return findImageUri(context,filename,mimeType,Environment.DIRECTORY_DCIM + "/Camera/");
    }

    // Looks up an existing entry by directory and name; if none is indexed but the file exists, inserts one.
    public static Uri findImageUri(Context context, String filename, String mimeType, String relativeDir){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        if (!relativeDir.endsWith("/")) {
            relativeDir += "/";
        }

        Cursor cursor = null;
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            String path = FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + filename);
            String[] projection = {MediaStore.Images.Media._ID,MediaStore.Images.Media.MIME_TYPE};
            if (FileUtils.isAndroid10OrLater()) {
                String selection = "("+ MediaStore.MediaColumns.RELATIVE_PATH+"=? OR "+ MediaStore.MediaColumns.RELATIVE_PATH+"=?) AND "+ MediaStore.MediaColumns.DISPLAY_NAME+"=?";
                // The same two RELATIVE_PATH forms as in the video lookup, e.g. "DCIM/Camera/" and
                // "DCIM/Camera", plus the exact display name.
                String[] selectionArgs = new String[]{ relativeDir, relativeDir.substring(0, relativeDir.length() - 1), filename };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, SelectionBuilder.build(selection, selectionArgs, -1, 0), null,"jaldalix.plugin.union");
            } else {
                String selection = "_data=?";
                String[] selectionArgs = new String[]{ path };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, selection, selectionArgs, null,"jaldalix.plugin.union");
            }
            Uri uri = null;
            if(cursor != null && cursor.moveToFirst()){
                List<MediaItem> mediaItemList = new ArrayList<>();
                MediaItem mediaItem = new MediaItem();
                mediaItem.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
                mediaItem.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))));
                mediaItemList.add(mediaItem);
                while (cursor.moveToNext()) {
                    MediaItem mediaItem2 = new MediaItem();
                    mediaItem2.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
                    mediaItem2.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))));
                    mediaItemList.add(mediaItem2);
                }
                if(mediaItemList.size() == 1){
                    if(!TextUtils.isEmpty(mimeType) && !"image/*".equals(mimeType) && !mimeType.equals(((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType()))
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    uri = ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getUri();
                }else{
                    for(Object element: mediaItemList){
                        MediaItem innerItem = (MediaItem)ZeusTransformUtils.preCheckCast(element,MediaItem.class,"jaldalix.plugin.union");
                        if(TextUtils.isEmpty(mimeType) || "image/*".equals(mimeType) || mimeType.equals(innerItem.getMimeType())){
                            uri = innerItem.getUri();
                            break;
                        }
                    }
                    if(uri == null){
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    }
                }
            }else{
                // The fallback creates the row through insertImage, which stamps DATE_TAKEN only
                // on Android 10 and later.
                if(new File(path).exists()){
                    Logger.error("create uri:" + filename);
                    uri = insertImage(context, filename, mimeType, relativeDir);
                }
            }
            return uri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With a null MIME type, any matching audio row is accepted, and the search uses the Music
     * directory.
     */
    public static Uri findAudioUri(Context context,String filename){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        return findAudioUri( context,filename,null);
    }

    public static Uri findAudioUri(Context context,String filename,String mimeType){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        // Passes DIRECTORY_MUSIC without a trailing slash; the four-argument overload adds it.
        return findAudioUri( context,filename,mimeType,Environment.DIRECTORY_MUSIC);
    }

    // Looks up an existing entry by directory and name; if none is indexed but the file exists, inserts one.
    public static Uri findAudioUri(Context context, String filename, String mimeType, String relativeDir){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        if (context == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        if (!relativeDir.endsWith("/")) {
            // For example, "Music" becomes "Music/", so the two RELATIVE_PATH arguments become
            // "Music/" and "Music".
            relativeDir += "/";
        }
        Cursor cursor = null;
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (FileUtils.isAndroid10OrLater()) {
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        try {
            // With root R and the default directory this is "R/Music//song.mp3" before
            // normalizePath, matching the DATA value that insertAudio would write for the same
            // name below Android 10.
            String path = FileUtils.normalizePath(Environment.getExternalStorageDirectory().getPath() + "/" + relativeDir + "/" + filename);
            String[] projection = {MediaStore.Audio.Media._ID,MediaStore.Audio.Media.MIME_TYPE};
            if (FileUtils.isAndroid10OrLater()) {
                String selection = "("+ MediaStore.MediaColumns.RELATIVE_PATH+"=? OR "+ MediaStore.MediaColumns.RELATIVE_PATH+"=?) AND "+ MediaStore.MediaColumns.DISPLAY_NAME+"=?";
                String[] selectionArgs = new String[]{ relativeDir, relativeDir.substring(0, relativeDir.length() - 1), filename };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, SelectionBuilder.build(selection, selectionArgs, -1, 0), null,"jaldalix.plugin.union");
            } else {
                String selection = "_data=?";
                String[] selectionArgs = new String[]{ path };
                cursor = ZeusProviderTransform.query(context.getContentResolver(), collection, projection, selection, selectionArgs, null,"jaldalix.plugin.union");
            }
            Uri uri = null;
            if(cursor != null && cursor.moveToFirst()){
                List<MediaItem> mediaItemList = new ArrayList<>();
                MediaItem mediaItem = new MediaItem();
                mediaItem.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
                mediaItem.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)))));
                mediaItemList.add(mediaItem);
                while (cursor.moveToNext()) {
                    MediaItem mediaItem2 = new MediaItem();
                    mediaItem2.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
                    mediaItem2.setUri((ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)))));
                    mediaItemList.add(mediaItem2);
                }
                if(mediaItemList.size() == 1){
                    if(!TextUtils.isEmpty(mimeType) && !"audio/*".equals(mimeType) && !mimeType.equals(((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType()))
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    uri = ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getUri();
                }else{
                    for(Object element: mediaItemList){
                        MediaItem innerItem = (MediaItem)ZeusTransformUtils.preCheckCast(element,MediaItem.class,"jaldalix.plugin.union");
                        if(TextUtils.isEmpty(mimeType) || "audio/*".equals(mimeType) || mimeType.equals(innerItem.getMimeType())){
                            uri = innerItem.getUri();
                            break;
                        }
                    }
                    if(uri == null){
                        throw new IllegalArgumentException("Except mimetype is " + mimeType + ", actual mimetype is " + ((MediaItem)ZeusTransformUtils.preCheckCast(mediaItemList.get(0),MediaItem.class,"jaldalix.plugin.union")).getMimeType());
                    }
                }
            }else{
                // When no row matches and the file exists, insertAudio registers it under the same
                // directory and returns the new uri; otherwise the result is null.
                if(new File(path).exists()){
                    Logger.error("create uri:" + filename);
                    uri = insertAudio(context, filename, mimeType, relativeDir);
                }
            }
            return uri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
