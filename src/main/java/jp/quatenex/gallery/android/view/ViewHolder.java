/*
 * Base holder keeping the row view that subclasses search for their children.
 */
package jp.quatenex.gallery.android.view;

import android.view.View;

public class ViewHolder {
    public View itemView;

    public ViewHolder(View itemViewParam) {
        itemView = itemViewParam;
    }
}
