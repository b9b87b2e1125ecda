/*
 * Describes one table: its name, its create statement, and an index statement that createTable
 * skips when empty.
 */
package unnamed;

public interface TableSchema {
    String getTableName();

    String getIndexSql();

    String getCreateSql();
}
