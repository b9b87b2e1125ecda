package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener base: passes the list and the tapped position on to handleItemClick.
 */
public abstract class ItemClickHandler implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick(parent, position);
    }

    public abstract void handleItemClick(AdapterView parent, int position);
}
