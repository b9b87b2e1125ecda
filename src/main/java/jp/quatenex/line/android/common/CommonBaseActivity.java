package jp.quatenex.line.android.common;

import android.app.Activity;

/**
 * Base activity of the library screens; remembers that it was destroyed, for platforms without
 * Activity.isDestroyed().
 */
public abstract class CommonBaseActivity extends Activity {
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
