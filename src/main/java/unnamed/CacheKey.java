/*
 * Key for the long-polling connection map, equal when the connection type and the long-polling
 * flag both match. Any proxy type other than LONG_POLLING yields the same flag, so all such proxy
 * types share one cached connection per connection type.
 */
package unnamed;

final class CacheKey
{
    private final ConnectionType type;
    private final boolean longPolling;
    
    CacheKey(ConnectionType type, ProxyType ptype)
    {
        this.type = type;
        this.longPolling = ptype == ProxyType.LONG_POLLING;
    }
    
    public final int hashCode()
    {
        int prime = 31;
        int result = 1;
        result = prime * result + (type == null ? 0 : type.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so hashCode
        // stays consistent with equals.
        result = prime * result + (longPolling ? 1231 : 1237);
        return result;
    }
    
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final CacheKey other = (CacheKey) obj;
        if (type == null)
        {
            if (other.type != null)
            {
                return false;
            }
        }
        else if (!type.equals(other.type))
        {
            return false;
        }
        if (longPolling != other.longPolling)
        {
            return false;
        }
        return true;
    }
}
