/*
 * Shows one chat's images full screen, one per page, with top and bottom bars for sharing,
 * editing, saving and album upload, plus a selected mode that gathers items into a set. onCreate
 * reads the start item and flags from the Intent, lets saved state override them, then runs a
 * cursor task off the main thread; applyCursor feeds the cursor to the pager adapter. Each page
 * change goes through selectPage, which refreshes currentItem from the adapter, tells neighbouring
 * fragments they are hidden and redraws the bars. Fragments are kept by position in fragmentMap,
 * which is emptied whenever the cursor is reapplied. The selection set lives in cacheStore under
 * "chatRoomSelectedItems", and results from the editor, album and save screens are handled in
 * onActivityResult.
 */
package jp.quatenex.gallery.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.interfaces.IFragmentSwipable;
import android.support.v4.interfaces.IFragmentSwipableContainer;
import android.support.v4.view.StoppableViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.gallery.android.fragment.PhotoDetailFragment;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.line.android.common.access.OBSCopyInfo;
import jp.quatenex.line.android.common.access.ServiceType;
import jp.quatenex.line.android.common.access.keep.KeepAccessDialogs;

import unnamed.AlbumUploadFiles;
import unnamed.AppToast;
import unnamed.AsyncJobTask;
import unnamed.ChatAlbumSaveHelper;
import unnamed.ChatImagePagerAdapter;
import unnamed.ChatAlbumSaveListener;
import unnamed.DialogHelper;
import unnamed.DimensUtil;
import unnamed.DrawableIds;
import unnamed.ExecutorFactory;
import unnamed.ChatImageDownloadTask;
import unnamed.ImageViewerLoader;
import unnamed.LayoutIds;
import unnamed.ListDialogHelper;
import unnamed.PluralIds;
import unnamed.PreferenceFile;
import unnamed.CachedPreferences;
import unnamed.PreferencesRegistry;
import unnamed.SerializableFileWriter;
import unnamed.StringFormatter;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.TitleDialogBuilder;
import unnamed.AccessibilityHelper;
import unnamed.ViewIds;

