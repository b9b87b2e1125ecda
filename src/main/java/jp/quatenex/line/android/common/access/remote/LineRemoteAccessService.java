package jp.quatenex.line.android.common.access.remote;

import android.content.Intent;
import android.os.IBinder;

import jp.quatenex.line.android.common.service.BaseLocalService;

/**
 * The app's remote access service: binding it (RemoteServiceManager) gives LineRemoteAccessServiceImpl.
 */
public class LineRemoteAccessService extends BaseLocalService
{
    private final LineRemoteAccessServiceImpl binder = new LineRemoteAccessServiceImpl();

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}
