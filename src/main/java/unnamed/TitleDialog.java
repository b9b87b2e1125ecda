/*
 * A Dialog whose setTitle writes to the title view held by its DialogViewHolder, plus a static
 * check that a context is still usable.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class TitleDialog extends Dialog {
	Context context;
	DialogViewHolder viewHolder;

	TitleDialog(Context context, int i) {
		super(context, i);
		this.context = context;
		this.viewHolder = new DialogViewHolder(this);
	}

	@Override
	public final void setTitle(CharSequence charSequence) {
		this.viewHolder.titleView.setText(charSequence);
	}

	public static final boolean isContextValid(Context context) {
		// A non-Activity context passes whenever it is non-null, while an Activity passes only
		// while ActivityUtils reports it as not finished.
		return (context != null) && ((!(context instanceof Activity)) || (!ActivityUtils.isActivityFinished((Activity) context)));
	}
}
