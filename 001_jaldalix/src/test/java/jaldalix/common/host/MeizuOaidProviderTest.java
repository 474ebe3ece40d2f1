package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Meizu OAID read from the phone's openid provider, and its failure answers. */
@RunWith(RobolectricTestRunner.class)
public class MeizuOaidProviderTest {
    /** The phone's openid service: answers the id in a "value" column, or no row. */
    public static class OpenIdProvider extends ContentProvider {
        static String oaid;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"code", "value"});
            if (oaid != null && args != null && "oaid".equals(args[0])) {
                cursor.addRow(new Object[]{0, oaid});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void unsupportedWithoutTheMakersService() {
        assertFalse(new MeizuOaidProvider().isSupported(RuntimeEnvironment.getApplication()));
        assertFalse(new MeizuOaidProvider().isSupported(null));
    }

    @Test
    public void oaidIsReadFromTheValueColumnAndAnEmptyAnswerGivesNull() {
        Robolectric.setupContentProvider(OpenIdProvider.class, "com.meizu.flyme.openidsdk");
        Context context = RuntimeEnvironment.getApplication();
        MeizuOaidProvider provider = new MeizuOaidProvider();

        OpenIdProvider.oaid = "meizu-oaid-1";
        assertEquals("meizu-oaid-1", provider.getOaid(context).oaid);
        OpenIdProvider.oaid = null;
        assertNull(provider.getOaid(context));
    }
}
