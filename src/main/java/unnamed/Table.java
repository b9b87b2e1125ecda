/*
 * Lists the four tables ChatDatabase uses; each constant's name doubles as its table name and
 * carries its create-if-absent SQL. getIndexSql returns the alias field.
 */
package unnamed;

enum Table implements TableSchema {
    RoomData("create table if not exists RoomData (roomId text primary key, name text, online integer, created long, started long, ended long, updated long, memberCount integer, pictureObsHash text, pictureUrl text, extra text);"),
    /**
     * MemberData has no primary key, so a room's members are replaced by deleting on roomId before
     * inserting.
     */
    MemberData("create table if not exists MemberData (roomId text, mid text, invitedBy text, status text, statusUpdated long, extra text);"),
    UserData("create table if not exists UserData (userid text primary key, displayName text, pictureUrl text, updateTime long, isFriend integer, extra text);"),
    InviteHistory("create table if not exists InviteHistory (userid text primary key, time long);");
    
    String createSql;
    String alias;

    Table(String createSql) {
        this.createSql = createSql;
    }

    @Override
    public final String getTableName() {
        return name();
    }

    @Override
    public final String getCreateSql() {
        return this.createSql;
    }

    @Override
    public final String getIndexSql() {
       return alias;
    }
}
