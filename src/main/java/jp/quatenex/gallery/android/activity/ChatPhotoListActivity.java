/*
 * Lists a chat room's images in a grid-style ListView and lets the user select images to save to
 * the device or to an album. The selected set is not kept in a field. It lives in the
 * BeanContainer from ServiceLocatorHolder under "chatRoomSelectedItems" and is reached through
 * hasSelectedItems. onCreate takes chat identity and position from the saved bundle or, failing
 * that, from the intent. It builds the save helper, sets up the list header, footer and bottom
 * bars, and starts PhotoListCursorTask. Taps update the stored set and selectType. Save buttons
 * delegate to ChatAlbumSaveHelper, and results for requests 101, 1014 and 1015 come back through
 * onActivityResult.
 */
package jp.quatenex.gallery.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.AppToast;
import unnamed.AsyncJobTask;
import unnamed.ChatAlbumSaveHelper;
import unnamed.ChatAlbumSaveListener;
import unnamed.ChatPhotoGridAdapter;
import unnamed.DialogHelper;
import unnamed.LayoutIds;
import unnamed.PluralIds;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.StringFormatter;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.ExecutorFactory;
import unnamed.ThumbnailImageViewerLoader;
import unnamed.TitleDialog;
import unnamed.TitleDialogBuilder;
import unnamed.ViewIds;

public class ChatPhotoListActivity extends jp.quatenex.gallery.android.activity.BaseGalleryActivity implements ChatAlbumSaveListener {

    /**
     * These are the values of selectType. NONE, PARTIAL and ALL follow how many images are
     * selected. UNSELECTABLE makes the select-all checkbox show an alert instead of selecting
     * anything.
     */
    public static int MODE_NONE = 0;
    public static int MODE_PARTIAL = 1;
    public static int MODE_ALL = 2;
    public static int MODE_UNSELECTABLE = 3;

    /**
     * This holds the selection under the key "chatRoomSelectedItems". clearSelection and the
     * select-all toggle replace that entry, and onClickSelectImage edits it in place.
     */
    BeanContainer selectionStore = ServiceLocatorHolder.getInstance();

    ListView listView;
    TextView imageCountText;
    RelativeLayout emptyView;
    RelativeLayout checkboxLayout;
    View infobarBottomLayout;
    LinearLayout saveBottomLayout;
    LinearLayout selectedBottomLayout;

    ChatPhotoGridAdapter adapter;

    String providerAuthority;
    String chatId;
    String chatName;
    String cacheDir;
    /**
     * currentPosition is an image index, not a list row. The value -1 means no position, and in
     * that case ScrollRestoreRunnable jumps to the adapter's page count instead.
     */
    int currentPosition;
    /**
     * savedPosition is the index restored from the bundle. onSaveInstanceState compares it with
     * the current scroll to decide whether the user moved.
     */
    int savedPosition;
    int scrollTopPosition;
    /**
     * The default is -1. Only the value 3 changes behaviour, through the user-mid check in
     * onCreate.
     */
    int chatType = -1;

    ThumbnailImageViewerLoader chatImageSource;
    ChatImageSet allImages;
    AsyncJobTask selectAllTask;
    ChatAlbumSaveHelper saveController;

    boolean selectedMode = false;
    int selectType = MODE_NONE;

    /**
     * This starts the list with request code 100. The extra keys, including the spelling
     * "currentPosistion", must match the keys read in onCreate and onActivityResult.
     */
    public static void launch(Activity launchActivity, String path, String chatId, String chatName, String cacheDir, int currentImageIndex, int chatType) {
        Intent intent = new Intent(launchActivity, ChatPhotoListActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("chat_name", chatName);
        intent.putExtra("cache_dir", cacheDir);
        intent.putExtra("currentPosistion", currentImageIndex);
        intent.putExtra("chatType", chatType);
        intent.putExtra("provider-authority", path);
        launchActivity.startActivityForResult(intent, 100);
    }

    /**
     * onStart sets this to true so that the onResume which follows skips a second refresh.
     * onResume clears it again, so a resume that is not preceded by onStart does refresh.
     */
    boolean restarted = false;

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.startLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request 101 returns the position and selection mode that the child screen ended with. A
        // missing position becomes -1, and the layout is rebuilt only when the mode actually
        // changed.
        if (requestCode == 101 && result != null) {
            currentPosition = result.getIntExtra("currentPosistion", -1);
            boolean selected = result.getBooleanExtra("selectedMode", this.selectedMode);
            if (this.selectedMode != selected) {
                this.selectedMode = selected;
                updateSelectionMode();
            }
        }

        if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
            clearSelection();
        }

