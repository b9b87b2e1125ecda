/*
 * Read-only view of a chat room, covering its times and status plus member lookup and iteration.
 * CacheManager returns chat-cache values as this type.
 */
package unnamed;

import java.util.Iterator;

public interface ChatRoom {

    String getId();
    
    String getName();

    long getCreatedTime();
    
    long getUpdatedTime();
    
    long getLastMessageTime();
    
    String getStatus();

    ChatMember getMember(String id);
        
    Iterator iterateMembers();
}
