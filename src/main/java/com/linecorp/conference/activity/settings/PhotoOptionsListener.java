/*
 * Builds the list of actions for the profile photo dialog and maps the tapped row back to an
 * action on the profile activity. buildItems fills the shared options list with string resource
 * ids in display order and turns them into labels. onClick reads that same list by the dialog's
 * index, so buildItems must run before the dialog is shown, and the list must stay unchanged while
 * the dialog is open.
 */
package com.linecorp.conference.activity.settings;

import android.content.DialogInterface;

import com.linecorp.conference.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.CallEngine;
import unnamed.AppInfo2;
import unnamed.Session;

final class PhotoOptionsListener
  implements DialogInterface.OnClickListener
{
  /**
   * Holds string resource ids in the order shown. The ids are the labels and also the action keys
   * in onClick.
   */
  private List options;
  /**
   * Set from the session when the listener is built, and read again on every buildItems call, so
   * changing it changes the next list.
   */
  public boolean hasPhoto;
  final SettingProfileActivity profileActivity;

  public PhotoOptionsListener(SettingProfileActivity activity)
  {
    this.profileActivity = activity;
    this.options = new ArrayList();
    this.hasPhoto = (Session.getInstance().getProfileImage() != null);
  }

  /**
   * The camera row appears only outside a call and on a device with a camera. The album row is
   * always there, and the delete row appears only when hasPhoto is true. For example, during a
   * call with a photo set, the list is album then delete, so index 1 deletes.
   */
  public final String[] buildItems()
  {
    this.options.clear();

    if ((!CallEngine.getInstance().isInCall()) && (AppInfo2.hasCamera(this.profileActivity))) {
      this.options.add(Integer.valueOf(R.string.conf_edit_image_take_a_photo));
    }
    this.options.add(Integer.valueOf(R.string.conf_edit_image_from_album));

    if (this.hasPhoto) {
      this.options.add(Integer.valueOf(R.string.common_delete));
    }

    int length = this.options.size();
    String[] items = new String[length];
    for (int i = 0; i < length; i++) {
      int opt = ((Integer)this.options.get(i)).intValue();
      items[i] = this.profileActivity.getString(opt);
    }
    return items;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // An index past the list is ignored. Any index inside it sends the analytics event, whichever
    // action was chosen.
    if (this.options.size() > which) {
      int option = ((Integer)this.options.get(which)).intValue();
      switch (option) {
      case R.string.conf_edit_image_take_a_photo:
        this.profileActivity.takePhoto();
        break;
      case R.string.conf_edit_image_from_album:
        this.profileActivity.pickFromAlbum();
        break;
      case R.string.common_delete:
        this.profileActivity.updateProfileImage(null);
      }
      AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_EditMyGuestProfilePhoto);
    }
  }
}
