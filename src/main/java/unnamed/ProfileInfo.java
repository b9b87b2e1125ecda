/*
 * Plain mutable holder for a profile's id, name, icon URL, note and status strings, with no
 * validation; each field starts as null.
 */
package unnamed;

public final class ProfileInfo {

    private String id;
    private String name;
    private String iconUrl;

    private String note;
    /**
     * A free-form string here, not the MemberStatus type used for chat members.
     */
    private String status;
    
    public ProfileInfo() {
    }
    
    public final String getId() {
        return id;
    }
    
    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getIconUrl() {
        return iconUrl;
    }
    
    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
    
}
