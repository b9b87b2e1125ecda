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
  private final int index;

  ChatPhotoMenuListener(ChatPhotoDetailActivity paramChatPhotoDetailActivity, int paramInt)
  {
    this.activity = paramChatPhotoDetailActivity;
    this.index = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Every option does nothing until the current file has been saved.
    if (!this.activity.hasSavedFile())
      return;
    Uri localUri = Uri.fromFile(this.activity.currentFile);
    switch (this.index)
    {
    // Options 0 and 1 take the same path.
    case 0:
      this.activity.createCopyInfo();
      AccessManager.prepareShare(this.activity, localUri);
      return;
    case 1:
      this.activity.createCopyInfo();
      AccessManager.prepareShare(this.activity, localUri);
      return;
    case 2:
      KeepContentShareModelBuilder localKeepContentShareModelBuilder = new KeepContentShareModelBuilder().setContentType(KeepContentType.IMAGE).setLocalUri(localUri);
      ChatPhotoDetailActivity localChatPhotoDetailActivity = this.activity;
      OBSCopyInfo localOBSCopyInfo = null;
      // Without a current item no copy info is attached, yet the mid read below still needs
      // currentItem.
      if (localChatPhotoDetailActivity.currentItem != null)
      {
        File localFile1 = localChatPhotoDetailActivity.currentItem.getImageFile();
        File localFile2 = localChatPhotoDetailActivity.currentItem.getThumbnailFile();
        // The thumbnail path is set only when that file exists as a regular file.
        localOBSCopyInfo = new OBSCopyInfo(localChatPhotoDetailActivity.currentItem.serverMsgId, ServiceType.LINE, ObsContentType.IMAGE, localFile1.getAbsolutePath(), (localFile2 != null) && (localFile2.isFile()) ? localFile2.getAbsolutePath() : null, localFile1.getName(), localFile1.length());
      }
      KeepContentShareModel localKeepContentShareModel = localKeepContentShareModelBuilder.setObsCopyInfo(localOBSCopyInfo).setMid(this.activity.currentItem.ownerId).build();
      ChatPhotoDetailActivity localChatPhotoDetailActivity1 = this.activity;
      KeepContentShareModel[] arrayOfKeepContentShareModel = new KeepContentShareModel[1];
      arrayOfKeepContentShareModel[0] = localKeepContentShareModel;
      ArrayList localArrayList = new ArrayList(1);
      // Runs exactly once, giving a one-element list.
      for (int i = 0; i <= 0; i++)
        localArrayList.add(arrayOfKeepContentShareModel[0]);
      ExecutorFactory.execute(new KeepAccessCheckTask(localChatPhotoDetailActivity1, localArrayList));
      AnalyticsEvent localEvent = AnalyticsEvent.KEEP_SAVE_IMAGEVIEWER;
      AccessManager.getInstance();
      localEvent.getCategory();
      localEvent.getAction();
      localEvent.getLabel();
      return;
    case 3:
      this.activity.prepareEditTarget();
      // Needs an edit source file that exists on disk.
      if ((this.activity.editSourceFile == null) || (!this.activity.editSourceFile.exists()))
        return;
      Intent localIntent = new Intent("android.intent.action.SEND");
      localIntent.setType("image/jpg");
      localIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.activity.editSourceFile));
      OBSCopyInfo.attachToIntent(localIntent, this.activity.createCopyInfo());
      // Flag 1 grants the receiving app read access to the stream URI.
      localIntent.addFlags(1);
      this.activity.startActivityForResult(Intent.createChooser(localIntent, null), 1011);
      // Skips the next passcode lock, since the chooser takes the user away from the app.
      PasscodeManager.getInstance().skipNextLock();
      return;
    default:
      return;
    }
  }
}
