/*
 * CallRecord that adds one nickname string, stored and returned unchanged.
 */
package unnamed;

public final class CallRecordWithNickname extends CallRecord {

    private String nickname;

    public CallRecordWithNickname() {
    }
    
    public final String getNickname() {
        return nickname;
    }
    
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
