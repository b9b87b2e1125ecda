/*
 * Wraps one cached connection with the time it was last used, which the cache's five-hour expiry
 * reads. refresh closes the connection if it is connected and restamps the time. close also
 * releases its sender, swallowing every exception.
 */
package unnamed;

final class CacheEntry
{
    final AbstractConnection connection;
    long lastUsed;
    
    CacheEntry(AbstractConnection connection)
    {
        this.connection = connection;
        this.lastUsed = System.currentTimeMillis();
    }
    
    final void refresh()
    {
        try
        {
            if (connection.isConnected())
            {
                connection.close();
                lastUsed = System.currentTimeMillis();
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    
    final void close()
    {
        refresh();
        try
        {
            connection.releaseSender();
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
}
