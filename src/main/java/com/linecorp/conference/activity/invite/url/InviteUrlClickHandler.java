/*
 * Handles both actions on the invite sheet with one URL. Tapping a listed app fills the activity's
 * shared send intent and launches that app, while tapping the copy row puts the URL on the
 * clipboard. Both paths finish the activity afterwards.
 */
package com.linecorp.conference.activity.invite.url;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.linecorp.conference.R;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ServiceType;
import unnamed.Session;

public final class InviteUrlClickHandler
	implements View.OnClickListener, AdapterView.OnItemClickListener
{

	final InviteUrlActivity activity;
	private String inviteUrl;

	public InviteUrlClickHandler(InviteUrlActivity inviteUrlActivity, String inviteUrl)
	{
		activity = inviteUrlActivity;
		this.inviteUrl = inviteUrl;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ListView listView = (ListView) parent;
		// Positions below the header count are header rows. For the rest, the list's own adapter
		// is asked, so the item lookup accounts for the header offset.
		if (position >= listView.getHeaderViewsCount())
		{
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null)
			{
				ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(position);
				if (resolveInfo != null)
				{
					ActivityInfo activityInfo = resolveInfo.activityInfo;
					// Targets the exact chosen activity so no chooser appears, and starts it as a
					// fresh task that clears any existing one.
					activity.sendIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
							activityInfo.name));
					activity.sendIntent.putExtra(Intent.EXTRA_TEXT, inviteUrl);
					activity.sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(activity.sendIntent);
					activity.finish();
				}
			}
		}
	}

	@Override
	public final void onClick(View v)
	{
		ServiceType serviceType = Session.getInstance().getServiceType();

		// The analytics event is sent only for LINE sessions; the copy itself happens for every
		// service type.
		if (serviceType == ServiceType.LINE)
		{
			AnalyticsHelper.sendEvent(AnalyticsEvent.LINEUser_InviteMembers_CopyURL);
		}

		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("user_visible_label", inviteUrl));

		Toast.makeText(activity, activity.getString(R.string.invite_url_copied), Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