        // A -2 result with a remainCount extra reports how many photos could not be saved; a
        // missing count shows 0.
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                clearSelection();
                AppToast.show(StringResourceIds.gallery_image_saved);
            } else if (resultCode == -2 && result != null) {
                int remainCount = result.getIntExtra("remainCount", 0);
                DialogHelper.showAlert(this, StringFormatter
                        .format(PluralIds.gallery_alert_photos_saved_failed, remainCount, remainCount));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the adapter is in select mode, Back leaves select mode and empties the selection
        // instead of closing the screen.
        if (adapter != null && adapter.selectMode) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    private void clearSelection() {
        selectedMode = false;
        selectType = MODE_NONE;
        updateSelectionMode();
        // The stored set is swapped for a new empty ChatImageSet, so the next hasSelectedItems
        // call sees zero items.
        selectionStore.setBean("chatRoomSelectedItems", new ChatImageSet());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gallery_screen_folder_main_chat_room);

        // Without external storage, dialog 1 is shown and setup stops before any view or helper is
        // created. Both of that dialog's exits call finish.
        if (!ChatPhotoDetailActivity.isExternalStorageReady()) {
            showDialog(1);
            return;
        }

        boolean restoredIntent = false;
        // The saved bundle wins only if it holds a non-empty chatId. Otherwise every value,
        // including selectedMode, is read again from the intent. savedPosition is set only on this
        // path, and scrollTopPosition defaults to 0.
        if (savedInstanceState != null) {
            chatType = savedInstanceState.getInt("chatType");
            chatId = savedInstanceState.getString("chat_id");
            chatName = savedInstanceState.getString("chat_name");
            cacheDir = savedInstanceState.getString("cache_dir");
            scrollTopPosition = savedInstanceState.getInt("scrollTopPosition", 0);
            currentPosition = savedInstanceState.getInt("currentPosistion");
            savedPosition = currentPosition;
            selectedMode = savedInstanceState.getBoolean("selectedMode");
            selectType = savedInstanceState.getInt("selectType", MODE_NONE);
            if (!StringUtils.isEmpty(chatId)) {
                restoredIntent = true;
            }
        }

        if (!restoredIntent) {
            chatType = getIntent().getIntExtra("chatType", -1);
            chatId = getIntent().getStringExtra("chat_id");
            chatName = getIntent().getStringExtra("chat_name");
            cacheDir = getIntent().getStringExtra("cache_dir");
            currentPosition = getIntent().getIntExtra("currentPosistion", -1);
            selectedMode = getIntent().getBooleanExtra("selectedMode", false);
        }

        // Unlike the other values, providerAuthority is not written to the bundle, so it always
        // comes from the intent.
        providerAuthority = getIntent().getStringExtra("provider-authority");
        saveController = new ChatAlbumSaveHelper(this, chatId, chatType, this);
        chatImageSource = new ThumbnailImageViewerLoader(chatId);

        // Outside selection mode, any earlier selection is discarded. A restore in selection mode
        // keeps the stored set, so checked images survive recreation.
        if (!selectedMode) {
            selectionStore.setBean("chatRoomSelectedItems", new ChatImageSet());
        }

        // For chatType 3, a failing lookup leaves userMid as "". An empty userMid sets
        // restrictionType to 10, which makes isRestricted block images that are not the user's
        // own.
        if (chatType == 3) {
            String userMid = "";
            try {
                userMid = AccessManager.getInstance().getUserMid();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(userMid)) {
                restrictionType = 10;
            }
        }
        ((TextView) findViewById(ViewIds.chat_title)).setText(chatName);

        listView = (ListView) findViewById(ViewIds.listView);
        LinearLayout hideInfobar = new LinearLayout(this);
        // The zero-height header still takes list position 0. That is the offset the position
        // arithmetic in onSaveInstanceState corrects for.
        hideInfobar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated against listView without being attached, so it gets list layout
        // params. addFooterView then attaches it.
        View footerCount = inflater.inflate(LayoutIds.gallery_list_image_count_footer, listView, false);
        this.imageCountText = (TextView) footerCount.findViewById(ViewIds.image_count_text);
        listView.addHeaderView(hideInfobar);
        listView.addFooterView(footerCount);

        emptyView = (RelativeLayout) findViewById(ViewIds.empty_view);

        checkboxLayout = (RelativeLayout) findViewById(ViewIds.layout_checkbox);
        infobarBottomLayout = findViewById(ViewIds.infobar_bottom_layout);
        saveBottomLayout = (LinearLayout) findViewById(ViewIds.bottom_layout_save);
        selectedBottomLayout = (LinearLayout) findViewById(ViewIds.bottom_layout_selected);
        // The adapter does not exist yet at this point, so this call only sets layout visibility.
        updateSelectionMode();

        loadTask = new AsyncJobTask(this, new PhotoListCursorTask(this), true);
        loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }

    /**
     * This syncs the bottom bars, the checkbox header and the adapter with selectedMode. In
     * selection mode it creates the save helper if needed and refreshes the save button and the
     * counts from the stored set.
     */
    private void updateSelectionMode() {
        if (selectedMode) {
            checkboxLayout.setVisibility(View.VISIBLE);
            selectedBottomLayout.setVisibility(View.VISIBLE);
            saveBottomLayout.setVisibility(View.GONE);
            if (saveController == null) {
                saveController = new ChatAlbumSaveHelper(this, chatId, chatType, this);
            }
            saveController.updateSaveButton(selectedBottomLayout);
            ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, checkboxLayout, hasSelectedItems(), true);

        } else {
            checkboxLayout.setVisibility(View.GONE);
            selectedBottomLayout.setVisibility(View.GONE);
            saveBottomLayout.setVisibility(View.VISIBLE);
        }

        // This is skipped until PhotoListCursorTask has created the adapter.
        if (adapter != null) {
            adapter.selectMode = selectedMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chatType", chatType);
        outState.putString("chat_id", chatId);
        outState.putString("chat_name", chatName);
        outState.putString("cache_dir", cacheDir);

        if (adapter != null) {
            // The saved index is converted to a row to compare with the first visible position.
            // For example, with 3 columns and savedPosition 7, ceil(7/3) is 3. If the first
            // visible position is still 3, 7 is kept. If it is 5, the saved index becomes
            // 5*3-(3-1)=13. With no adapter, neither position key is written, and a restore reads
            // 0 for both.
            int savedPage = (int) Math.ceil((double) savedPosition / (double) adapter.getColumnCount());
            currentPosition = listView.getFirstVisiblePosition();
            if (currentPosition == savedPage) {// 포지션의 변화가 없다면
                outState.putInt("currentPosistion", savedPosition);// 이전의 포지션을 유지 함
            } else {
                // headerView 때문에 listPosition에 맞추기 위해
                // (columnCount - 1)을 빼 주는 작업을 함
                outState.putInt("currentPosistion", (currentPosition * adapter.getColumnCount()) - (adapter.getColumnCount() - 1));
            }
            // This records the pixel offset of the top visible child, used later as the offset in
            // setSelectionFromTop. An empty list stores 0.
            View listScrollTop = listView.getChildAt(0);
            outState.putInt("scrollTopPosition", listScrollTop != null ? listScrollTop.getTop() : 0);
        }
        outState.putBoolean("selectedMode", selectedMode);
        outState.putInt("selectType", selectType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This refreshes on every start, and the flag set next keeps the following onResume from
        // repeating it.
        refreshImages();
        restarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedMode) {
            // The selection counts are recomputed from the stored set on each resume.
            ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, checkboxLayout, hasSelectedItems(), true);
        }
        if (!restarted) {
            refreshImages();
        }
        restarted = false;
    }

    /**
     * This returns the stored selection set, not a boolean, and creates an empty one if the key is
     * missing. Callers then add to it or remove from it without null checks.
     */
    final ChatImageSet hasSelectedItems() {
        if (selectionStore.findBean("chatRoomSelectedItems", ChatImageSet.class) == null) {
            selectionStore.setBean("chatRoomSelectedItems", new ChatImageSet());
        }
        return selectionStore.getBean("chatRoomSelectedItems", ChatImageSet.class);
    }

    /**
     * Entering selection mode waits until the adapter exists, so taps before the list loads do
     * nothing.
     */
    public void onClickPhotoSaveButton(View v) {
        if (adapter != null) {
            selectedMode = true;
            updateSelectionMode();
        }

    }

    public void onClickSelectImage(View v) {
        // Taps outside selection mode, and taps on views whose tag is not a ChatImageItem, are
        // ignored.
        if (!selectedMode || v.getTag() == null || !(v.getTag() instanceof ChatImageItem)) {
            return;
        }
        adapter.lastClickTime = System.currentTimeMillis();
        final ChatImageItem clickedImage = (ChatImageItem) v.getTag();
        // Restricted and expired images only raise an alert and leave the selection unchanged.
        if (isRestricted(clickedImage)) {
            DialogHelper.showAlert(this, getString(StringResourceIds.album_fail_not_group));
            return;
        } else if (clickedImage.isExpired()) {
            DialogHelper.showAlert(this, getString(StringResourceIds.gallery_expired_error));
            return;
        } else {
            ImageView selectImage = (ImageView) v.findViewById(ViewIds.image_select);
            // The toggle follows the ImageView's selected state rather than checking whether the
            // set contains the item.
            if (selectImage.isSelected()) {
                hasSelectedItems().remove(clickedImage);
                selectImage.setSelected(false);
            } else {
                hasSelectedItems().add(clickedImage);
                selectImage.setSelected(true);
            }
            // The mode follows the size of the set. For example, with 10 loaded images, 0 selected
            // gives NONE, 10 gives ALL and 4 gives PARTIAL. ALL is never reached while allImages
            // is null.
            if (hasSelectedItems().size() == 0) {
                selectType = MODE_NONE;
            } else if (allImages != null && allImages.size() == hasSelectedItems().size()) {
                selectType = MODE_ALL;
            } else {
                selectType = MODE_PARTIAL;
            }
            selectImage.setContentDescription(getResources().getString((selectImage.isSelected() ? StringResourceIds.access_unselected : StringResourceIds.access_photo_selected_button)));
            ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, checkboxLayout, hasSelectedItems(), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClickEntireCheckbox(View v) {
        // From NONE or PARTIAL, this selects every loaded image. From ALL, it empties the
        // selection.
        if (selectType == MODE_UNSELECTABLE) {
            DialogHelper.showAlert(this, getString(StringResourceIds.gallery_no_selectable_images));

        } else if (selectType == MODE_NONE || selectType == MODE_PARTIAL) {
            // When images are loaded, the set's items are replaced by all of them. If none are
            // loaded or the list is empty, PhotoListLoadTask runs instead.
            if (allImages != null && allImages.size() > 0) {
                selectType = MODE_ALL;
                hasSelectedItems().getItems().clear();
                hasSelectedItems().getItems().addAll(allImages.getItems());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, checkboxLayout, hasSelectedItems(), true);
            } else {
                selectAllTask = new AsyncJobTask(this, new PhotoListLoadTask(this));
                selectAllTask.executeOnExecutor(ExecutorFactory.getExecutor());
            }

        } else { // MODE_ALL
            selectType = MODE_NONE;
            // The stored set is replaced, not cleared, and the adapter is redrawn to drop the
            // checks.
            selectionStore.setBean("chatRoomSelectedItems", new ChatImageSet());
            if (adapter != null)
                adapter.notifyDataSetChanged();
            ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, checkboxLayout, hasSelectedItems(), true);
        }
    }

    /**
     * The default is 11. Only the value 10, set in onCreate for chatType 3 without a user mid, is
     * tested.
     */
    int restrictionType = 11;

    public final boolean isRestricted(ChatImageItem item) {
        // Images where isMine is true are never restricted.
        return !item.isMine() && restrictionType == 10;
    }

    public void onClickSaveToDevice(View v) {
        saveController.openStatusViewer();
    }

    public void onClickSaveToAlbum(View v) {
        // The whole stored selection is handed to the save helper.
        saveController.saveAlbum(hasSelectedItems());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        TitleDialog titleDialog = null;
        switch (id) {
            case 1:
                titleDialog = new TitleDialogBuilder(this)
                        .setMessage(StringResourceIds.e_not_available_external_storage_message)
                        .setPositiveButton(StringResourceIds.gallery_done, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .create();
                break;
            case 2:
                titleDialog = new TitleDialogBuilder(this)
                        .setMessage(StringResourceIds.exception_temporal_toast)
                        .setPositiveButton(StringResourceIds.gallery_done, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .create();
                break;
            default:
                break;
        }
        return titleDialog;
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter's cursor is closed before the superclass teardown, and only if the
            // adapter was ever created.
            adapter.closeCursor();
        }
        super.onDestroy();
    }

    private void refreshImages() {
        // This is skipped before the adapter exists or while it has no items.
        if (adapter != null && !adapter.isEmpty()) {
            adapter.refresh();
        }
    }
}
