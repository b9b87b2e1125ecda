/*
 * Open helper owned by a DatabaseHelper. Creation and upgrade do nothing; instead, each writable
 * open runs DatabaseHelper.createTable for every schema the owner listed, so tables are created on
 * open rather than on create.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class DatabaseOpenHelper extends DatabaseHelper2 {
    /**
     * DatabaseHelper.open passes itself as both helper and adapter, so this field and ownerAdapter
     * refer to the same object.
     */
    final DatabaseHelper adapter;
    private final DatabaseHelper ownerAdapter;

    public DatabaseOpenHelper(final DatabaseHelper helper, final Context context, final String dbName, final int version, final DatabaseHelper adapter) {
        super(context, dbName, version);
        this.adapter = helper;
        this.ownerAdapter = adapter;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) {
    }

    @Override
    public final void onOpen(final SQLiteDatabase database) {
        if (!database.isReadOnly()) {
            final TableSchema[] tables = this.adapter.tables;
            for (int i = 0, j = tables.length; i < j; ++i) {
                DatabaseHelper.createTable(database, tables[i]);
            }
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        this.onCreate(database);
    }
}
