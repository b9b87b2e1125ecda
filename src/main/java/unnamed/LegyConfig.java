/*
 * Holds connection settings in static fields shared by the whole process. setVersionAndDeviceId
 * writes two of them together and setToken writes the token. Every getter returns its field as it
 * stands, with no locking.
 */
package unnamed;

public final class LegyConfig
{
    private static String version;
    private static String deviceId;
    private static int connectTimeout;
    private static int readTimeout;
    private static int maxRetries;
    private static int retryInterval;
    private static String token;
    
    public static final void setVersionAndDeviceId(String version, String deviceId)
    {
        LegyConfig.version = version;
        LegyConfig.deviceId = deviceId;
    }
    
    public static final void setToken(String token)
    {
        LegyConfig.token = token;
    }
    
    public static final String getVersion()
    {
        return version;
    }
    
    /**
     * Returns the same field as getVersion; there is no separate version-name value here.
     */
    public static final String getVersionName()
    {
        return version;
    }
    
    public static final String getDeviceId()
    {
        return deviceId;
    }
    
    public static final int getConnectTimeout()
    {
        return connectTimeout;
    }
    
    public static final int getReadTimeout()
    {
        return readTimeout;
    }
    
    public static final int getMaxRetries()
    {
        return maxRetries;
    }
    
    public static final int getRetryInterval()
    {
        return retryInterval;
    }
    
    public static final String getToken()
    {
        return token;
    }
}
