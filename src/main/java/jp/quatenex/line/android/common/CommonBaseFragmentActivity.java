package jp.quatenex.line.android.common;

import android.support.v4.app.FragmentActivity;

/**
 * Fragment-based counterpart of CommonBaseActivity; remembers that it was destroyed.
 */
public abstract class CommonBaseFragmentActivity extends FragmentActivity {
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyedOrFinishing() {
        return destroyed || isFinishing();
    }
}
