/*
 * Read-only view of an entity with an id, a name and an icon URL.
 */
package unnamed;

public interface ChatInfo {

    String getId();
    
    String getName();
    
    String getIconUrl();
    
}
