/*
 * Click handler for one entry of the chat photo menu, chosen by the index fixed at construction.
 * It does nothing unless the activity has a saved file, then acts on that file. Entries 0 and 1
 * build copy info and prepare a share, entry 2 queues a Keep save check, and entry 3 opens a
 * system share chooser on the edit source file; any other index is ignored.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import unnamed.AnalyticsEvent;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.OBSCopyInfo;
import jp.quatenex.line.android.common.access.ObsContentType;
import jp.quatenex.line.android.common.access.ServiceType;
import jp.quatenex.line.android.common.access.keep.KeepAccessCheckTask;
import jp.quatenex.line.android.common.access.keep.KeepContentShareModel;
import jp.quatenex.line.android.common.access.keep.KeepContentShareModelBuilder;
import jp.quatenex.line.android.common.access.keep.KeepContentType;
import jp.quatenex.line.android.common.passlock.PasscodeManager;

import unnamed.ExecutorFactory;

final class ChatPhotoMenuListener
  implements DialogInterface.OnClickListener
{
  final ChatPhotoDetailActivity activity;
  /**
   * Menu position this listener was built for; the dialog's which argument is not used.
   */
  private final int index;

  ChatPhotoMenuListener(ChatPhotoDetailActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Every action needs the saved file, so the whole click is dropped without one.
    if (!this.activity.hasSavedFile())
      return;
    Uri fileUri = Uri.fromFile(this.activity.currentFile);
    switch (this.index)
    {
    // Entries 0 and 1 run identical steps; createCopyInfo's return value is not used here.
    case 0:
      this.activity.createCopyInfo();
      AccessManager.prepareShare(this.activity, fileUri);
      return;
    case 1:
      this.activity.createCopyInfo();
      AccessManager.prepareShare(this.activity, fileUri);
      return;
    case 2:
      KeepContentShareModelBuilder shareModelBuilder = new KeepContentShareModelBuilder().setContentType(KeepContentType.IMAGE).setLocalUri(fileUri);
      OBSCopyInfo copyInfo = null;
      if (this.activity.currentItem != null)
      {
        File imageFile = this.activity.currentItem.getImageFile();
        File thumbnailFile = this.activity.currentItem.getThumbnailFile();
        // The thumbnail path is passed only when that file exists as a regular file, otherwise
        // null; the name and byte length come from the image file.
        copyInfo = new OBSCopyInfo(this.activity.currentItem.serverMsgId, ServiceType.LINE, ObsContentType.IMAGE, imageFile.getAbsolutePath(), (thumbnailFile != null) && (thumbnailFile.isFile()) ? thumbnailFile.getAbsolutePath() : null, imageFile.getName(), imageFile.length());
      }
      KeepContentShareModel shareModel = shareModelBuilder.setObsCopyInfo(copyInfo).setMid(this.activity.currentItem.ownerId).build();
      KeepContentShareModel[] shareModels = new KeepContentShareModel[1];
      shareModels[0] = shareModel;
      ArrayList shareModelList = new ArrayList(1);
      // The body runs exactly once (i goes from 0 to 0), so the list holds the single model.
      for (int i = 0; i <= 0; i++)
        shareModelList.add(shareModels[0]);
      ExecutorFactory.execute(new KeepAccessCheckTask(this.activity, shareModelList));
      AnalyticsEvent event = AnalyticsEvent.KEEP_SAVE_IMAGEVIEWER;
      AccessManager.getInstance();
      event.getCategory();
      event.getAction();
      event.getLabel();
      return;
    case 3:
      // prepareEditTarget must run first because editSourceFile is read right after; a null or
      // absent file ends the click silently.
      this.activity.prepareEditTarget();
      if ((this.activity.editSourceFile == null) || (!this.activity.editSourceFile.exists()))
        return;
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("image/jpg");
      shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.activity.editSourceFile));
      OBSCopyInfo.attachToIntent(shareIntent, this.activity.createCopyInfo());
      // The read-grant flag lets the chosen app open the file URI.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The chooser's result comes back to the activity under request code 1011.
      this.activity.startActivityForResult(Intent.createChooser(shareIntent, null), 1011);
      // Called right after the chooser starts, asking the passcode manager to skip its next lock.
      PasscodeManager.getInstance().skipNextLock();
      return;
    default:
      return;
    }
  }
}
