/*
 * Opens a SQLite database either through SQLiteOpenHelper or, when useSuperDatabase is off,
 * directly from a path in an app databases directory. In the direct mode it runs create or upgrade
 * itself and caches the writable handle. The static directory paths come from initDirectories,
 * which the constructor calls while either path is unknown. initDirectories also moves files out
 * of an older external directory into the new one.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * 내부 databases 디렉토리의 경로로 데이터베이스를 직접 열 수 있는 SQLiteOpenHelper.
 */
public abstract class DatabaseHelper2 extends SQLiteOpenHelper {
    /**
     * Cleared only in the constructor; while it is true every call goes to SQLiteOpenHelper and
     * the caching fields below stay unused.
     */
    private boolean useSuperDatabase = true;
    private SQLiteDatabase cachedDatabase = null;
    /**
     * Set while opening, so a getWritableDatabase call from onCreate, onUpgrade or onOpen throws
     * instead of recursing.
     */
    private boolean openingDatabase = false;
    private final SQLiteDatabase.CursorFactory factory = null;
    /**
     * Target schema version, compared with the version stored in the file.
     */
    private final int version;
    private final String databasePath;

    public DatabaseHelper2(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.version = version;

        if (dbName == null) {
            // in memory database
            this.databasePath = null;
            return;
        }

        if (internalDatabaseDir == null || externalDatabaseDir == null) {
            initDirectories(context);
        }
        if (internalDatabaseDir != null) {
            // The directory string ends in '/', so the name is appended directly.
            this.databasePath = internalDatabaseDir + dbName;
        } else {
            this.databasePath = null;
        }

        // Compared with ==, so the direct path is used only when both static fields hold the same
        // String instance.
        if (internalDatabaseDir != null && internalDatabaseDir == externalDatabaseDir) {
            useSuperDatabase = false;
        }
    }

    /**
     * Shared by all helpers and filled lazily; each ends in '/' when set and stays null when its
     * directory could not be made.
     */
    private static String internalDatabaseDir;
    private static String externalDatabaseDir;

    /**
     * 외부 및 내부 databases 디렉토리 경로를 초기화한다.
     *
     * @param appContext Application context
     */
    public static void initDirectories(Context appContext) {
        // Step 1: 외부 파일 초기화
        if (externalDatabaseDir == null) {
            // External storage의 경로를 설정하는 코드를 실행하기 전
            // 안드로이드의 Environment에서 마운트 여부를 검사한다.
            boolean mounted = (Environment.getExternalStorageState()
                    .compareTo(Environment.MEDIA_MOUNTED) == 0);
            if (mounted) {
                String packageName = appContext.getPackageName();

                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File appExternalDataDir = new File(externalStorageDirectory, "Android/data/" + packageName + "/databases/");

                boolean listFailed = false;
                // mkdirs returns true only when it actually created the directory, so the move
                // from the old location runs just the first time the new directory appears.
                if (appExternalDataDir.mkdirs()) {
                    // migration
                    File oldAppExternalDataDir = new File(externalStorageDirectory, "data/" + packageName + "/databases/");
                    if (oldAppExternalDataDir.exists() && oldAppExternalDataDir.isDirectory()) {
                        File[] files = oldAppExternalDataDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                // The result of renameTo is not checked; a file that fails to move
                                // stays in the old directory.
                                file.renameTo(new File(appExternalDataDir, file.getName()));
                            }
                        } else {
                            listFailed = true;
                        }
                    }
                }

                // 이전 디렉토리의 목록을 읽지 못하면 외부 경로를 설정하지 않는다.
                if (!listFailed) {
                    if (appExternalDataDir.exists()) {
                        externalDatabaseDir = appExternalDataDir.getAbsolutePath() + '/';
                    } else {
                        externalDatabaseDir = null;
                    }
                }
            }
        }

        // Step 2: 내부 디렉토리 생성
        if (internalDatabaseDir == null) {
            String packageName = appContext.getPackageName();

            File appInternalDataDir = new File(Environment.getDataDirectory(), "data/" + packageName + "/databases/");
            // The result of mkdirs is ignored; the exists check below decides whether the path is
            // used.
            appInternalDataDir.mkdirs();

            if (appInternalDataDir.exists()) {
                internalDatabaseDir = appInternalDataDir.getAbsolutePath() + '/';
            } else {
                internalDatabaseDir = null;
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (useSuperDatabase) {
            return super.getWritableDatabase();
        }

        // The cached handle is reused only while it is open and writable; a closed or read-only
        // one is replaced below.
        if (cachedDatabase != null && cachedDatabase.isOpen() && !cachedDatabase.isReadOnly()) {
            return cachedDatabase;
        }

        if (openingDatabase) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            openingDatabase = true;
            db = SQLiteDatabase.openOrCreateDatabase(databasePath, factory);
            int oldVersion = db.getVersion();
            // A new file reports version 0 and gets onCreate; any other mismatch, including a
            // stored version above the target, goes to onUpgrade. Example: stored 2 and target 3
            // calls onUpgrade(db, 2, 3).
            if (oldVersion != version) {
                try {
                    db.beginTransaction();
                    if (oldVersion == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, oldVersion, version);
                    }
                    // Written inside the transaction, so a failing create or upgrade leaves
                    // neither schema changes nor the new version behind.
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
        } catch (Throwable th) {
            // Resets the guard and closes the half-opened database before rethrowing, so the next
            // call can try again.
            openingDatabase = false;
            if (db != null) {
                db.close();
            }
            throw th;
        }
        openingDatabase = false;

        // The previous handle is closed only after the new one opened successfully; errors from
        // closing it are ignored.
        if (cachedDatabase != null) {
            try {
                cachedDatabase.close();
            } catch (Exception e) {
                //do nothing
            }
        }

        this.cachedDatabase = db;
        return db;
    }
}
