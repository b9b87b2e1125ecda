/*
 * Logs an out-of-memory event with a memory description, then rethrows the given error, or a new
 * OutOfMemoryError when none is passed, so the failure always propagates.
 */
package unnamed;

public final class OutOfMemoryHandler implements OutOfMemoryListener
{
    @Override
    public final void onOutOfMemory(OutOfMemoryError e)
    {
        ImageLog.warn("***** onOutOfMemory *****");

    	ImageLog.warn(MemoryDebug.describeMemory("onOutOfMemory"));
    	
        if (e != null)
        {
            throw e;
        }
        else
        {
            throw new OutOfMemoryError();
        }
    }
}
