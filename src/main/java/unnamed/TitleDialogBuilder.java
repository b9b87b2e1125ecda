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
    private CharSequence message;
    private int positiveTextId;
    private int negativeTextId;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnCancelListener cancelListener;

    public TitleDialogBuilder(Context context) {
        this.context = context;
    }

    public final TitleDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    /** A message over the buttons, shown in the title place. */
    public final TitleDialogBuilder setMessage(int messageId) {
        return setMessageText(context.getString(messageId));
    }

    public final TitleDialogBuilder setMessageText(CharSequence text) {
        this.message = text;
        return this;
    }

    /** The first button; the listener is told when it is tapped. */
    public final TitleDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveTextId = textId;
        this.positiveListener = listener;
        return this;
    }

    /** The second button, which only closes the dialog. */
    public final TitleDialogBuilder setNegativeButton(int textId) {
        this.negativeTextId = textId;
        return this;
    }

    /** Told when the dialog is cancelled (back key or a tap outside). */
    public final TitleDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public final TitleDialog show() {
        TitleDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public final TitleDialog create() {
        if (items == null && positiveTextId != 0) {
            items = negativeTextId != 0
                    ? new CharSequence[] {context.getString(positiveTextId), context.getString(negativeTextId)}
                    : new CharSequence[] {context.getString(positiveTextId)};
            itemListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0 && positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            };
        }
        final TitleDialog dialog = new TitleDialog(context, StyleIds.TransparentDialog);
        // Item lists carry no title; a message takes the title's place.
        dialog.viewHolder.titleView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        dialog.viewHolder.titleView.setText(message);
        dialog.setOnCancelListener(cancelListener);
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
