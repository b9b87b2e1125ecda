/*
 * A SQLiteOpenHelper base that puts its database file in the app's databases directory on external
 * storage when that storage is mounted and the directory exists. Otherwise the file goes in the
 * app's databases directory under the data directory. Both directories are resolved into static
 * caches shared by all instances. When the external path is chosen, getWritableDatabase opens the
 * file itself and runs onCreate or onUpgrade inside a transaction. In every other case it defers
 * to SQLiteOpenHelper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * このクラスはSQLiteOpenHelperを拡張し、データベースファイルのパスを自前で解決して開きます。
 */
public abstract class StorageDatabaseHelper extends SQLiteOpenHelper
{
	private static String externalPathCache;
	private static String dataPathCache;

	private final String databasePath;
	private final int version;
	private final SQLiteDatabase.CursorFactory cursorFactory = null;
	/**
	 * useSuperOpen turns false only when the external path was picked. database holds the last
	 * handle this class opened itself.
	 */
	private boolean useSuperOpen = true;
	private SQLiteDatabase database = null;
	/**
	 * opening is set while a database is being opened, so a nested getWritableDatabase call, for
	 * example from onCreate, throws instead of recursing.
	 */
	private boolean opening = false;


	public StorageDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.version = version;
		// A null name leaves databasePath null and useSuperOpen true, so SQLiteOpenHelper handles
		// it as an in-memory database.
		if (name == null) {
			databasePath = null;
		} else {
			// Resolution reruns whenever either cache is null, for example on every construction
			// while external storage is unmounted.
			if (dataPathCache == null || externalPathCache == null) {
				resolveDatabasePaths(context);
			}
			String resolvedPath = externalPathCache != null ? externalPathCache : dataPathCache;
			if (resolvedPath != null) {
				databasePath = resolvedPath + name;
			} else {
				databasePath = null;
			}
			// This compares references, so it is true exactly when resolvedPath is the
			// externalPathCache string itself, that is, when the external directory was chosen.
			if (resolvedPath != null && resolvedPath == externalPathCache) {
				useSuperOpen = false;
			}
		}
	}

    /**
     * 外部ストレージとデータ領域のデータベースディレクトリを解決してキャッシュします。
     */
    public static void resolveDatabasePaths(final Context context)
    {
        externalCheck:
        if (externalPathCache == null)
        {
            boolean externalMounted = Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0;
            if (externalMounted)
            {
                final String packageName = context.getPackageName();
                final File externalStorage = Environment.getExternalStorageDirectory();
                final File externalDatabase = new File(externalStorage, "Android/data/" + packageName + "/databases/");

                // ディレクトリを新しく作成した場合は古い場所からデータベースファイルを移動する
                if (externalDatabase.mkdirs())
                {
                    // 外部ストレージにデータベースを作成する場合は古いやり方と互換性を取らないといけない
                    final File oldExternalDatabase = new File(externalStorage, "data/" + packageName + "/databases/");
                    // mkdirs returns true only when it created the directory, so files from the
                    // old external location are moved across once, on first creation.
                    if (oldExternalDatabase.exists() && oldExternalDatabase.isDirectory())
                    {
                        final File[] files = oldExternalDatabase.listFiles();
                        if (files == null)
                        {
                            // If the old directory cannot be listed, the labeled break skips the
                            // rest of the external branch, leaving externalPathCache null for this
                            // call. The data path is still resolved.
                            break externalCheck;
                        }
                        for (final File file : files) // データベースファイルを新しい場所に移動
                        {
                            file.renameTo(new File(externalDatabase, file.getName()));
                        }
                    }
                }

                if (externalDatabase.exists())
                {
                    externalPathCache = externalDatabase.getAbsolutePath() + "/";
                }
                else
                {
                    externalPathCache = null;
                }
            }
        }

        if (dataPathCache == null)
        {
            final String packageName = context.getPackageName();
            final File dataDirectory = Environment.getDataDirectory();
            final File dataDatabase = new File(dataDirectory, "data/" + packageName + "/databases/");

            dataDatabase.mkdirs();

            if (dataDatabase.exists())
            {
                dataPathCache = dataDatabase.getAbsolutePath() + "/";
            }
            else
            {
                dataPathCache = null;
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        if (useSuperOpen)
        {
            return super.getWritableDatabase();
        }
        if (database != null && database.isOpen() && !database.isReadOnly())
        {
            return database;
        }
        if (opening)
        {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        boolean success = false;
        SQLiteDatabase dbHandler = null;
        try
        {
            opening = true;
            dbHandler = SQLiteDatabase.openOrCreateDatabase(databasePath, cursorFactory);
            // A stored version of 0 marks a new file and runs onCreate. Any other mismatch runs
            // onUpgrade: a file at version 2 with this helper at 3 calls onUpgrade(db, 2, 3) and
            // then stores 3.
            int version = dbHandler.getVersion();
            if (version != this.version)
            {
                try
                {
                    dbHandler.beginTransaction();
                    if (version == 0)
                    {
                        onCreate(dbHandler);
                    }
                    else
                    {
                        onUpgrade(dbHandler, version, this.version);
                    }
                    // The new version is written inside the same transaction, so a failing
                    // onCreate or onUpgrade leaves both the schema and the version as they were.
                    dbHandler.setVersion(this.version);
                    dbHandler.setTransactionSuccessful();
                }
                finally
                {
                    dbHandler.endTransaction();
                }
            }
            onOpen(dbHandler);
            success = true;
        }
        finally
        {
            opening = false;
            // On success the new handle replaces the previous one, which is closed quietly. On
            // failure the new handle is closed and the exception propagates.
            if (success)
            {
                if (database != null)
                {
                    try
                    {
                        database.close();
                    }
                    catch (Exception ignore)
                    {
                    }
                }
                database = dbHandler;
            }
            else
            {
                if (dbHandler != null)
                {
                    dbHandler.close();
                }
            }
        }
        return dbHandler;
    }

}
