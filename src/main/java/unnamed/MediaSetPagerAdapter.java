/*
 * Pages through a MediaSet with one ImageDetailFragment per item; the page count is the set's item
 * count, or 0 with no set, and each fragment is created from its position alone.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.quatenex.gallery.android.fragment.ImageDetailFragment;
import jp.quatenex.gallery.android.media.MediaSet;

public final class MediaSetPagerAdapter extends FragmentSwitcherAdapter {
    private MediaSet mediaSet;
    
    public MediaSetPagerAdapter(FragmentManager fragmentManager, MediaSet mediaSet) {
        super(fragmentManager);
        this.mediaSet = mediaSet;
    }

    /**
     * Replaces the set without notifying the pager; getCount gives the new count once the pager
     * re-reads it.
     */
    public final void setMediaSet(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }
    
    
    @Override
    public final Fragment getItem(int position) {
        return ImageDetailFragment.newInstance(position);
    }
    
    @Override
    public final int getCount() {
        return mediaSet == null ? 0 : mediaSet.getItems().size();
    }
    
    @Override
    public final Object instantiateItem(View view, int i) {
        return super.instantiateItem(view, i);
    }
}
