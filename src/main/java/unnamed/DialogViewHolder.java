package unnamed;

import android.widget.ListView;
import android.widget.TextView;

/**
 * Sets the common dialog layout on a TitleDialog and holds its title and item list views.
 */
final class DialogViewHolder {
    final TextView titleView;
    final ListView listView;

    DialogViewHolder(TitleDialog dialog) {
        dialog.setContentView(LayoutIds.v3_common_dialog);
        titleView = (TextView) dialog.findViewById(ViewIds.common_dialog_title_text);
        listView = (ListView) dialog.findViewById(ViewIds.common_dialog_vertical_buttons_listview);
    }
}
