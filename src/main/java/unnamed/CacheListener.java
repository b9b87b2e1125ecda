/*
 * Callback interface for cache changes and for a chat being added, updated or removed.
 */
package unnamed;

public interface CacheListener {

    void onCacheChanged();
    
    void onChatAdded(final String chatId);
    
    void onChatUpdated(final String chatId);
    
    void onChatRemoved(final String chatId);
    
}
