/*
 * CallRecord that also carries a join URL and a share URL as plain strings, with no validation or
 * construction here.
 */
package unnamed;

public final class CallRecordWithLinks extends CallRecord {

    private String joinUrl;
    private String shareUrl;
    
    public CallRecordWithLinks() {
    }

    public final String getJoinUrl() {
        return joinUrl;
    }
    
    public final void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public final String getShareUrl() {
        return shareUrl;
    }
    
    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
