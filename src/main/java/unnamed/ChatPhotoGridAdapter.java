/*
 * Shows a chat room's photos from a Cursor as a grid made of list rows, where each adapter
 * position is one row of columnCount cells. getCount returns rows through getPageCount, while
 * getItemCount returns cursor records. getView builds or recycles a row, and bindRow fills its
 * cells from records position*columnCount onward, loading each thumbnail through the image loader
 * with its own ThumbnailLoadListener. In select mode each cell also shows a selection mark taken
 * from the shared "chatRoomSelectedItems" set. Taps either toggle selection or open the detail
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.quatenex.gallery.android.activity.ChatPhotoDetailActivity;
import jp.quatenex.gallery.android.activity.ChatPhotoListActivity;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.gallery.android.view.ExpiredImageHolder;

public final class ChatPhotoGridAdapter extends BaseAdapter {
    /**
     * Shared bean container; bindRow reads the selected-item set from it on every bind, so
     * selection changes show after the next redraw.
     */
    BeanContainer dataStore;
    private LayoutInflater inflater;
    Activity activity;
    String chatRoomId;
    int detailMode;
    ThumbnailImageViewerLoader imageLoader;
    Cursor cursor;
    String sessionKey;
    private int columnMode;
    private int columnCount;
    private int screenWidth;
    private int spacing;
    private int cellSize;
    /**
     * Time of the last tap, read by every cell's click listener; it is public so another class can
     * set it, and this class never updates it.
     */
    public long lastClickTime;
    String chatTitle;
    /**
     * The default 11 is always replaced by the constructor argument; only the value 10 changes
     * behaviour, in bindRow's select mode.
     */
    int photoType = 11;
    /**
     * When true, bindRow shows selection marks and expiry overlays; a change takes effect on the
     * next bind.
     */
    public boolean selectMode = false;

    public ChatPhotoGridAdapter(Activity activity,
                       String sessionKey,
                       Cursor cursor,
                       int columnMode,
                       String chatRoomId,
                       String chatTitle,
                       int detailMode,
                       ThumbnailImageViewerLoader imageLoader,
                       int photoType) {
        this.activity = activity;
        this.cursor = cursor;
        this.columnMode = columnMode;
        this.chatRoomId = chatRoomId;
        this.chatTitle = chatTitle;
        this.detailMode = detailMode;
        this.imageLoader = imageLoader;
        this.photoType = photoType;
        this.sessionKey = sessionKey;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataStore = ServiceLocatorHolder.getInstance();
        // Computed before the pixel sizes because cellSize depends on it; it equals the value
        // stored later in columnCount.
        int minimumColumnCount = computeColumnCount();
        this.spacing = DimensUtil.dpToPx(2.0f);
        Point size = new Point();
        WindowManager wm = this.activity.getWindowManager();
        // Display.getSize exists from API 13; older versions fall back to the deprecated
        // Display.getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(size);
            this.screenWidth = size.x;
        } else {
            this.screenWidth = wm.getDefaultDisplay().getWidth();
        }
        int width = this.screenWidth;
        int horizontalSpacing = this.spacing;
        // Cells are square and share the screen width minus the gaps between them; e.g. width 1080
        // px, 3 columns and 6 px spacing give (1080 - 2*6) / 3 = 356 px per side, with integer
        // division dropping any remainder.
        this.cellSize = (width - ((minimumColumnCount - 1) * horizontalSpacing)) / minimumColumnCount;
        this.columnCount = computeColumnCount();
    }

    /**
     * Column mode 1 gives 3 columns; any other mode gives 5.
     */
    private int computeColumnCount() {
        if (this.columnMode == 1) {
            return 3;
        }

        return 5;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets one cell per column, with a spacing-wide view between neighbours but not
        // after the last, and the holder array is stored as the row's tag for bindRow.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutIds.gallery_list_item_image_layout, null);
            ExpiredImageHolder[] holders = new ExpiredImageHolder[this.columnCount];
            LinearLayout layout = (LinearLayout) convertView;
            for (int i = 0; i < this.columnCount; i++) {
                RelativeLayout itemView = (RelativeLayout) this.inflater.inflate(LayoutIds.gallery_list_item_image_in_chat, null, false);
                holders[i] = new ExpiredImageHolder(itemView);
                // Weight 1 makes LinearLayout spread any leftover row width over the cells, while
                // the spacers keep their fixed size.
                holders[i].itemView.setLayoutParams(new LinearLayout.LayoutParams(this.cellSize, this.cellSize, 1.0f));
                layout.addView(itemView);
                
                if (i != this.columnCount - 1) {
                    View view = new View(this.activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(this.spacing, this.spacing));
                    layout.addView(view);
                }
            }
            
            convertView.setTag(holders);
        } else {
            // A recycled row only has its load-fail marks hidden here; bindRow resets the other
            // views.
            ChatPhotoGridAdapter.resetRow(convertView);
        }
        bindRow(position, convertView);
        return convertView;
    }

    /**
     * Cells past the last record show the dummy view; e.g. 7 records in 3 columns make 3 rows, and
     * row 2 covers records 6, 7 and 8, so records 7 and 8 become dummies.
     */
    private void bindRow(int position, View convertView) {
        ExpiredImageHolder[] holders = (ExpiredImageHolder[])convertView.getTag();
        int targetPosition = this.columnCount * position;
        for (int index = 0; index < this.columnCount; index++) {
            int targetIndex = targetPosition + index;
            if (targetIndex >= getItemCount()) {
                holders[index].getImageLayout().setVisibility(View.GONE);
                holders[index].getImageView().setVisibility(View.GONE);
                holders[index].getLoadFail().setVisibility(View.GONE);
                holders[index].getDummy().setVisibility(View.VISIBLE);
            } else {
                ChatImageItem item = null;
                // If the activity is finishing or the cursor is closed, the method returns at
                // once, leaving this cell and later ones as they were.
                if (this.activity.isFinishing() || this.cursor.isClosed()) {
                    return;
                } else {
                    // The cursor is shared with getItem, so its position is whatever the last read
                    // left, and every read moves it first.
                    this.cursor.moveToPosition(targetIndex);
                    item = ChatImageItem.fromCursor(this.chatRoomId, this.cursor);
                    if (item != null) {
                        holders[index].getDummy().setVisibility(View.GONE);
                        holders[index].getImageView().setVisibility(View.VISIBLE);
                        holders[index].getImageLayout().setVisibility(View.GONE);
                        // Selection and expiry views start hidden and are only reshown below in
                        // select mode, so a recycled cell does not keep them from a former bind.
                        holders[index].getImageSelect().setVisibility(View.GONE);
                        holders[index].getExpiredView().setVisibility(View.GONE);
                        
                        if (this.selectMode) {
                            holders[index].getImageSelect().setVisibility(View.VISIBLE);
                            holders[index].getImageLayout().setVisibility(View.VISIBLE);
                            holders[index].getImageLayout().setTag(item);
                            // Looked up on every bind; a cell is marked selected when its item's
                            // server message id is in this set.
                            ChatImageSet set = this.dataStore.getBean("chatRoomSelectedItems", ChatImageSet.class);
                            if (set.contains(item.serverMsgId)) {
                                holders[index].getImageSelect().setSelected(true);
                            } else {
                                holders[index].getImageSelect().setSelected(false);
                            }
                            // With photo type 10 the expiry overlay shows for every non-group chat
                            // item; otherwise it shows only for items that report themselves
                            // expired.
                            if (!item.isGroupChat() && this.photoType == 10) {
                                holders[index].getExpiredView().setVisibility(View.VISIBLE);
                            }
                            if (item.isExpired()) {
                               holders[index].getExpiredView().setVisibility(View.VISIBLE);
                            }
                        }
                        // Captured by the listener so a quick second tap can pass this cell's
                        // selection layout to the activity.
                        RelativeLayout layout = holders[index].getImageLayout();
                        final ChatImageItem finalItem = item;
                        holders[index].getImageView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Only image views that have been given a record index as tag
                                // react to taps.
                                if (view.getTag() != null) {
                                    // a second tap within 800 ms toggles selection instead of opening the detail view
                                    if ((System.currentTimeMillis() - ChatPhotoGridAdapter.this.lastClickTime) < 800) {
                                        ((ChatPhotoListActivity)activity).onClickSelectImage(layout);
                                        return;
                                    }
                                    // Otherwise opens the detail screen with the item's ids and
                                    // URLs plus this adapter's session, room, title, detail mode
                                    // and select mode.
                                    ChatPhotoDetailActivity.startChatPhotoDetail(activity, sessionKey, chatRoomId, finalItem.serverMsgId, finalItem.fileId, finalItem.downloadUrl, chatTitle, detailMode, selectMode, finalItem.previewUrl);
                                    return;
                                }
                                
                            }
                        });
                        // The listener shows the cell's load-fail view if loading fails and hides
                        // it when loading starts or finishes.
                        this.imageLoader.loadThumbnail(holders[index].getImageView(), item.getThumbnailUri(), new ThumbnailLoadListener(this, holders[index].getImageView()));
                        // The record index is set after loading starts; the click listener above
                        // checks for this tag.
                        holders[index].getImageView().setTag(Integer.valueOf(targetIndex));
                    }
                }
            }
        }
    }

    /**
     * Only the load-fail views are reset, so a failed load of the previous record does not still
     * show over the new thumbnail.
     */
    private static void resetRow(View convertView) {
        ExpiredImageHolder[] holder = (ExpiredImageHolder[])convertView.getTag();
        for (int index = 0; index < holder.length; index++) {
            holder[index].getLoadFail().setVisibility(View.GONE);
        }
    }

    /**
     * Rounds the record count up to whole rows; e.g. 7 records in 3 columns give 7/3 = 2 plus 1
     * for the remainder, so 3 rows, and 0 records give 0.
     */
    public final synchronized int getPageCount() {
        int columnCount;
        if (getItemCount() == 0) {
            columnCount = 0;
        } else {
            columnCount = ((getItemCount() / this.columnCount) + 0);
            
            int remainder = getItemCount() % this.columnCount;
            if (remainder > 0) {
                columnCount++;
            }
        }

        return columnCount;
    }

    public final Cursor getCursor() {
        return this.cursor;
    }


    /**
     * The argument is a cursor record index, not one of the row positions counted by getCount;
     * this moves the shared cursor and returns null when the cursor is missing or closed.
     */
    @Override
    public final Object getItem(int id) {
        ChatImageItem chatImageItem = null;
        if (this.cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(id);
            chatImageItem = ChatImageItem.fromCursor(this.chatRoomId, this.cursor);
        }
        return chatImageItem;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final int getItemCount() {
        return this.cursor.getCount();
    }

    /**
     * Each list position is a full row, so the list sees rows, not records.
     */
    @Override
    public final int getCount() {
        return getPageCount();
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Resumes the thumbnail loader before asking the list to redraw, so the rebinding can load
     * images.
     */
    public final void refresh() {
        this.imageLoader.resume();
        super.notifyDataSetChanged();
    }

    /**
     * Pauses and then destroys the thumbnail loader.
     */
    public final void startLoading() {
        this.imageLoader.pause();
        this.imageLoader.destroy();
    }

    /**
     * bindRow and getItem check for a closed cursor before reading it.
     */
    public final void closeCursor() {
        if (this.cursor != null) {
            this.cursor.close();
        }
    }
}
