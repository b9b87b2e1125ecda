/*
 * Holds one chat's id and type and uses them to drive the album-save controls. updateSaveButton
 * shows or hides the save-to-album button by chat type. saveAlbum checks the chat state and either
 * shows an alert or writes the selected items to an upload file. openStatusViewer launches the
 * status viewer for the chat. The constructor rejects a null chatId and a zero chatType, so every
 * instance method can rely on both; updateCounts is static and works only on the views and set it
 * is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.gallery.android.activity.ImageDownloadStatusViewerActivity;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.AccessInfo;

/**
 * 保存ボタンを表示するかどうかのhelper
 */
public final class ChatAlbumSaveHelper {

  /**
   * Taken from ServiceLocatorHolder when the helper is built; saveAlbum uses it to look up the
   * AccessInfo bean.
   */
  BeanContainer  serviceLocator;

  Activity             activity;

  ChatAlbumSaveListener     listener;

  String               chatId;
  /**
   * Never 0 (the constructor throws). The values -1, 1 and 3 are the only ones that show the save
   * button or take a special branch in saveAlbum.
   */
  int                  chatType;


  public ChatAlbumSaveHelper(Activity activity, String chatId, int chatType, ChatAlbumSaveListener listener) {
    this.serviceLocator = ServiceLocatorHolder.getInstance();
    if (chatId == null) {
      throw new NativeBridge("chatId must not null.");
    }
    if (chatType == 0) {
      throw new NativeBridge("chatType must not zero.");
    }
    this.activity = activity;
    this.chatId = chatId;
    this.chatType = chatType;
    this.listener = listener;
  }

  public final void saveAlbum(ChatImageSet albumImageSet) {

    // Checks run in order and the first match wins: chatType -1 shows the unregistered-user alert,
    // then a blocked state shows the blocked alert, and only then is anything written.
    if (chatType == -1) {
      DialogHelper.showAlert(activity, activity.getString(StringResourceIds.album_alert_unregistered_user));
    } else if (AccessManager.isBlocked()) {
      DialogHelper.showAlert(activity, activity.getString(StringResourceIds.album_alert_blocked_user));
    } else {
      // グループ名が取得できなかった場合はダイアログを表示して終了する
      if (chatType == 3) {
        String groupName = "";
        // Any exception here is swallowed and leaves the name empty, so a failed lookup ends in
        // the same alert as a missing name.
        try {
          groupName = AccessManager.getInstance().getGroupName();
        } catch (Exception ex) {
        }

        if (TextUtils.isEmpty(groupName)) {
          DialogHelper.showAlert(activity, activity.getString(StringResourceIds.album_fail_not_group));
          return;
        }
      }

      // If no AccessInfo bean is registered, nothing is written and no alert is shown.
      AccessInfo accessManager = serviceLocator.findBean(AccessInfo.class);
      if (accessManager != null) {
        // The file name comes from the first item's serverMsgId, so the set must hold at least one
        // item or get(0) throws.
        SerializableFileWriter.writeObjectToFile(
            AlbumUploadFiles.getUploadImageSetFile(
                albumImageSet.getItems().get(0).serverMsgId)
                .getAbsolutePath(),
                albumImageSet.getItems());
        final int uploadImageItemsSize = albumImageSet.getItems().size();
      }
    }
  }

  public final void openStatusViewer() {
    Intent intent = new Intent(activity, ImageDownloadStatusViewerActivity.class);
    intent.putExtra("chat_id", chatId);
    activity.startActivityForResult(intent, 1015);
  }

  /**
   * ChatType によって、保存ボタンを表示・非表示にするかを決める。
   */
  public final void updateSaveButton(ViewGroup wrapper) {
    LinearLayout saveAlbum = (LinearLayout) wrapper.findViewById(ViewIds.btn_save_album);

    // For example, chatType 1 shows the button and chatType 2 hides it.
    if (chatType == 1
        || chatType == -1
        || chatType == 3) {
      saveAlbum.setVisibility(View.VISIBLE);
    } else {
      saveAlbum.setVisibility(View.GONE);
    }
  }

  public static void updateCounts(ViewGroup wrapper, ViewGroup entireWrapper,
      ChatImageSet chatImageSet, boolean disableButtonWhenOffCount) {
    LinearLayout saveAlbum = (LinearLayout) wrapper.findViewById(ViewIds.btn_save_album);
    LinearLayout saveDevice = (LinearLayout) wrapper.findViewById(ViewIds.btn_save_device);
    TextView albumCount = (TextView) wrapper.findViewById(ViewIds.album_count);
    TextView deviceCount = (TextView) wrapper.findViewById(ViewIds.device_count);
    ImageView entireCheckbox = null;
    if (entireWrapper != null) {
      entireCheckbox = (ImageView) entireWrapper.findViewById(ViewIds.entire_checkbox);
    }
    // A null set counts as zero items and takes the empty branch.
    int chatItemsCount = (chatImageSet != null) ? chatImageSet.getItems().size() : 0;
    if (chatItemsCount > 0) {
      // For example, 3 selected items set both labels to "(3)", enable both buttons and select the
      // select-all checkbox.
      albumCount.setText("(" + chatItemsCount + ")");
      deviceCount.setText("(" + chatItemsCount + ")");
      saveAlbum.setEnabled(true);
      saveDevice.setEnabled(true);
      if (entireWrapper != null) {
        entireCheckbox.setSelected(true);
      }
      albumCount.setVisibility(View.VISIBLE);
      deviceCount.setVisibility(View.VISIBLE);
    } else {
      // uncheck all item then
      if (disableButtonWhenOffCount) {
        saveAlbum.setEnabled(false);
        saveDevice.setEnabled(false);
      } else {
        saveAlbum.setEnabled(true);
        saveDevice.setEnabled(true);
      }

      if (entireWrapper != null) {
        entireCheckbox.setSelected(false);
      }
      albumCount.setVisibility(View.GONE);
      deviceCount.setVisibility(View.GONE);
    }
  }
}
