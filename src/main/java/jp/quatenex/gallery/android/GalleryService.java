/*
 * A bound service that initializes gallery state when it is created and, when destroyed, schedules
 * the SUB process to be killed after a delay. Binding returns a plain Binder.
 */
package jp.quatenex.gallery.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ProcessType;

public class GalleryService extends Service
{
    private final IBinder binder = new Binder() {
        @Override
        protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // Only delegates to Binder's default handling, so no custom transaction codes are
            // served.
            return super.onTransact(code, data, reply, flags);
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The application context is passed because GalleryManager keeps it in a static field that
        // outlives this service.
        GalleryManager.initialize(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        GalleryManager.clearCachesAfterDelay(ProcessType.SUB);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}
