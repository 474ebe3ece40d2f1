// Stand-in for the zeus plug-in framework (com.volcengine.zeus): content-provider calls a plug-in
// makes, passed straight to the app's ContentResolver.
package com.volcengine.zeus.transform;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class ZeusProviderTransform {
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String pluginPkg) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs,
                               android.os.CancellationSignal signal, String pluginPkg) {
        return resolver.query(uri, projection, queryArgs, signal);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values, String pluginPkg) {
        return resolver.insert(uri, values);
    }

    public static String getType(ContentResolver resolver, Uri uri, String pluginPkg) {
        return resolver.getType(uri);
    }

    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras, String pluginPkg) {
        return resolver.call(uri, method, arg, extras);
    }
}
