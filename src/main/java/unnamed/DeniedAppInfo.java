/*
 * Immutable pair of an app version code and a denial timestamp, built by
 * LegyStatus.getDeniedAppInfo from stored preference values.
 */
package unnamed;

public final class DeniedAppInfo
{
    private final int appVersionCode;
    private final long deniedTime;

    public DeniedAppInfo(int appVersionCode, long deniedTime)
    {
        this.appVersionCode = appVersionCode;
        this.deniedTime = deniedTime;
    }

    public final int getAppVersionCode()
    {
        return appVersionCode;
    }

    public final long getDeniedTime()
    {
        return deniedTime;
    }
}
