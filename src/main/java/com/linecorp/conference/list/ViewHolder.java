/*
 * Caches the four child views of a conference list row so getView avoids repeated findViewById
 * lookups. The constructor stores itself as the row's tag, and the adapters read it back when a
 * row view is recycled.
 */
package com.linecorp.conference.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

public final class ViewHolder {

    final BaseConferenceAdapter adapter;
    ImageView thumbnail;
    TextView title;
    TextView invitedBy;
    TextView date;

    public ViewHolder(BaseConferenceAdapter adapter, View itemView) {
        super();
        
        this.adapter = adapter;
        thumbnail = (ImageView) itemView.findViewById(R.id.conference_item_thumbnail);
        title = (TextView) itemView.findViewById(R.id.conference_title);
        invitedBy = (TextView) itemView.findViewById(R.id.conference_invited_by);
        date = (TextView) itemView.findViewById(R.id.conference_item_date);
        itemView.setTag(this);
    }
}
