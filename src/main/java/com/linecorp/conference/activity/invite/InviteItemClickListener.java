/*
 * Wraps InviteSearchListener so that each item click or member removal is first handled there, and
 * the select-all indicator is then recomputed from the current selection and the list size.
 */
package com.linecorp.conference.activity.invite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.linecorp.conference.list.RemoveListener;

final class InviteItemClickListener implements AdapterView.OnItemClickListener, RemoveListener {
    private InviteSearchListener listener;
    private View selectAllView;
    final InviteView inviteView;

    public InviteItemClickListener(InviteView inviteView, InviteSearchListener listener, View selectView) {
        this.inviteView = inviteView;
        this.listener = listener;
        selectAllView = selectView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        listener.onItemClick(parent, view, position, id);

        // update check status
        updateSelectAll();
    }

    @Override
    public final void onRemove(String id) {
        listener.onRemove(id);

        // update check status
        updateSelectAll();
    }

    private void updateSelectAll() {
        // update check status
        int selectCount = inviteView.mapView.getViewCount();

        ListView list = inviteView.listView;
        // Header rows are subtracted so only member rows count, e.g. 6 rows with 1 header give 5.
        // Select-all is lit only when every row is selected and there is at least one, so an empty
        // list leaves it off.
        int totalCount = list.getCount() - list.getHeaderViewsCount();

        // set select all
        selectAllView.setSelected(selectCount == totalCount && selectCount != 0);
    }
}