/**
 * Besides hosting the pager, the activity is the listener for its own fade-out animation, which
 * hides the bars when it ends. It is also the save listener handed to ChatAlbumSaveHelper.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatPhotoDetailActivity extends BaseGalleryFragmentActivity implements IFragmentSwipableContainer, Animation.AnimationListener, ChatAlbumSaveListener
{
    /**
     * Sent with the edit Intent. When it returns, onActivityResult saves a non-empty output file
     * to the gallery and deletes the temporary source copy.
     */
    private static final int REQ_CODE_EDIT = 1010;
    /**
     * On return only the temporary edit source copy is deleted.
     */
    private static final int REQ_CODE_ALBUM_UPDATE = 1013;
    /**
     * RESULT_OK clears selected mode and the selection set; any other result just redraws the
     * bars.
     */
    private static final int REQ_CODE_ALBUM = 1014;
    /**
     * RESULT_OK clears the selection and shows a toast; a result of -2 shows a failure count taken
     * from the "remainCount" extra.
     */
    private static final int REQ_CODE_SAVE = 1015;

    /**
     * When false, selected mode skips the save button and count updates in updateBarVisibility and
     * onClickSelectButton.
     */
    public boolean actionsEnabled = true;
    protected StoppableViewPager viewPager;
    public ChatImagePagerAdapter adapter;
    /**
     * Raw map from Integer page position to IFragmentSwipable, touched only through the
     * synchronized helpers below. The first fragment registered for a position stays until
     * clearFragments runs.
     */
    protected HashMap fragmentMap = new HashMap();
    /**
     * -1 means no page is chosen yet. loadCurrentItem, onSaveInstanceState and applyCursor's index
     * update all check for it.
     */
    public int currentPosition = -1;
    /**
     * Starts as a stub filled from Intent extras. loadCurrentItem replaces it with the adapter's
     * item once a position and cursor exist.
     */
    public ChatImageItem currentItem = new ChatImageItem();
    protected LinearLayout topBar;
    protected LinearLayout bottomBar;
    protected LinearLayout editButton;
    protected LinearLayout shareButton;
    protected ImageView infoButton;
    protected Animation fadeOutAnimation;
    /**
     * True while the top and bottom bars should show. It is flipped by toggleMode and restored
     * from saved state.
     */
    protected boolean barsVisible;
    protected TextView indexText;
    protected TextView totalCountText;
    protected RelativeLayout imageListLayout;
    protected RelativeLayout imageSelectLayout;
    protected RelativeLayout noneSelectedLayout;
    protected LinearLayout selectedBottomLayout;
    protected LinearLayout albumLayout;
    protected TextView saveButton;
    protected LinearLayout leftButtonLayout;
    protected LinearLayout mainActionLayout;
    protected LinearLayout saveLayout;
    protected String providerAuthority;
    public String chatId;
    public String chatName;
    /**
     * Stays -1 when the Intent has no "chatType" extra; -1 is one of the values that shows the
     * album button.
     */
    protected int chatType = -1;
    public AsyncJobTask loadTask;
    private AsyncJobTask saveTask;
    public boolean fromList;
    /**
     * Set while the fade-out runs, so a second hide request hides the bars at once instead of
     * restarting the animation.
     */
    protected boolean animatingOut;
    protected boolean selectedMode;
    protected File currentFile;
    /**
     * Lowered to 10 in onCreate only for chatType 3 when no access key can be read. At 10,
     * non-group items are refused in onClickSelectButton and counted as unavailable in
     * updateBarVisibility.
     */
    int permissionLevel = 11;
    /**
     * Copy of the current fragment's error type. Only 0 enables the share, edit, album and save
     * controls, and 2 also posts the tooltip check.
     */
    int currentFragmentMode = 0;
    /**
     * Temporary copy handed to the editor as input; it is deleted when the edit or album-update
     * request returns.
     */
    File editSourceFile;
    /**
     * Editor output target. Its path is kept across recreation under the "editedFile" key, so a
     * result arriving after a restart can still find it.
     */
    File editedFile;
    /**
     * Registered in cacheStore by class so other components can reach it; its cache is cleared in
     * onDestroy.
     */
    protected ImageViewerLoader chatData;
    ChatAlbumSaveHelper actionHelper;

    /**
     * Packs the start message's identifiers and URLs into extras and opens this screen for a
     * result with request code 101. fromList is forced true, so Back and the list icon return the
     * position and mode through setResultData. No "currentPosistion" extra is put, so such a
     * launch starts at -1 unless saved state supplies a position.
     */
    public static void startChatPhotoDetail(Activity activity, String providerAuthority, String chatId, String serverMsgId, long localMsgId, String downloadUrl, String chatname, int chatType, boolean selectedMode, String obsPopUrl)
    {
        Intent intent = new Intent(activity, ChatPhotoDetailActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("server_msg_id", serverMsgId);
        intent.putExtra("local_msg_id", localMsgId);
        intent.putExtra("download_url", downloadUrl);
        intent.putExtra("OBS_POP", obsPopUrl);
        intent.putExtra("chat_name", chatname);
        intent.putExtra("chatType", chatType);
        intent.putExtra("provider-authority", providerAuthority);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromList", true);
        intent.putExtra("selectedMode", selectedMode);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * If external storage is not ready, only the storage dialog is shown and no views, adapter or
     * load task are set up. Later code that touches those fields assumes this branch ran.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen window so the image pages fill the display behind the overlay bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.gallery_screen_image_end_chat_room);
        cacheRootView = false;
        if (!isExternalStorageReady()) {
            showDialog(1);
        } else
        {
            topBar = ((LinearLayout)findViewById(ViewIds.infobar_top_layout));
            indexText = ((TextView)findViewById(ViewIds.infobar_top_index_textview));
            totalCountText = ((TextView)findViewById(ViewIds.infobar_top_total_count_textview));
            bottomBar = ((LinearLayout)findViewById(ViewIds.infobar_bottom_layout));
            saveButton = ((TextView)findViewById(ViewIds.btn_save));
            shareButton = ((LinearLayout)findViewById(ViewIds.btn_share));
            editButton = ((LinearLayout)findViewById(ViewIds.btn_edit));
            infoButton = ((ImageView)findViewById(ViewIds.btn_info));
            fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            barsVisible = true;
            // The edit button is shown only from API 8 up. Below that the share button gets
            // another background drawable and the edit button is removed from layout.
            if (Build.VERSION.SDK_INT >= 8) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.findViewById(ViewIds.layout_share).setBackgroundResource(DrawableIds.selector_btn_03);
                editButton.setVisibility(View.GONE);
            }
            albumLayout = ((LinearLayout)findViewById(ViewIds.layout_album));
            imageListLayout = ((RelativeLayout)findViewById(ViewIds.image_list_layout));
            imageSelectLayout = ((RelativeLayout)findViewById(ViewIds.image_select_layout));
            noneSelectedLayout = ((RelativeLayout)findViewById(ViewIds.none_selected_layout));
            selectedBottomLayout = ((LinearLayout)findViewById(ViewIds.bottom_layout_selected));
            leftButtonLayout = ((LinearLayout)findViewById(ViewIds.layout_left_btn));
            mainActionLayout = ((LinearLayout)findViewById(ViewIds.btn_action_main_layout));
            saveLayout = ((LinearLayout)findViewById(ViewIds.layout_save));
            AccessibilityHelper.getInstance();
            AccessibilityHelper.setAccessibilityDescription(shareButton, shareButton.getContext().getString(StringResourceIds.access_share));

            Intent intent = getIntent();
            this.chatType = intent.getIntExtra("chatType", -1);
            fromList = intent.getBooleanExtra("fromList", false);
            this.chatId = intent.getStringExtra("chat_id");
            this.selectedMode = intent.getBooleanExtra("selectedMode", false);
            currentItem.chatId = chatId;
            currentItem.serverMsgId = intent.getStringExtra("server_msg_id");
            currentItem.fileId = intent.getLongExtra("local_msg_id", 0);
            currentItem.downloadUrl = intent.getStringExtra("download_url");
            currentItem.previewUrl = intent.getStringExtra("OBS_POP");
            chatName = intent.getStringExtra("chat_name");
            // Read only for completeness; this key is not put by startChatPhotoDetail, so it is
            // normally -1 here.
            currentPosition = intent.getIntExtra("currentPosistion", -1);
            providerAuthority = intent.getStringExtra("provider-authority");

            // The key is saved only when a page had been chosen, so its presence means a full item
            // snapshot exists to replace the Intent values.
            if ((savedInstanceState != null) && (savedInstanceState.containsKey("currentPosistion")))
            {
                currentItem = new ChatImageItem();
                currentItem.chatId = savedInstanceState.getString("chat_id");
                currentItem.serverMsgId = savedInstanceState.getString("server_msg_id");
                currentItem.fileId = savedInstanceState.getLong("local_msg_id");
                currentItem.downloadUrl = savedInstanceState.getString("download_url");
                currentItem.previewUrl = savedInstanceState.getString("OBS_POP");
                fromList = savedInstanceState.getBoolean("fromList", false);
                this.chatType = savedInstanceState.getInt("chatType", -1);
                currentPosition = savedInstanceState.getInt("currentPosistion", -1);
                this.selectedMode = savedInstanceState.getBoolean("selectedMode", this.selectedMode);
                // Applied at once with updateBarVisibility(false), so a restored hidden state
                // hides the bars without running the fade animation.
                barsVisible = savedInstanceState.getBoolean("indexDisplay.displayInfo");
                String editedPath = savedInstanceState.getString("editedFile");
                if (StringUtils.isNotEmpty(editedPath)) {
                    editedFile = new File(editedPath);
                }
                updateBarVisibility(false);
            }
            chatData = new ImageViewerLoader(chatId);
            cacheStore.setBean(ImageViewerLoader.class, chatData);

            actionHelper = new ChatAlbumSaveHelper(this, chatId, chatType, this);
            // For chatType 3 an empty or unreadable access key lowers permissionLevel; the
            // exception is swallowed, so a failing lookup counts as an empty key.
            if (chatType == 3)
            {
                String accessKey = "";
                try
                {
                    accessKey = AccessManager.getInstance().getAccessKey();
                } catch (Exception ex) {
                }
                // without an access key only group chat images can be selected
                if (TextUtils.isEmpty(accessKey))
                    permissionLevel = 10;
            }

            viewPager = ((StoppableViewPager)findViewById(ViewIds.view_pager));
            adapter = new ChatImagePagerAdapter(getSupportFragmentManager(), this.chatId, this.chatType);
            viewPager.setAdapter(adapter);
            // Only page selection is acted on. Scroll offsets and state changes are ignored, so
            // selectPage runs once per settled page.
            viewPager.setOnPageChangeListener(new StoppableViewPager.OnPageChangeListener()
            {
                public void onPageSelected(int position)
                {
                    selectPage(position);
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                public void onPageScrollStateChanged(int state)
                {
                }
            });

            // Runs ChatImageCursorTask, built with this activity and the start position, on the
            // shared executor. onDestroy cancels it if it has not finished, and onActivityResult
            // skips repositioning while it is still running.
            loadTask = new AsyncJobTask(this, new ChatImageCursorTask(this, currentPosition), true);
            loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
        }
    }

    /**
     * Treats mounted, read-only mounted and still-checking media as ready, so read-only storage
     * passes this test too.
     */
    public static final boolean isExternalStorageReady()
    {
        String state = Environment.getExternalStorageState();
        return ("mounted".equals(state)) || ("mounted_ro".equals(state)) || ("checking".equals(state));
    }

    /**
     * Refreshes currentItem from the adapter, then stores the item's file in currentFile, which
     * the album, edit and save handlers use afterwards. It returns false with no position, adapter
     * or item, or when the file is absent. A null file also opens the storage dialog.
     */
    public final boolean hasSavedFile()
    {
        if (loadCurrentItem())
        {
            if ((currentFile = currentItem.getFile(false)) == null)
            {
                showDialog(1);
            }
            else
            {
                return currentFile.exists();
            }
        }
        return false;
    }

    /**
     * Writes the item identifiers, flags, position, bar state and edit output path under the same
     * keys onCreate reads back. When no page has been chosen, nothing is written.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        if (currentPosition != -1)
        {
            if (currentItem != null)
            {
                outState.putString("chat_id", currentItem.chatId);
                outState.putString("server_msg_id", currentItem.serverMsgId);
                outState.putLong("local_msg_id", currentItem.fileId);
                outState.putString("download_url", currentItem.downloadUrl);
                outState.putString("OBS_POP", currentItem.previewUrl);
            }
            outState.putBoolean("fromList", fromList);
            outState.putInt("chatType", this.chatType);
            outState.putInt("currentPosistion", currentPosition);
            outState.putBoolean("selectedMode", selectedMode);
            outState.putBoolean("indexDisplay.displayInfo", barsVisible);
            if (editedFile != null) {
                outState.putString("editedFile", editedFile.getAbsolutePath());
            }
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * On failure currentItem keeps its previous value, so callers may still see the stub built
     * from the Intent.
     */
    private boolean loadCurrentItem()
    {
        if ((currentPosition != -1) && (adapter != null))
        {
            ChatImageItem item = adapter.getImageItem(currentPosition);
            if (item != null)
            {
                currentItem = item;
                return true;
            }
        }
        return false;
    }

    /**
     * A null cursor keeps the adapter's current cursor, which is how the retry button reloads.
     * Fragments are cleared before startUpdate so stale position entries are not reused.
     * hasSavedFile then syncs currentItem before the pager jumps. For example, currentPosition 4
     * with 20 rows shows "5" of "20". Any exception is swallowed, which can leave the screen
     * partly set up.
     */
    public final void applyCursor(Cursor c)
    {
        try
        {
            if (c != null) {
                adapter.setCursor(c);
            }
            clearFragments();
            adapter.startUpdate(viewPager);
            hasSavedFile();

            viewPager.setCurrentItem(currentPosition);

            adapter.notifyDataSetChanged();
            if (this.currentPosition != -1) {
                indexText.setText(Integer.toString(currentPosition + 1));
                totalCountText.setText(Integer.toString(adapter.getCount()));
                updateIndexText();
            }
            // Opens the info screen with currentItem as a Parcelable extra, and only when its file
            // exists on storage.
            infoButton.setOnClickListener(new View.OnClickListener()
            {
                public final void onClick(View v) {
                    if (hasSavedFile()) {
                        Intent intent = new Intent(ChatPhotoDetailActivity.this, ChatPhotoInfoActivity.class);
                        intent.putExtra(ChatImageItem.class.toString(), (Parcelable) currentItem);
                        startActivity(intent);
                    }
                }
            });
            // The same 500 ms fade is started on three views by updateBarVisibility, and this
            // activity is notified when it ends.
            fadeOutAnimation.setDuration(500L);
            fadeOutAnimation.setAnimationListener(this);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Updates the position and item first, then tells the neighbours they are hidden. For example,
     * position 3 notifies fragments 2 and 4; position 0 has no previous page, and the last page
     * has no next. The fragment state is read without redrawing, because updateIndexText redraws
     * the bars once.
     */
    final void selectPage(int position)
    {
        currentPosition = position;
        loadCurrentItem();

        int previousPosition = currentPosition - 1;
        int nextPosition = currentPosition + 1;
        if (previousPosition >= 0) {
            IFragmentSwipable previousFragment = getFragmentAt(previousPosition);
            if (previousFragment != null) {
                previousFragment.onHidden();
            }
        }
        if (nextPosition < adapter.getCount()) {
            IFragmentSwipable nextFragment = getFragmentAt(nextPosition);
            if (nextFragment != null) {
                nextFragment.onHidden();
            }
        }
        updateCurrentFragmentState(false);
        updateIndexText();
    }

    /**
     * The index is one-based, so position 0 shows "1". Bars are redrawn without animation so the
     * check mark and counts follow the new item.
     */
    private void updateIndexText()
    {
        indexText.setText(Integer.toString(currentPosition + 1));
        updateBarVisibility(false);
    }

    /**
     * Cancels an unfinished load task and closes the adapter's cursor before the base class tears
     * down. Each step is null-guarded because onCreate may have stopped at the storage check.
     */
    protected void onDestroy()
    {
        if ((loadTask != null) && (!loadTask.getStatus().equals(AsyncTask.Status.FINISHED)))
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (adapter != null) {
            adapter.closeCursor();
        }
        if (chatData != null) {
            chatData.clearCache();
        }
        super.onDestroy();
    }

    /**
     * When opened from the list, Back returns the current position and mode to the caller instead
     * of the default behaviour.
     */
    public void onBackPressed()
    {
        if (fromList) {
            setResultData();
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Returns the position under the same "currentPosistion" key that request 100 reads in
     * onActivityResult, together with the selected-mode flag.
     */
    private void setResultData()
    {
        Intent data = new Intent();
        data.putExtra("currentPosistion", currentPosition);
        data.putExtra("selectedMode", selectedMode);
        setResult(RESULT_OK, data);
    }

    public void onAttachFragment(Fragment fragment)
    {
        ((PhotoDetailFragment)fragment).getPosition();
        super.onAttachFragment(fragment);
    }

    public View onCreateView(String name, Context context, AttributeSet attr)
    {
        return super.onCreateView(name, context, attr);
    }

    /**
     * Entry point for pager fragments. A later registration for the same position is ignored until
     * clearFragments runs.
     */
    public void registerFragment(int position, IFragmentSwipable fragment)
    {
        addFragment(position, fragment);
    }

    private synchronized void addFragment(int position, IFragmentSwipable fragment)
    {
        if (!fragmentMap.containsKey(Integer.valueOf(position)))
            fragmentMap.put(Integer.valueOf(position), fragment);
    }

    public IFragmentSwipable getCurrentFragment()
    {
        return getFragmentAt(currentPosition);
    }

    /**
     * Returns null for positions with no registered fragment, so every caller null-checks the
     * result.
     */
    private synchronized IFragmentSwipable getFragmentAt(int position)
    {
        if (fragmentMap.containsKey(Integer.valueOf(position)))
            return (IFragmentSwipable)fragmentMap.get(Integer.valueOf(position));
        return null;
    }

    private synchronized void clearFragments()
    {
        if (fragmentMap != null)
            fragmentMap.clear();
    }

    public Object getContent(int position)
    {
        return null;
    }

    /**
     * Passes toggle=true, so a hide request fades the bars out rather than removing them at once.
     */
    public void toggleMode()
    {
        barsVisible = !barsVisible;
        updateBarVisibility(true);
    }

    /**
     * Creates and stores an empty set on first use, so callers always get a non-null set shared
     * through cacheStore.
     */
    private ChatImageSet getSelectedSet()
    {
        if (null == cacheStore.findBean("chatRoomSelectedItems", ChatImageSet.class))
            cacheStore.setBean("chatRoomSelectedItems", new ChatImageSet());
        return cacheStore.getBean("chatRoomSelectedItems", ChatImageSet.class);
    }

    /**
     * Shown bars cancel any running fade. Selected mode shows the check mark, select bar and
     * counts; normal mode shows the album button for chatType 1, -1 or 3 and enables actions only
     * when the fragment mode is 0. Hidden bars go at once when toggle is false or a fade is
     * already running; otherwise the fade starts and onAnimationEnd finishes the hide.
     */
    private void updateBarVisibility(boolean toggle)
    {
        if (barsVisible) {
            topBar.clearAnimation();
            bottomBar.clearAnimation();
            infoButton.clearAnimation();
            animatingOut = false;
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            if (selectedMode) {
                ImageView selectedCheckView = (ImageView)imageSelectLayout.findViewById(ViewIds.infobar_top_select);
                if (selectedCheckView != null) {
                    selectedCheckView.setSelected(getSelectedSet().contains(currentItem.serverMsgId));
                }
                imageListLayout.setVisibility(View.GONE);
                noneSelectedLayout.setVisibility(View.GONE);
                selectedBottomLayout.setVisibility(View.VISIBLE);
                imageSelectLayout.setVisibility(View.VISIBLE);
                if (actionsEnabled) {
                    if (actionHelper == null) {
                        actionHelper = new ChatAlbumSaveHelper(this, this.chatId, this.chatType, this);
                    }
                    actionHelper.updateSaveButton(selectedBottomLayout);
                    // At permissionLevel 10 a non-group item is always passed as unavailable
                    // (true); otherwise the item's expiry decides.
                    if ((!currentItem.isGroupChat()) && (permissionLevel == 10))
                        ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, null, getSelectedSet(), true);
                    else
                        ChatAlbumSaveHelper.updateCounts(selectedBottomLayout, null, getSelectedSet(), currentItem.isExpired());
                }
            } else {
                if ((this.chatType == 1) || (this.chatType == -1) || (this.chatType == 3)) {
                    albumLayout.setVisibility(View.VISIBLE);
                } else {
                    albumLayout.setVisibility(View.GONE);
                }
                imageListLayout.setVisibility(View.VISIBLE);
                noneSelectedLayout.setVisibility(View.VISIBLE);
                selectedBottomLayout.setVisibility(View.GONE);
                imageSelectLayout.setVisibility(View.GONE);
                boolean enableAction = this.currentFragmentMode == 0;
                shareButton.setEnabled(enableAction);
                editButton.setEnabled(enableAction);
                albumLayout.setEnabled(enableAction);
                saveLayout.setEnabled(enableAction);
                if (currentFragmentMode == 2)
                {
                    final Handler h = new Handler();
                    h.post(new Runnable() {
                        public void run() {
                            CachedPreferences prefs = PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO);
                            if (!prefs.getBoolean("KEY_CHAT_IMAGE_GO_ALBUM_ALERT_SHOWN"))
                            {
                                int[] itemLocation = new int[2];
                                albumLayout.getLocationOnScreen(itemLocation);
                                DimensUtil.dpToPx(6.0F);
                                albumLayout.getMeasuredWidth();
                            }
                        }
                    });
                }
            }
        } else {
            topBar.clearAnimation();
            bottomBar.clearAnimation();
            if ((animatingOut) || (!toggle)) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
            } else {
                animatingOut = true;
                infoButton.startAnimation(fadeOutAnimation);
                topBar.startAnimation(fadeOutAnimation);
                bottomBar.startAnimation(fadeOutAnimation);
            }
        }
    }

    /**
     * Fires when the shared fade ends. It hides all three views and clears animatingOut so the
     * next toggle can animate again.
     */
    public void onAnimationEnd(Animation animation)
    {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        animatingOut = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    /**
     * From the list, the list simply regains focus with the result. Otherwise a list screen is
     * launched on the folder that holds the current file, and this screen closes. Without a file
     * the storage dialog is shown.
     */
    public void onClickListIcon(View view)
    {
        if (fromList) {
            setResultData();
            finish();
        } else {
            File currentFile = currentItem.getFile(false);
            if (currentFile != null) {
                String path = currentFile.getParent();
                ChatPhotoListActivity.launch(this, this.providerAuthority, currentItem.chatId, chatName, path, currentPosition, this.chatType);
                finish();
            } else {
                showDialog(1);
            }
        }
    }

    /**
     * Needs an inherited access check for the chat type, an existing file and an AccessInfo bean
     * in cacheStore; without any of them the tap does nothing.
     */
    public void onClickAlbumButton(View view)
    {
        if (canAccess(chatType))
        {
            if (hasSavedFile())
            {
                Uri photoUri = Uri.fromFile(currentFile);
                AccessInfo session = cacheStore.findBean(AccessInfo.class);
                if (null != session)
                {
                    ArrayList selectedItems = new ArrayList();
                    selectedItems.add(currentItem);
                    // The one item is written to the chat's upload file, and the upload is driven
                    // from that file. Nothing happens without the messenger's AccessInfo in cacheStore.
                    String uploadFileTransferInfoPath = AlbumUploadFiles.getUploadImageSetFile(((ChatImageItem)selectedItems.get(0)).chatId).getAbsolutePath();
                    // A one-element list holding currentItem is serialized, and the result is set
                    // so the caller gets the current position.
                    SerializableFileWriter.writeObjectToFile(uploadFileTransferInfoPath, selectedItems);
                    setResultData();
                }
            }
        }
    }

    /**
     * With the file on storage the save runs as a background task. Otherwise a capacity toast
     * appears only when the fragment shows a loaded image with error type 0, that is, the image is
     * visible but no file exists.
     */
    public void onClickSaveButton(View view)
    {
        if (hasSavedFile())
        {
            saveTask = new AsyncJobTask(this, new SaveImageTask(this));
            saveTask.executeOnExecutor(ExecutorFactory.getExecutor());
        } else {
            PhotoDetailFragment currentFragment = (PhotoDetailFragment)getCurrentFragment();
            if ((currentFragment != null) && (currentFragment.isImageLoaded()) && (currentFragment.getErrorType() == 0))
            {
                AppToast.show(StringResourceIds.e_capacity_shortage);
            }
        }
    }

    /**
     * Ignored while the fragment reports an error or in selected mode. The menu has three or four
     * rows, and each listener carries a fixed action index. Without the keep row (chatType 4),
     * "other apps" is the third row but still index 3, so the index names the action, not the row.
     */
    public void onClickShare(View view)
    {
        if (currentFragmentMode != 0) {
            return;
        }
        if (selectedMode) {
            return;
        }

        ArrayList dialogSelectList = new ArrayList(4);
        ArrayList dialogMenuListenerList = new ArrayList(4);

        // Share on chat
        dialogSelectList.add(getString(StringResourceIds.gallery_share_to_other_chat));
        dialogMenuListenerList.add(new ChatPhotoMenuListener(this, 0));

        // Share to timeline
        dialogSelectList.add(getString(StringResourceIds.gallery_share_to_timeline));
        dialogMenuListenerList.add(new ChatPhotoMenuListener(this, 1));

        // Share to keep
        if (this.chatType != 4) {
            dialogSelectList.add(KeepAccessDialogs.getHandler().getLabel());
            dialogMenuListenerList.add(new ChatPhotoMenuListener(this, 2));
        }

        // Share on other apps
        dialogSelectList.add(getString(StringResourceIds.gallery_share_to_other_app));
        dialogMenuListenerList.add(new ChatPhotoMenuListener(this, 3));


        ListDialogHelper.showListDialog(this, "", dialogSelectList, dialogMenuListenerList);
    }

    /**
     * Needs the external editor package at versionCode 13 or higher: an older one opens dialog 0,
     * and a missing one opens the install dialog. The edit then starts only if a saved file exists
     * and both the source copy and output file can be created.
     */
    public void onClickEdit(View view)
    {
        final PackageManager pm = getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo("jp.quatenex.linecamera.android", PackageManager.GET_META_DATA);
            if (pi.versionCode < 13)
            {
                showDialog(0);
                return;
            }
        }
        catch (PackageManager.NameNotFoundException exception)
        {
            showEditAppMissing();
            return;
        }

        if (hasSavedFile())
        {
            prepareEditTarget();
            String saveFileName = String.format("edit_%1$tY%1$tm%1$td%1$tH%1$tM%1$tS.jpg", Long.valueOf(System.currentTimeMillis()));
            editedFile = AccessManager.createEditOutputFile();
            if ((editSourceFile != null) && (editedFile != null))
            {
                Intent intent = new Intent("jp.quatenex.linecamera.android.EDIT");
                intent.setDataAndType(Uri.fromFile(editSourceFile), "image/*");
                intent.putExtra("output", Uri.fromFile(editedFile));
                startActivityForResult(intent, REQ_CODE_EDIT);
            }
        }
    }

    /**
     * Reads currentFile, so it must run after hasSavedFile has set it for the current item.
     */
    final void prepareEditTarget()
    {
        Uri sourceUri = Uri.fromFile(currentFile);
        editSourceFile = AccessManager.createEditSourceFile(currentFile);
    }

    /**
     * Passing null keeps the existing cursor and rebuilds fragments, which reloads the current
     * page.
     */
    public void onClickRetryImageDownload(View view)
    {
        applyCursor(null);
    }

    /**
     * Fetches the item's cached URL with its HTTP headers in the background. It needs both a
     * non-empty URL and a header map; the callback is given the URL to match the result.
     */
    public void onClickCheckSafeFilter(View view)
    {
        if (currentItem != null)
        {
            Pair downloadInfo = currentItem.getCacheInfo();
            if (downloadInfo != null)
            {
                String url = (String)downloadInfo.first;
                Map httpHeaders = (Map)downloadInfo.second;
                if ((!TextUtils.isEmpty(url)) && (httpHeaders != null))
                {
                    ChatImageDownloadTask downloadTask = new ChatImageDownloadTask(url, httpHeaders, new ChatImageDownloadCallback(this, url));
                    new AsyncJobTask(this, downloadTask, false).executeOnExecutor(ExecutorFactory.getExecutor());
                }
            }
        }
    }

    /**
     * The checks run in a fixed order, first the group restriction and then expiry, and each shows
     * an alert and stops. A pass toggles the item's membership and the check mark together, so
     * they stay in step.
     */
    public void onClickSelectButton(View view)
    {
        if ((!currentItem.isGroupChat()) && (permissionLevel == 10))
        {
            DialogHelper.showAlert(this, getString(StringResourceIds.album_fail_not_group));
            return;
        }
        if (currentItem.isExpired()) {
            DialogHelper.showAlert(this, getString(StringResourceIds.gallery_expired_error));
            return;
        }
        ImageView selectButton = (ImageView)view.findViewById(ViewIds.infobar_top_select);
        if (selectButton.isSelected())
        {
            getSelectedSet().remove(currentItem);
            selectButton.setSelected(false);
        }
        else
        {
            getSelectedSet().add(currentItem);
            selectButton.setSelected(true);
        }
        if (actionsEnabled)
            ChatAlbumSaveHelper.updateCounts(selectedBottomLayout,null, getSelectedSet(), currentItem.isExpired());
    }

    /**
     * With nothing selected, the current item becomes the selection, so the action works on the
     * page being viewed.
     */
    public void onClickSaveToDevice(View view)
    {
        ensureItemSelected();
        actionHelper.openStatusViewer();
    }

    /**
     * Same fallback as saving to the device: an empty set gets the current item before the album
     * save.
     */
    public void onClickSaveToAlbum(View view)
    {
        ensureItemSelected();
        actionHelper.saveAlbum(getSelectedSet());
    }

    /**
     * Stores that the go-to-album tooltip was dismissed, under the key the posted check in
     * updateBarVisibility reads.
     */
    public void onClickTooltipClose(View view)
    {
        CachedPreferences prefs = PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO);
        prefs.put("KEY_CHAT_IMAGE_GO_ALBUM_ALERT_SHOWN", Boolean.valueOf(true));
    }

    private void ensureItemSelected()
    {
        if (getSelectedSet().size() == 0)
            getSelectedSet().add(currentItem);
    }

    /**
     * Refreshes only when the update concerns the item on screen; itemKey must be non-null for the
     * comparison.
     */
    public final void refreshCurrentFragment(String itemKey, boolean skipRefresh)
    {
        if (skipRefresh)
            return;
        PhotoDetailFragment currentFragment = (PhotoDetailFragment)getCurrentFragment();
        if ((currentFragment != null) && (itemKey.equals(currentFragment.getItemKey())))
            updateCurrentFragmentState(true);
    }

    /**
     * The mode falls back to 0 (actions enabled) when no fragment is registered for the current
     * position.
     */
    private void updateCurrentFragmentState(boolean refreshBars)
    {
        PhotoDetailFragment detailFragment = (PhotoDetailFragment)getCurrentFragment();
        this.currentFragmentMode = 0;
        if (detailFragment != null)
        {
            this.currentFragmentMode = detailFragment.getErrorType();
        }
        if (refreshBars)
            updateBarVisibility(false);
    }

    /**
     * Request 100 rebuilds fragments. On success it takes the returned position and mode, but
     * returns early while the load task still runs, which skips the final notifyDataSetChanged.
     * The edit and album-update requests always delete the temporary source copy. The save request
     * reports either success or a failure count.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100)
        {
            clearFragments();
            adapter.startUpdate(viewPager);
            if ((resultCode == RESULT_OK) && (data != null))
            {
                currentPosition = data.getIntExtra("currentPosistion", currentPosition);
                selectedMode = data.getBooleanExtra("selectedMode", false);
                if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED))
                {
                    return;
                }
                hasSavedFile();
                viewPager.setCurrentItem(currentPosition);
            }
            adapter.notifyDataSetChanged();
        }
        if (requestCode == REQ_CODE_EDIT)
        {
            if ((editedFile != null) && (editedFile.exists()) && (editedFile.length() > 0L))
            {
                Uri editedFileUri = Uri.fromFile(editedFile);
                // Saved only when the editor produced a non-empty file; an empty or missing output
                // is ignored.
                AccessManager.saveImageToGallery(editedFile);
            }
            if ((editSourceFile != null) && (editSourceFile.exists()))
            {
                editSourceFile.delete();
                editSourceFile = null;
            }
        }
        if (requestCode == REQ_CODE_ALBUM_UPDATE) {
            if ((editSourceFile != null) && (editSourceFile.exists())) {
                editSourceFile.delete();
                editSourceFile = null;
            }
        }
        if (requestCode == REQ_CODE_ALBUM)
        {
            if (resultCode == RESULT_OK){
                resetSelectedMode();
            } else {
                updateBarVisibility(false);
            }
        }

        if (requestCode == REQ_CODE_SAVE)
        {
            if (resultCode == RESULT_OK)
            {
                resetSelectedMode();
                AppToast.show(StringResourceIds.gallery_image_saved);
            } else if (resultCode == -2) {
                if (data != null) {
                    int remainCount = data.getIntExtra("remainCount", 0);
                    // The count picks the plural form and also fills the text; for example,
                    // remainCount 3 selects the plural for 3 and inserts "3".
                    String dialogText = StringFormatter.format(PluralIds.gallery_alert_photos_saved_failed, remainCount, Integer.valueOf(remainCount));
                    DialogHelper.showAlert(this, dialogText);
                }
            }
        }
    }

    /**
     * Refreshes the pages on return, since other screens may have changed the data shown.
     */
    protected void onResume()
    {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Dialog 0 offers to update the editor, 1 reports unavailable external storage, and 2 a
     * temporary error; other ids yield null. Dismissal behaviour lives in the listener classes.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 0:
                dialog = new TitleDialogBuilder(this).setMessage(StringResourceIds.gallery_line_camera_update).setPositiveButton(StringResourceIds.gallery_update, new ChatEditorInstallListener(this)).setNegativeButton(StringResourceIds.gallery_cancel).create();
                break;

            case 1:
                dialog = new TitleDialogBuilder(this).setMessage(StringResourceIds.e_not_available_external_storage_message).setPositiveButton(StringResourceIds.gallery_done, new ChatStorageErrorDoneListener(this)).setOnCancelListener(new ChatStorageErrorCancelListener(this)).create();
                break;

            case 2:
                dialog = new TitleDialogBuilder(this).setMessage(StringResourceIds.exception_temporal_toast).setPositiveButton(StringResourceIds.gallery_done, new ChatTemporaryErrorDoneListener(this)).setOnCancelListener(new ChatTemporaryErrorCancelListener(this)).create();
                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    public final void showEditAppMissing()
    {
        DialogHelper.showInstallDialog(this, "jp.quatenex.linecamera.android", getString(StringResourceIds.chathistory_attach_dialog_label_linecamera));
    }

    /**
     * Builds copy information from the current message's server id and a fixed service type;
     * returns null without an item.
     */
    final OBSCopyInfo createCopyInfo()
    {
        return currentItem == null ? null : new OBSCopyInfo(currentItem.serverMsgId, ServiceType.LINE);
    }

    /**
     * Replaces the set with a new empty one instead of clearing it, then redraws the bars in
     * normal mode without animation.
     */
    private void resetSelectedMode()
    {
        selectedMode = false;
        cacheStore.setBean("chatRoomSelectedItems", new ChatImageSet());
        updateBarVisibility(false);
    }

}
