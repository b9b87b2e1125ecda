package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

/**
 * A dialog listing choices, each with a listener of its own that is told when it is tapped.
 */
public final class ListDialogHelper {
	private ListDialogHelper() {
	}

	public static TitleDialog showListDialog(Activity activity, String title, List labels, final List listeners) {
		CharSequence[] items = (CharSequence[]) labels.toArray(new CharSequence[labels.size()]);
		TitleDialogBuilder builder = new TitleDialogBuilder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((DialogInterface.OnClickListener) listeners.get(which)).onClick(dialog, which);
			}
		});
		if (!TextUtils.isEmpty(title)) {
			builder.setMessageText(title);
		}
		return builder.show();
	}
}
