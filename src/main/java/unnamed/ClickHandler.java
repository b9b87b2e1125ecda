package unnamed;

import android.view.View;

/**
 * Click listener base: a click is passed on to handleClick, which subclasses override.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
    }
}
