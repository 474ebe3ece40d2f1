/*
 * Turns an Android Uri into a file system path and adds small helpers around that work: SDK
 * version checks, a null check, quiet stream closing and slash normalisation. getPathFromUri picks
 * a strategy by scheme and, for document URIs, by provider authority, reading the _data column
 * through queryDataColumn or its own queries. For downloads without a _data value it copies the
 * content to a cache file and returns that file's path. Most methods first call PatchProxy.proxy
 * and, when it returns non-null, return that result instead of running their body.
 */
package fennovio.optional.union;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusProviderTransform;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Passes the flag to FileGuard.getInstance().callback when one is set; with no callback set,
     * the flag is dropped without error.
     */
    public static void dispatchCallback(int permissionFlag) {
        if (PatchProxy.proxy(new Object[]{new Integer(permissionFlag)}, (Object)null, patchRedirect, true, "4319d903388a3a7779e94bc5416900dc") != null) {
            return;
        }

        if (FileGuard.getInstance().callback != null) {
            FileGuard.getInstance().callback.accept(permissionFlag);
        }
    }

    /**
     * Each version check is true on the named release and on every later one, because it compares
     * SDK_INT with that release's version code using >=.
     */
    public static boolean isJellyBeanMr2OrLater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  	}

  	public static boolean isNougatOrLater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  	}

  	public static boolean isAndroid10OrLater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  	}

  	public static boolean isAndroid11OrLater() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  	}

  	/**
  	 * Returns object unchanged when it is non-null and otherwise throws NullPointerException
  	 * carrying message, so it can wrap an expression inline.
  	 */
  	public static <T> T requireNonNull(T object, String message) {
       PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object, message}, (Object)null, patchRedirect, true, "7de96b10e34f7aa4eb3accc06b126e65");
       if (proxyResult != null) {
           return (T) proxyResult.result;
       } else if (object == null) {
           throw new NullPointerException(message);
       } else {
           return object;
       }
  	}

  	/**
  	 * Closes the stream when it is non-null and swallows an IOException from close; any other
  	 * exception still propagates. The OutputStream overload below behaves the same way.
  	 */
  	public static void closeQuietly(InputStream fromStorage) {
       if (PatchProxy.proxy(new Object[]{fromStorage}, (Object)null, patchRedirect, true, "e4516443566fc8df37597ef0f398b550") != null) {
           return;
       }

       if (fromStorage == null) {
           return;
       }

       try {
           fromStorage.close();
       } catch (IOException ignored) {
       }

   }

  	public static void closeQuietly(OutputStream toStorage) {
       if (PatchProxy.proxy(new Object[]{toStorage}, (Object)null, patchRedirect, true, "e97c0580db903bfb2deed3e13325b83a") != null) {
           return;
       }

       if (toStorage == null) {
           return;
       }

       try {
           toStorage.close();
       } catch (IOException ignored) {
       }

  	}

  	/**
  	 * Copies each kept character back into the same array, which works because the write index
  	 * never passes the read index. Example: "/a//b/" has length 6; the second slash of the pair is
  	 * skipped, giving "/a/b/" with newLen 5, and dropping the trailing slash leaves "/a/b". When
  	 * nothing is removed, the same String instance is returned. A null path throws
  	 * NullPointerException.
  	 */
  	public static String normalizePath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, (Object)null, patchRedirect, true, "b17298cea2e5c12b4f500efb1d813010");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else {
            int len = path.length();
            char[] val = path.toCharArray();
            int newLen = 0;
            char lastC = 0;
            char[] chars = val;
            int count = val.length;

            // collapse repeated slashes and drop a trailing one
            for(int i = 0; i < count; ++i) {
                char c = chars[i];
                if (c != '/' || lastC != '/') {
                    val[newLen++] = c;
                }

                lastC = c;
            }

            // The len > 1 test keeps the one-character path "/" as it is.
            if (lastC == '/' && len > 1) {
                --newLen;
            }

            return newLen != len ? new String(val, 0, newLen) : path;
        }
  	}

    /**
     * Queries only the _data column with the caller's selection and arguments, and returns the
     * string in the first row, or null when the cursor is null or empty. An
     * IllegalArgumentException, such as getColumnIndexOrThrow raises when the column is absent, is
     * swallowed and also yields null; other exceptions propagate. The finally block closes the
     * cursor even on the early return from inside the try.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Object[] args = new Object[]{context, contentUri, selection, selectionArgs};
        ChangeQuickRedirect redirect = patchRedirect;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, (Object)null, redirect, true, "78d175f8664d2892c104f2cf47d0c701");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            String columnName = "_data";
            Cursor cursor = null;
            String[] projection = new String[]{columnName};

            try {
                cursor = ZeusProviderTransform.query(context.getContentResolver(), contentUri, projection, selection, selectionArgs, (String)null, "jaldalix.plugin.union");
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(columnName);
                    return cursor.getString(index);
                }
            } catch (IllegalArgumentException ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return null;
        }
  	}

  	/**
  	 * Returns null for a null uri. Otherwise the scheme decides: an empty scheme or file gives the
  	 * URI path, http gives the whole URI string, document URIs are resolved by authority,
  	 * remaining content URIs go through a _data lookup, and any other scheme gives null.
  	 */
  	public static String getPathFromUri(Context appCtx, Uri uri) {
        Object[] args = new Object[]{appCtx, uri};
        ChangeQuickRedirect redirect = patchRedirect;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, (Object)null, redirect, true, "261082bb829baed7e395222b80315b24");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else {
            appCtx = (Context) ZeusTransformUtils.wrapperContextForParams(appCtx, Context.class, "jaldalix.plugin.union");
            if (uri == null) {
                return null;
            } else {
                String path;
                String uriScheme = uri.getScheme();
                if (!TextUtils.isEmpty(uriScheme) && !"file".equals(uriScheme)) {
                    if ("http".equals(uriScheme)) {
                        path = uri.toString();
                        return path;
                    } else {
                        Uri contentUri = null;
                        // DocumentsContract exists only from KitKat on, so older releases skip
                        // straight to the plain content handling below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(appCtx, uri)) {
                            String[] split;
                            String destPath;
                            String docId;
                            if (TextUtils.equals("com.android.externalstorage.documents", uri.getAuthority())) {
                                docId = DocumentsContract.getDocumentId(uri);
                                // The limit -1 keeps trailing empty parts, so
                                // "primary:Download/a.txt" splits into "primary" and
                                // "Download/a.txt", and the result is the external storage
                                // directory plus "/Download/a.txt".
                                split = docId.split(":", -1);
                                docId = split[0];
                                // Only the primary volume is mapped here; any other volume id
                                // leaves this block without returning and falls through to the
                                // generic content query.
                                if ("primary".equalsIgnoreCase(docId)) {
                                    destPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                                    return destPath;
                                }
                            } else {
                                if (TextUtils.equals("com.android.providers.downloads.documents", uri.getAuthority())) {
                                    docId = DocumentsContract.getDocumentId(uri);
                                    // Example: a document id of
                                    // raw:/storage/emulated/0/Download/a.pdf yields
                                    // /storage/emulated/0/Download/a.pdf without any query.
                                    if (docId != null && docId.startsWith("raw:")) {
                                        // strip the "raw:" prefix
                                        path = docId.substring(4);
                                        return path;
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        contentUri = uri;
                                    } else {
                                        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                    }

                                    path = queryDataColumn(appCtx, contentUri, null, null);
                                    if (path == null) {
                                        // fall back to copying the content into the cache directory
                                        try {
                                            // Every fallback copy writes this same cache file, and
                                            // FileOutputStream truncates it first, so a later call
                                            // replaces the content that a path returned earlier
                                            // points at.
                                            destPath = (new File(appCtx.getCacheDir(), DocumentConstants.TEMP_FILE_NAME)).getAbsolutePath();
                                            ParcelFileDescriptor descriptor = appCtx.getContentResolver().openFileDescriptor(uri, "r");
                                            if (descriptor == null) {
                                                return null;
                                            }

                                            FileInputStream fis = null;
                                            FileOutputStream fos = null;
                                            try {
                                                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                                                fis = new FileInputStream(fileDescriptor);
                                                fos = new FileOutputStream(destPath);
                                                byte[] buffer = new byte[DocumentConstants.BUFFER_SIZE_4K];

                                                int read;
                                                // Copies in 4096-byte chunks until read returns -1
                                                // at end of stream; for example, a 10000-byte file
                                                // takes reads of 4096, 4096 and 1808 bytes.
                                                while((read = fis.read(buffer)) != -1) {
                                                    fos.write(buffer, 0, read);
                                                }

                                                // Closing explicitly lets a failed close surface as
                                                // IOException; the quiet closes in the finally block
                                                // then act only as a backstop, and the descriptor is
                                                // closed whatever happens.
                                                fis.close();
                                                fos.close();
                                            } finally {
                                                closeQuietly(fis);
                                                closeQuietly(fos);
                                                try {
                                                    descriptor.close();
                                                } catch (IOException ignored) {
                                                }
                                            }
                                            path = (new File(destPath)).getAbsolutePath();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    return path;
                                }

                                if (TextUtils.equals("com.android.providers.media.documents", uri.getAuthority())) {
                                    docId = DocumentsContract.getDocumentId(uri);
                                    // A media document id such as "image:42" splits into the type
                                    // "image", which picks the MediaStore table, and the row id
                                    // "42", which is bound to the _id=? selection.
                                    split = docId.split(":");
                                    destPath = split[0];
                                    if (TextUtils.equals("image", destPath)) {
                                        contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    } else if (TextUtils.equals("video", destPath)) {
                                        contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    } else if (TextUtils.equals("audio", destPath)) {
                                        contentUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    }

                                    // A type other than image, video or audio leaves contentUri
                                    // null, and null is returned.
                                    if (contentUri == null) {
                                        return null;
                                    }

                                    docId = "_id=?";
                                    String[] selectionArgs = new String[]{split[1]};
                                    return queryDataColumn(appCtx, contentUri, docId, selectionArgs);
                                }
                            }
                        }

                        // Reached by content URIs that no branch above resolved: non-document
                        // URIs, non-primary external storage documents, document URIs of other
                        // authorities, and content URIs on releases before KitKat.
                        if ("content".equals(uriScheme)) {
                            String columnName = "_data";
                            String[] projection = new String[]{columnName};
                            String result = "";
                            Cursor cursor = null;

                            try {
                                cursor = ZeusProviderTransform.query(appCtx.getContentResolver(), uri, projection, (String)null, (String[])null, (String)null, "jaldalix.plugin.union");
                                // The projection holds only _data, so column 0 is that column. A
                                // null cursor throws NullPointerException here, which the catch
                                // below absorbs, leaving result empty.
                                if (cursor.moveToFirst()) {
                                    int columnIndex = 0;
                                    result = cursor.getString(columnIndex);
                                }
                            } catch (Exception e) {
                            } finally {
                                if (cursor != null) {
                                    try {
                                        cursor.close();
                                    } catch (Exception ignored) {
                                    }
                                }

                            }

                            // Second attempt when _data was missing or empty: the last path
                            // segment is used as an image id, taking the second colon-separated
                            // part when there is a colon, so "image:42" and "42" both select _id
                            // 42 in the external images table.
                            if (TextUtils.isEmpty(result)) {
                                try {
                                    ContentResolver resolver = appCtx.getContentResolver();
                                    columnName = uri.getLastPathSegment();
                                    String selectionValue = columnName;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(columnName) && columnName.contains(":")) {
                                        String[] strings = columnName.split(":");
                                        selectionValue = strings[1];
                                    }

                                    String selection = "_id= ?";
                                    String[] selectionArgs = new String[]{selectionValue};
                                    cursor = ZeusProviderTransform.query(resolver, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, (String)null, "jaldalix.plugin.union");
                                    if (cursor.moveToFirst()) {
                                        int columnIndex = 0;
                                        result = cursor.getString(columnIndex);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (cursor != null) {
                                        try {
                                            cursor.close();
                                        } catch (Exception ignored) {
                                        }
                                    }

                                }
                            }

                            // If both lookups fail, this returns the empty string rather than
                            // null, so callers must treat both as no path.
                            return result;
                        } else {
                            return null;
                        }
                    }
                } else {
                    return uri.getPath();
                }
            }
        }
  	}
}
