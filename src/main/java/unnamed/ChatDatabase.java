/*
 * Persists chat rooms, their members, users and a short invite history in SQLite through the
 * DatabaseHelper base, whose database field every method uses. Int-returning writers build
 * ContentValues, work inside one transaction, and return 2049 once it is marked successful and
 * 2048 otherwise; the save methods also return 2050 when StorageUtil reports too little space.
 * Readers query a table, turn each row into a RoomData or UserData with the FromCursor helpers,
 * and return arrays or null. Room status and description and user picture URL pass through
 * encryptField on write and decryptField on read. Every public method after the constructor is
 * synchronized on the instance, so calls from different threads run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatDatabase extends DatabaseHelper {

    /**
     * Projections for the three tables; rows are read back by column name, so the order of these
     * arrays does not matter.
     */
    private static final String[] roomColumns = new String[] {
            "roomId", "name", "online", "created",
            "started", "ended", "updated", "memberCount", "pictureObsHash", "pictureUrl",
            "extra"
    };
    /**
     * roomId is left out because members are always queried already filtered by room, and
     * memberFromCursor never reads it.
     */
    private static final String[] memberColumns = new String[] {
            "mid", "invitedBy", "status", "statusUpdated", "extra"
    };


    private static final String[] userColumns = new String[] {
            "userid", "displayName", "pictureUrl", "updateTime", "isFriend", "extra"
    };

    /**
     * The same constant goes to both encrypt and decrypt, so fields written by roomValues and
     * saveUsers are decoded with the value they were written with.
     */
    private static final Long encryptionKey = 19215775L;

    /**
     * Passes 1 as the third open argument only when dbName is exactly room.db and 0 for any other
     * name; a null dbName throws from equals.
     */
    public ChatDatabase(Context context, String dbName) {
        boolean isRoom = false;
        if (dbName.equals("room.db")) {
            isRoom = true;
        }
        super.open(context, dbName, (isRoom) ? 1 : 0);
    }

    /**
     * Returns all four Table constants as the schema; clearAll walks the same list.
     */
    @Override
    protected final TableSchema[] getTables() {
        return Table.values();
    }


    /* ================================================================
     * Rooms
     * ================================================================
     */

    public final synchronized int saveRooms(RoomData[] rooms) {
        // Replaces the whole room set: both tables are emptied and refilled in one transaction, so
        // a thrown exception rolls back to the previous rows. Returns 2048 for a null database or
        // array and 2050 when storage is short.
        int result = 2048;
        if (database == null || rooms == null) {
            return result;
        }
        if (!StorageUtil.hasEnoughSpace()) {
            return 2050;
        }
        try {
            database.beginTransaction();
            // Members go with the rooms because MemberData rows are linked only by roomId and
            // would otherwise outlive the rooms they belong to.
            database.delete(Table.RoomData.name(), null, null);
            database.delete(Table.MemberData.name(), null, null);
            
            for (RoomData room : rooms) {
                ContentValues roomValues = roomValues(room);
                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so such a row stops neither the loop nor the commit.
                database.insert(Table.RoomData.name(), null, roomValues);
                // Members are written only when getMemberCount is positive; each row carries the
                // owning room's id so roomFromCursor can find it again.
                if (room.getMemberCount() > 0) {
                    Iterator<MemberData> members = room.iterateMembers();
                    while(members.hasNext()) {
                        MemberData member = members.next();
                        ContentValues memberValues = memberValues(room.getId(), member);
                        database.insert(Table.MemberData.name(), null, memberValues);
                    }
                }
            }
            
            // Set just before setTransactionSuccessful so any exception thrown earlier leaves
            // 2048.
            result = 2049;
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise the deletes above are rolled
            // back as well.
            database.endTransaction();
        }
        return result;
    }

    /**
     * Upserts one room: looks it up by roomId inside a transaction, inserts it with its members if
     * absent, otherwise updates the row and rewrites its member rows.
     */
    public final synchronized int saveRoom(RoomData room) {
        int result = 2048;
        
        if (database == null || room == null) {
            return result;
        }
        if (!StorageUtil.hasEnoughSpace()) {
            return 2050;
        }
        
        Cursor cursor = null;
        String roomMid = room.getId();
        try {
            database.beginTransaction();
            StringBuilder selection = new StringBuilder();
            selection.append(equalsClause("roomId", roomMid));
            // Only the row count of this cursor is used; the selected columns are never read.
            final Cursor cr = query(Table.RoomData, roomColumns, selection.toString());
            cursor = cr;
            
            if (cursor == null) {
                // Returning here still runs finally, which ends the transaction without success,
                // so nothing is written and 2062 reaches the caller.
                return 2062;
            }

            // Creates or updates the specified row
            if (cursor.getCount() == 0) {
                ContentValues roomValues = roomValues(room);
                database.insert(Table.RoomData.name(), null, roomValues);
                if (room.getMemberCount() > 0) {
                    Iterator<MemberData> members = room.iterateMembers();
                    while(members.hasNext()) {
                        MemberData member = members.next();
                        ContentValues memberValues = memberValues(roomMid, member);
                        database.insert(Table.MemberData.name(), null, memberValues);
                    }
                }
            } else {
                ContentValues values = roomValues(room);
                // The update reuses the roomId clause, so only this room's row changes.
                database.update(Table.RoomData.name(), values, selection.toString(), null);
                selection.setLength(0);
                selection.append(equalsClause("roomId", room.getId()));
                // Old member rows are removed first so the inserts below leave the room's current
                // members rather than adding duplicates, since MemberData has no key to replace
                // on.
                database.delete(Table.MemberData.name(), selection.toString(), null);
                if (room.getMemberCount() > 0) {
                    Iterator<MemberData> members = room.iterateMembers();
                    while(members.hasNext()) {
                        MemberData member = members.next();
                        ContentValues memberValues = memberValues(roomMid, member);
                        database.insert(Table.MemberData.name(), null, memberValues);
                    }
                }
            }
            result = 2049;
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return result;
    }

    /**
     * Removes a room's members and then its row in one transaction; a room that is not stored
     * still yields 2049 because deleting zero rows is not an error. No storage check is made here.
     */
    public final synchronized int deleteRoom(RoomData room) {
        int result = 2048;
        if (database == null || room == null) {
            return result;
        }
        try {
            database.beginTransaction();
            StringBuilder selection = new StringBuilder();
            selection.append(equalsClause("roomId", room.getId()));
            database.delete(Table.MemberData.name(), selection.toString(), null);
            selection.setLength(0);
            selection.append(equalsClause("roomId", room.getId()));
            database.delete(Table.RoomData.name(), selection.toString(), null);
            result = 2049;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns every stored room with its members; null when the cursor is null or has no rows, and
     * after an exception mid-loop the partly filled array is returned.
     */
    public final synchronized RoomData[] loadRooms() {
        RoomData[] rooms = null;
        Cursor cursor = null;
        try {
            final Cursor cr = queryWithOrder(Table.RoomData, roomColumns, null, null, null);
            cursor = cr;
            if (cursor != null) {
                // moveToFirst runs before the count check; on an empty cursor it just fails and
                // the do-while is skipped.
                cursor.moveToFirst();
                
                final int count = cursor.getCount();

                int index = 0;
                if (count > 0) {
                    rooms = new RoomData[count];
                    do {
                        RoomData room = roomFromCursor(cursor);
                        if (room != null) {
                            // A null from roomFromCursor is skipped without shrinking the array,
                            // so trailing slots stay null and callers must allow null elements.
                            rooms[index++] = room;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rooms;
    }

    /**
     * Maps getters to columns as written here: type goes to online, updated time to started,
     * last-message time to ended, last-read to updated, and status and description are encrypted
     * into pictureObsHash and pictureUrl. Example: getType 2 is stored as online 2.
     */
    private static ContentValues roomValues(RoomData room) {
        ContentValues values = new ContentValues();
        
        values.put("roomId", room.getId());
        values.put("name", room.getName());
        values.put("online", Integer.valueOf(room.getType()));
        values.put("created", Long.valueOf(room.getCreatedTime()));
        values.put("started", Long.valueOf(room.getUpdatedTime()));
        values.put("ended", Long.valueOf(room.getLastMessageTime()));
        values.put("updated", Long.valueOf(room.getLastRead()));
        values.put("memberCount", Integer.valueOf(room.getMemberCount()));
        values.put("pictureObsHash", encryptField(room.getStatus()));
        values.put("pictureUrl", encryptField(room.getDescription()));
        return values;
    }
    
    /**
     * Builds one member row: user id to mid, display name to invitedBy, role text to status, join
     * time to statusUpdated. getRole must be non-null or toString throws and the surrounding
     * transaction is abandoned.
     */
    private static ContentValues memberValues(String roomId, MemberData member) {
        final ContentValues values = new ContentValues();
        values.put("roomId", roomId);
        values.put("mid", member.getUserId());
        values.put("invitedBy", member.getDisplayName());
        values.put("status", member.getRole().toString());
        values.put("statusUpdated", Long.valueOf(member.getJoinTime()));
        
        return values;
    }

    /**
     * Reads the current row into a RoomData and, when memberCount is positive, runs a second query
     * for that room's members. A missing column throws, which is logged, and the room built so far
     * is returned with the remaining fields unset.
     */
    private RoomData roomFromCursor(Cursor cursor) {
        RoomData room = null;
        if (cursor != null) {
            try {
                room = new RoomData();
                room.setId(cursor.getString(cursor
                        .getColumnIndexOrThrow("roomId")));
                room.setName(cursor.getString(cursor
                        .getColumnIndexOrThrow("name")));
                room.setType(cursor.getInt(cursor
                        .getColumnIndexOrThrow("online")));
                room.setCreatedAt(cursor.getLong(cursor
                        .getColumnIndexOrThrow("created")));
                room.setUpdatedAt(cursor.getLong(cursor
                        .getColumnIndexOrThrow("started")));
                room.setSyncedAt(cursor.getLong(cursor
                        .getColumnIndexOrThrow("ended")));
                room.setLastRead(cursor.getLong(cursor
                        .getColumnIndexOrThrow("updated")));
                // memberCount is read only to decide whether to query members; it is not set on
                // the room here.
                final int memberCount = cursor.getInt(cursor
                        .getColumnIndexOrThrow("memberCount"));
                room.setThumbnail(decryptField(cursor.getString(cursor
                        .getColumnIndexOrThrow("pictureObsHash"))));
                room.setDescription(decryptField(cursor.getString(cursor
                        .getColumnIndexOrThrow("pictureUrl"))));
                
                // A stored count of 0 skips the member query even if member rows exist for this
                // id.
                if (memberCount > 0) {
                    Cursor membersCursor = null;
                    StringBuilder selection = new StringBuilder();
                    selection.append(equalsClause("roomId", room.getId()));
                    try {
                        final Cursor cr = queryWithOrder(Table.MemberData, memberColumns, selection.toString(), null, null);
                        membersCursor = cr;
                        if (membersCursor != null) {
                            membersCursor.moveToFirst();
                            
                            final int count = membersCursor.getCount();

                            int index = 0;
                            if (count > 0) {
                                // Sized from the members cursor rather than from memberCount, so
                                // the two may differ without overflowing the array.
                                MemberData[] members = new MemberData[count];
                                do {
                                    MemberData member = memberFromCursor(membersCursor);
                                    if (member != null) {
                                        members[index++] = member;
                                    }
                                } while (membersCursor.moveToNext());
                                room.addMembers(members);
                            }
                        }
                    } catch (Exception e) {
                        // A member-query failure is printed and the room is still returned,
                        // without members.
                        e.printStackTrace();
                    } finally {
                        if (membersCursor != null) {
                            membersCursor.close();
                        }
                    }
                    
                }
            } catch (Exception e) {
                Logger.log(LogCategory.DB, e, e.getMessage());
            }
        }
        return room;
    }
    
    /**
     * Counterpart of memberValues: mid, invitedBy, status and statusUpdated become id, inviter,
     * status and join time. status is parsed by MemberStatus.fromString from the text that
     * getRole().toString() wrote.
     */
    private static MemberData memberFromCursor(Cursor cursor) {
        MemberData member = null;
        if (cursor != null) {
            try {
                member = new MemberData();
                member.setId(cursor.getString(cursor.getColumnIndexOrThrow("mid")));
                member.setInviteBy(cursor.getString(cursor.getColumnIndexOrThrow("invitedBy")));
                member.setStatus(MemberStatus.fromString(cursor.getString(cursor.getColumnIndexOrThrow("status"))));
                member.setJoined(cursor.getLong(cursor.getColumnIndexOrThrow("statusUpdated")));

            } catch (Exception e) {
                Logger.log(LogCategory.DB, e, e.getMessage());
            }
        }
        return member;
    }
    
    /* ================================================================
     * Users
     * ================================================================
     */

    public final synchronized int saveUsers(UserData[] users) {
        // Upserts users: userid is the UserData primary key, so CONFLICT_REPLACE overwrites an
        // existing row instead of failing. Unlike saveRooms nothing is deleted first, so users
        // absent from the array stay stored.
        int result = 2048;
        if (database == null || users == null) {
            return result;
        }
        if (!StorageUtil.hasEnoughSpace()) {
            return 2050;
        }
        try {
            database.beginTransaction();
            
            for (UserData user : users) {
                ContentValues values = new ContentValues();
                values.put("userid", user.getId());
                values.put("displayName", user.getName());
                values.put("pictureUrl", encryptField(user.getIconUrl()));
                // Stamped with the save time rather than a value from the user; loadStaleUsers
                // selects on this column.
                values.put("updateTime", Long.valueOf(System.currentTimeMillis()));
                // isFriend holds 1 for a blocked user and 0 otherwise, and userFromCursor maps 1
                // back to blocked.
                values.put("isFriend",
                        (user.isBlocked()) ? Integer.valueOf(1) : Integer.valueOf(0));
                database.insertWithOnConflict(Table.UserData.name(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            result = 2049;
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If setTransactionSuccessful itself throws after result was set, this reset keeps
            // 2049 from being returned.
            result = 2048;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Adds each id to InviteHistory with the current time and trims the table after every insert.
     * userid is the primary key, so inviting an id again replaces its row and refreshes its time
     * instead of adding a new one.
     */
    public final synchronized void recordInvites(String[] userMids) {
        Cursor cursor = null;
        try {
            database.beginTransaction();
            StringBuilder selection = new StringBuilder();
            // Matches the single row with the smallest time, ties broken by lowest rowid, which is
            // the entry the trim removes.
            selection.append("rowid").append("= (select ")
            	.append("rowid").append(" from ").append(Table.InviteHistory.name())
            	.append(" order by time, rowid limit 1)");
            
            for (String userMid : userMids) {
                ContentValues values = new ContentValues();
                values.put("time", Long.valueOf(System.currentTimeMillis()));
                values.put("userid", userMid);
                database.insertWithOnConflict(Table.InviteHistory.name(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The previous iteration's cursor is closed before requerying so only one stays
                // open.
                if (cursor != null) {
                    cursor.close();
                }
                final Cursor cr = query(Table.InviteHistory, null, null);
                cursor = cr;
                if (cursor != null) {
                    final int count = cursor.getCount();

                    // Keeps at most six entries by dropping the oldest one
                    if (count > 6) {
                        // Example: with six rows stored, a new id raises the count to 7 and the
                        // oldest row is deleted, leaving 6; re-adding a stored id keeps the count
                        // at 6 and nothing is deleted.
                        database.delete(Table.InviteHistory.name(), selection.toString(), null);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
    }

    /**
     * Returns up to six invited ids, newest time first. A null cursor gives null, no rows give an
     * empty array, and an exception returns whatever ids were collected before it.
     */
    public final synchronized String[] getRecentInvites() {
        Cursor c = null;
        StringBuilder sortOrder = new StringBuilder();
        sortOrder.append("time").append(" DESC");
        List<String> invites = new ArrayList<String>();
        try {
            final Cursor cr = queryWithOrder(Table.InviteHistory, new String[] {"userid"}, null, sortOrder.toString(), "6");
            c = cr;
            if (c == null) {
                return null;
            }
            // A fresh cursor sits before the first row, so moveToNext alone visits every row
            // without moveToFirst.
            while (c.moveToNext()) {
                String uid = inviteIdFromCursor(c);
                if (uid != null) {
                    invites.add(uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return invites.toArray(new String[invites.size()]);
    }

    /**
     * Returns null when the cursor is null or the column is missing; getRecentInvites drops such
     * nulls.
     */
    private static String inviteIdFromCursor(Cursor c) {
        String userId = null;
        try {
            if (c != null) {
                userId = c.getString(c.getColumnIndexOrThrow("userid"));
            }
        } catch (Exception e) {
            Logger.log(LogCategory.DB, e, e.getMessage());
        }
        return userId;
    }

    /**
     * Same shape as loadRooms: null for a null cursor or empty table, and null entries may remain
     * at the tail when userFromCursor yields null.
     */
    public final synchronized UserData[] loadUsers() {
        UserData[] users = null;
        Cursor cursor = null;
        try {
            final Cursor cr = queryWithOrder(Table.UserData, userColumns, null, null, null);
            cursor = cr;
            if (cursor != null) {
                cursor.moveToFirst();
                
                final int count = cursor.getCount();

                int index = 0;
                if (count > 0) {
                    users = new UserData[count];
                    do {
                        UserData user = userFromCursor(cursor);
                        if (user != null) {
                            users[index++] = user;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * displayName is read as stored, while pictureUrl goes through decryptField, so a failed
     * decrypt gives decryptField's fallback instead of the stored text.
     */
    private static UserData userFromCursor(Cursor cursor) {
        UserData user = null;
        if (cursor != null) {
            try {
                user = new UserData();
                user.setMid(cursor.getString(cursor
                        .getColumnIndexOrThrow("userid")));
                user.setDisplayName(cursor.getString(cursor
                        .getColumnIndexOrThrow("displayName")));
                user.setPictureUrl(decryptField(cursor.getString(cursor
                        .getColumnIndexOrThrow("pictureUrl"))));
                user.setBlocked(cursor.getInt(cursor
                        .getColumnIndexOrThrow("isFriend")) == 1);
            } catch (Exception e) {
                Logger.log(LogCategory.DB, e, e.getMessage());
            }
        }
        return user;
    }

    /**
     * Returns at most userMidNumber users whose updateTime is at or before now minus oneDay, most
     * recently updated first; a non-positive oneDay returns null without querying. Example: oneDay
     * 86400000 and now 1000000000000 give cutoff 999913600000, so users saved within the last
     * 86400000 ms are excluded.
     */
    public final synchronized UserData[] loadStaleUsers(long oneDay, int userMidNumber) {
        Cursor cursor = null;
        UserData[] users = null;
        if (oneDay > 0) {
            final long oneDayAgo = System.currentTimeMillis() - oneDay;
            StringBuilder selection = new StringBuilder();
            selection.append("updateTime").append(" <= '").append(oneDayAgo)
                .append("'");
            try {
                // userMidNumber becomes the query limit as a decimal string, and the sort puts the
                // latest timestamps first.
                final Cursor cr = queryWithOrder(Table.UserData, userColumns, selection.toString(), "updateTime desc", String.valueOf(userMidNumber));
                cursor = cr;
                if (cursor != null) {
                    cursor.moveToFirst();
                    
                    final int count = cursor.getCount();

                    int index = 0;
                    if (count > 0) {
                        users = new UserData[count];
                        do {
                            UserData user = userFromCursor(cursor);
                            if (user != null) {
                                users[index++] = user;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return users;
    }

    /**
     * Empties every table listed in Table, InviteHistory included, in one transaction; the tables
     * stay, only their rows go, and no storage check is made.
     */
    public final synchronized int clearAll() {
        int result = 2048;
        Table[] tables = Table.values();
        if (database == null) {
            return result;
        }
        try {
            database.beginTransaction();
            for (TableSchema m : tables) {
                database.delete(m.getTableName(), null, null);
            }
            result = 2049;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = 2048;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Counts member rows across all rooms whose status is INVITED and whose mid is the current
     * session's mid; 0 for a null cursor or an exception. Session.current() runs before the try,
     * so a failure there reaches the caller.
     */
    public final synchronized int countInvitedMembers() {
        Cursor membersCursor = null;
        StringBuilder selection = new StringBuilder();
        // The status literal is quoted by hand, while the mid goes through equalsClause's
        // escaping.
        selection.append("status").append("='").append(MemberStatus.INVITED.toString()).append("'");
        selection.append(" AND ");
        selection.append(equalsClause("mid", Session.current().getMid()));
        try {
            final Cursor cr = query(Table.MemberData, null, selection.toString());
            membersCursor = cr;
            if (membersCursor == null) {
                return 0;
            }
            return membersCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (membersCursor != null) {
                membersCursor.close();
            }
        }
        return 0;
    }

    /**
     * Builds column='value' with sqlEscapeString, which wraps the value in single quotes and
     * doubles embedded ones: roomId and a'b give roomId='a''b'. String.valueOf turns null into the
     * text null, so a null id matches the literal string null.
     */
    private static String equalsClause(String column, String value) {
        return column + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Any exception from AesCrypto is swallowed and the initial value of mayEncrypted is returned
     * in place of the field, so the surrounding write still goes ahead.
     */
    private static final String encryptField(String plainText) {
    	String mayEncrypted = "";
    	try {
    		mayEncrypted = AesCrypto.encrypt(encryptionKey, plainText);
    	} catch (Exception e) {}
    	return mayEncrypted;
    }
    
    /**
     * Mirror of encryptField: on any exception the caller receives the initial value of
     * mayDecrypted instead of the stored text.
     */
    private static final String decryptField(String encrypted) {
    	String mayDecrypted = "";
    	try { 
    		mayDecrypted = AesCrypto.decrypt(encryptionKey, encrypted);
    	} catch (Exception e) {}
    	return mayDecrypted;
    }
}
