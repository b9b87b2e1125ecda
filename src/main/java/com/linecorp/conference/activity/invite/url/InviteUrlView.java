/*
 * Hosts the invite sheet layout: a list of share targets plus a separately bound copy row whose
 * icon, label and background are set in code. The activity supplies the adapter first, then the
 * click handler once the URL is known.
 */
package com.linecorp.conference.activity.invite.url;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.conference.R;

public class InviteUrlView
	extends RelativeLayout
{

	private Context context;
	private ListView shareListView;
	private View copyView;
	


	public InviteUrlView(Context context)
	{
		super(context);

		this.context = context.getApplicationContext();
		inflate(context, R.layout.conference_invite_url_layout, this);

		shareListView = (ListView) findViewById(R.id.invite_list);
		copyView = findViewById(R.id.invite_copy);

		copyView.setBackgroundResource(R.color.cc_invite_url_copy_background);
		
		((ImageView) copyView.findViewById(R.id.invite_url_item_image)).setImageResource(R.drawable.cc_icon_popup_copy);
		((TextView) copyView.findViewById(R.id.invite_url_item_name)).setText(R.string.android_invite_url_copy);
		

	}

	public void setAdapter(ListAdapter adapter)
	{
		// The header is added before the adapter is set, so the list wraps the adapter with header
		// support and the header takes position 0 in item clicks.
		View headView = LayoutInflater.from(context).inflate(R.layout.conference_invite_url_header, shareListView, false);
		
		
		shareListView.addHeaderView(headView);
		shareListView.setAdapter(adapter);
	}

	public void setClickHandler(InviteUrlClickHandler clickHandler)
	{
		// A null handler leaves any earlier listeners in place.
		if (clickHandler != null)
		{
			shareListView.setOnItemClickListener(clickHandler);
			copyView.setOnClickListener(clickHandler);
		}
	}
}
