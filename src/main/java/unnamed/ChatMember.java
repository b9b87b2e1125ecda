/*
 * Read-only view of a chat member: user id, display name, role and join time.
 */
package unnamed;

public interface ChatMember {
    String getUserId();
    
    String getDisplayName();
    
    MemberStatus getRole();

    long getJoinTime();
}
