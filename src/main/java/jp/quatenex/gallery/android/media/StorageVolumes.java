package jp.quatenex.gallery.android.media;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * The mount paths of the device's storage volumes, the primary one first.
 */
public final class StorageVolumes {

    public String[] getVolumePaths() {
        StorageManager manager = (StorageManager) AppContextProvider.getApplication().getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = new ArrayList<String>();
        for (StorageVolume volume : manager.getStorageVolumes()) {
            if (volume.getDirectory() != null) {
                paths.add(volume.getDirectory().getAbsolutePath());
            }
        }
        return paths.toArray(new String[0]);
    }
}
