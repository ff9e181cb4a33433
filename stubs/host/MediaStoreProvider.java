/*
 * Stand-in for the system media store, a host program that is not rebuilt here: a content
 * provider for the "media" authority on an in-memory SQLite database, with one table for the
 * video URI and one for the image URI. The start and the tests register it.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase mDatabase;

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "images"}) {
            mDatabase.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
        }
        return true;
    }

    /** content://media/external/video/media names the table "video". */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The builder wraps the selection in parentheses, as the real store does.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        File folder = file.getParentFile();
        ContentValues row = new ContentValues(values);
        row.put("_display_name", file.getName());
        row.put("bucket_id", folder.getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", folder.getName());
        row.put("datetaken", file.lastModified());
        return ContentUris.withAppendedId(uri, mDatabase.insert(table(uri), null, row));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike the real media store, which removes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row, unlike the real store.
        return 0;
    }
}
