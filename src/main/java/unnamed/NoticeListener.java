/*
 * Result callback with a success flag; Analytics passes it to background tasks.
 */
package unnamed;

public interface NoticeListener {
    public void onResult(boolean success, NoticeCallbackResult result);
}
