/*
 * ChatInfo that additionally exposes a nickname.
 */
package unnamed;

public interface DetailedChatInfo extends ChatInfo {

    String getNickname();
    
}
