package jp.quatenex.gallery.android.activity;

import android.database.Cursor;

import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.line.android.common.access.ChatImageQuery;

import unnamed.BaseAsyncTask;

final class ChatImageCursorTask extends BaseAsyncTask
{
  final ChatPhotoDetailActivity activity;
  Cursor cursor;
  int position;

  public ChatImageCursorTask(ChatPhotoDetailActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onSuccess()
  {
    if (this.activity.isFinishing())
      return;
    // -1 means no position yet, so the found one is taken; when the message has moved to another
    // row, that row is selected.
    if (this.activity.currentPosition == -1)
      this.activity.currentPosition = this.position;
    else if (this.activity.currentPosition != this.position)
      this.activity.selectPage(this.position);
    this.activity.applyCursor(this.cursor);
  }

  @Override
  public final boolean runInBackground()
  {
    boolean hasPosition = false;
    if (!this.activity.isFinishing())
    {
      this.cursor = ChatImageQuery.query(this.activity.getContentResolver(), this.activity.providerAuthority, this.activity.chatId);
      // Tries the hinted row first, if it still exists, and succeeds at once when it holds the
      // current message.
      if (this.position != -1 && this.cursor.moveToPosition(this.position))
      {
        String serverMsgId = ChatImageItem.fromCursor(this.activity.chatId, this.cursor).serverMsgId;
        if (this.activity.currentItem.serverMsgId.equals(serverMsgId))
          return true;
      }
      // search from the newest row for the current item
      if (this.cursor.moveToLast())
        do
        {
          if (ChatImageItem.fromCursor(this.activity.chatId, this.cursor).serverMsgId.equals(this.activity.currentItem.serverMsgId))
          {
            this.position = this.cursor.getPosition();
            break;
          }
        }
        while (this.cursor.moveToPrevious());
      // Reports success only when some row position is known; with no match a valid hint is still
      // returned.
      if (this.position != -1)
        hasPosition = true;
    }
    return hasPosition;
  }

  @Override
  public final void onCancel()
  {
    if (this.cursor != null)
      this.cursor.close();
    // Both failure paths show dialog 2, but only if the activity is still alive.
    if (!this.activity.isFinishing())
      this.activity.showDialog(2);
  }

  @Override
  public final void onError(Exception e, String uiErrorMessage)
  {
    if (!this.activity.isFinishing())
      this.activity.showDialog(2);
  }
}
