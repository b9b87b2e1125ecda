package stub.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ImageDecoder;

/**
 * Stand-in for the device's media store (authority "media") under Robolectric, which has none:
 * serves the MediaStore images and video queries from the picture and video files found under a
 * folder (the external storage root by default, with the public picture folder, without the apps'
 * own Android folder), read again at each query. Columns are read off the files: id (by path
 * order), title, display name, mime type, size, width and height, dates (the file's time), EXIF
 * orientation, bucket (folder) id and name, data path. The caller's projection, selection,
 * "distinct" parameter and sort order (with a LIMIT) run as SQL over those rows.
 * content://media/external/images/media/ID opens the file.
 */
public class MediaStoreProvider extends ContentProvider {

    /** The folder whose files are the media; null for the external storage root. */
    public static volatile File root;

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, mime_type TEXT, "
            + "latitude REAL, longitude REAL, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, _data TEXT, "
            + "orientation INTEGER, duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT, _size INTEGER, "
            + "width INTEGER, height INTEGER";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean video = uri.getPathSegments().contains("video");
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (" + COLUMNS + ")");
        List<File> files = mediaFiles(video);
        for (int i = 0; i < files.size(); i++) {
            db.insert("media", null, row(i + 1, files.get(i), video));
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("media");
        builder.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        if (id != null) {
            builder.appendWhere("_id = " + Long.parseLong(id));
        }
        return new CursorWrapper(builder.query(db, projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = mediaFiles(uri.getPathSegments().contains("video"));
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video/*" : "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store stand-in is read from its folder");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static List<File> mediaFiles(boolean video) {
        List<File> found = new ArrayList<File>();
        File storage = root != null ? root : Environment.getExternalStorageDirectory();
        collect(storage, video, found);
        // On a device the public picture folder is below the external storage root; where it is
        // not (under Robolectric), it is read as well.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!pictures.getAbsolutePath().startsWith(storage.getAbsolutePath() + File.separator)) {
            collect(pictures, video, found);
        }
        Collections.sort(found);
        return found;
    }

    private static void collect(File dir, boolean video, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // As the device's media scanner: apps' own folders (Android/data, Android/obb), hidden
            // folders and folders marked .nomedia hold no media.
            if (child.isDirectory() && (child.getName().startsWith(".") || child.getName().equals("Android")
                    || new File(child, ".nomedia").exists())) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, video, found);
            } else if (mimeType(child).startsWith(video ? "video/" : "image/")) {
                found.add(child);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
            return "video/mp4";
        }
        return "";
    }

    private static ContentValues row(long id, File file, boolean video) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        File folder = file.getParentFile();
        values.put("_id", id);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("_display_name", name);
        values.put("mime_type", mimeType(file));
        values.put("datetaken", file.lastModified());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        // A bucket is a folder; its id is the hash of the lower-cased folder path.
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        if (!video) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            values.put("width", bounds.outWidth);
            values.put("height", bounds.outHeight);
            values.put("orientation", ImageDecoder.getImageSampleSize(file)); // the EXIF rotation
        }
        return values;
    }
}
