/*
 * Row holder shared by both strip layouts; the LINECAMERA row fills baseLayout, thumbImage and
 * descText.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FilterViewHolder {
    public LinearLayout baseLayout;
    public ImageView thumbImage;
    public TextView descText;
    private final FilterView owner;

    FilterViewHolder(FilterView owner) {
        this.owner = owner;
    }
}
