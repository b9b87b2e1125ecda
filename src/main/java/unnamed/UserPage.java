/*
 * Holds one page of users with its offset, limit, total and page number. The four integers can
 * only be set through this class, and only the users array can be read back.
 */
package unnamed;

public final class UserPage {
    private int offset;
    private int limit;
    private int total;
    private int page;
    private UserData[] users;

    public final void setOffset(final int offset) {
        this.offset = offset;
    }

    public final void setLimit(final int limit) {
        this.limit = limit;
    }

    public final void setTotal(final int total) {
        this.total = total;
    }

    public final void setPage(final int page) {
        this.page = page;
    }

    public final UserData[] getUsers() { return this.users; }

    public final void setUsers(final UserData[] users) {
        this.users = users;
    }
}
