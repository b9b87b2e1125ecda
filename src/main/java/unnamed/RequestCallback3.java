/*
 * Start, error and finish callbacks, plus Cancelable2's cancellation query.
 */
package unnamed;

public interface RequestCallback3 extends Cancelable2 {
    public void onStart();

    public void onError(Exception e, String msg);

    public void onFinish();
}
