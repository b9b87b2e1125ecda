/*
 * Holder for ordinary filter rows, adding the frame, the selection background and the title.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class FilterItemHolder extends FilterViewHolder {
    public View itemLayout;
    public ImageView thumbBg;
    public TextView titleText;

    FilterItemHolder(FilterView owner) {
        super(owner);
    }
}
