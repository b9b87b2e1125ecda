package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Builds a TitleDialog that lists items; tapping an item dismisses the dialog and reports the
 * item's index to the listener.
 */
public final class TitleDialogBuilder {
    private final Context context;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemListener;

    public TitleDialogBuilder(Context context) {
        this.context = context;
    }

    public final TitleDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    public final TitleDialog create() {
        final TitleDialog dialog = new TitleDialog(context, StyleIds.TransparentDialog);
        // Item lists carry no title.
        dialog.viewHolder.titleView.setVisibility(View.GONE);
        if (items != null) {
            dialog.viewHolder.listView.setAdapter(new ArrayAdapter<CharSequence>(context,
                    LayoutIds.v3_common_dialog_vertical_button, ViewIds.v3_common_dialog_button, items));
            dialog.viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if (itemListener != null) {
                        itemListener.onClick(dialog, position);
                    }
                }
            });
        }
        return dialog;
    }
}
