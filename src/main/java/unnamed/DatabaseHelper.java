/*
 * Base class for a SQLite-backed store. open builds a DatabaseOpenHelper and keeps its writable
 * database, and subclasses supply their table schemas through getTables. Queries go through a
 * retry path that drops and rebuilds a table it cannot read. createTable is shared with
 * DatabaseOpenHelper, which runs it for each schema when the database is opened writable.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public abstract class DatabaseHelper {
    public DatabaseOpenHelper helper;
    public SQLiteDatabase database;
    private String databaseName;
    TableSchema[] tables;

    protected abstract TableSchema[] getTables();

    public final void open(final Context context, final String name, final int version) {
        // tables must be filled before the open helper is asked for the writable database, because
        // DatabaseOpenHelper.onOpen reads this array.
        this.tables = this.getTables();
        this.databaseName = name;
        this.helper = new DatabaseOpenHelper(this, context, name, version, this);
        this.database = helper.getWritableDatabase();
    }

    /** Tries the query three times; if all fail, the table is dropped and recreated and null is returned. */
    private Cursor queryWithRetry(final TableSchema schema, final String[] projection,
                                  final String selection, final String sortOrder, final String limit, int tries) {
        Cursor cursor = null;
        // queryWithOrder starts tries at 0, so at most three attempts are made; for example, two
        // SQLExceptions followed by a success return the cursor from the third attempt.
        while (tries != 3) {
            try {
                // Selection args are passed as null, so any values must already be written into
                // the selection string.
                cursor = this.database.query(schema.getTableName(), projection, selection, null, null, null, sortOrder, limit);
                return cursor;
            } catch (SQLException exception) {
                exception.printStackTrace();
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++tries;
            }
        }
        // Reached only after three failures. cursor is still null here, so the caller gets null
        // and the table is left empty and recreated.
        final String tableName = schema.getTableName();
        this.database.execSQL("DROP TABLE IF EXISTS " + tableName);
        createTable(this.database, schema);
        return cursor;
    }

    protected final Cursor query(final TableSchema schema, final String[] projection, final String selection) {
        return this.queryWithOrder(schema, projection, selection, null, null);
    }

    protected final Cursor queryWithOrder(final TableSchema schema, final String[] projection,
                                          final String selection, final String sortOrder, final String limit) {
        return this.queryWithRetry(schema, projection, selection, sortOrder, limit, 0);
    }

    static void createTable(final SQLiteDatabase database, final TableSchema schema) {
        final String sql = schema.getCreateSql();
        database.execSQL(sql);
        final String sql2 = schema.getIndexSql();
        if (!TextUtils.isEmpty(sql2)) {
            database.execSQL(sql2);
        }
    }
}
