/*
 * Boolean-returning background work plus the handler for its result.
 */
package unnamed;

public interface BooleanTaskCallback
{

    public abstract void onResult(boolean result);

    public abstract boolean runTask();
}
