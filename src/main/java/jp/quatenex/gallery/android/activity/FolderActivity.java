/*
 * Shows the media of one folder as a list and lets the user pick items for sharing, keeping the
 * picks in the cached "selectedItems" MediaSet. onCreate works out the folder's bucket ID from
 * intent extras, builds the list's header and footers and finds the bottom info bar views. Each
 * onResume starts a background FolderLoadTask for that bucket and media type, then redraws the
 * info bar from the current selection. Taps on items add or remove them, within size and count
 * limits. The camera and apps buttons return a result to the caller, asking for confirmation first
 * when items are selected. The selection, edited items and config are saved to the Bundle and
 * restored when the activity is recreated.
 */
package jp.quatenex.gallery.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.media.MediaStoreHelper;
import jp.quatenex.gallery.android.model.GalleryConfig;

import unnamed.AnimRes;
import unnamed.AppToast;
import unnamed.AsyncJobTask;
import unnamed.DialogHelper;
import unnamed.DimensUtil;
import unnamed.DrawableIds;
import unnamed.EditedItemStore;
import unnamed.LayoutIds;
import unnamed.MediaGridCursorAdapter;
import unnamed.MediaType;
import unnamed.PluralIds;
import unnamed.ShareTargetType;
import unnamed.StringFormatter;
import unnamed.StringResourceIds;
import unnamed.ExecutorFactory;
import unnamed.ViewIds;

public class FolderActivity extends BaseGalleryActivity {
    ProgressBar loadingProgress;
    private AsyncJobTask folderLoadTask;
    private TextView folderTabText;
    private LinearLayout infoBarBottomLayout;
    private LinearLayout boardLayout;
    private TextView countText;
    private TextView actionText;
    private TextView leftParenthesisText;
    private TextView rightParenthesisText;
    private LinearLayout footerSpacer;
    RelativeLayout emptyView;

    MediaGridCursorAdapter mediaLoader;
    ListView listView;
    TextView imageCountText;
    private LinearLayout actionLayout;
    /**
     * Folder title shown in the tab and the bucket whose media onResume loads.
     */
    private String bucketName;
    private long bucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.gallery_screen_folder_main);

        // May be replaced at the end of onCreate by the copy saved in the Bundle.
        galleryConfig = cacheStore.getBean("galleryConfig",
                GalleryConfig.class);
        bucketName = getIntent().getStringExtra("bucketName");
        String path = getIntent().getStringExtra("path");
        // A "path" extra takes precedence: its bucket ID is computed and any "bucketId" extra is
        // ignored. Without it, the "bucketId" extra is used, defaulting to cameraPathHash.
        if (path == null) {
            bucketId = getIntent().getLongExtra("bucketId",
                    Long.valueOf(MediaStoreHelper.cameraPathHash));
        } else {
            bucketId = MediaStoreHelper.bucketIdOf(path);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        listView = (ListView) findViewById(ViewIds.listView);

        folderTabText = (TextView) findViewById(ViewIds.folder_tab_text);
        folderTabText.setText(bucketName);

        // A zero-height header row, so the list has a header item but it takes no space.
        LinearLayout infoListHeader = new LinearLayout(this);
        infoListHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(infoListHeader);

        View footer = inflater.inflate(LayoutIds.gallery_list_image_count_footer, listView, false);
        imageCountText = (TextView) footer.findViewById(ViewIds.image_count_text);

        listView.addFooterView(footer);

        // The 40dp spacer sits below the image-count footer and starts hidden;
        // setFooterSpacerVisible shows it whenever the info bar is shown.
        LinearLayout infoListFooter = new LinearLayout(this);
        footerSpacer = new LinearLayout(this);
        AbsListView.LayoutParams footerSpacerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensUtil.dpToPx(40.0f));
        footerSpacer.setLayoutParams(footerSpacerParams);
        infoListFooter.addView(footerSpacer);
        listView.addFooterView(infoListFooter);
        footerSpacer.setVisibility(View.GONE);

        emptyView = (RelativeLayout) findViewById(ViewIds.empty_view);
        TextView emptyTextView = (TextView) emptyView.findViewById(ViewIds.empty_text);
        // Any media type other than IMAGE gets the "no videos" text. The choice uses the cached
        // config, not the one restored below.
        if (galleryConfig.mediaType == MediaType.IMAGE) {
            emptyTextView.setText(StringResourceIds.gallery_no_photos);
        } else {
            emptyTextView.setText(StringResourceIds.gallery_no_videos);
        }

        loadingProgress = (ProgressBar) findViewById(ViewIds.image_loading_progress);

        // Info Bar
        infoBarBottomLayout = (LinearLayout) findViewById(ViewIds.info_bar_bottom_layout);
        boardLayout = (LinearLayout) findViewById(ViewIds.btn_board_layout);
        infoBarBottomLayout = (LinearLayout) findViewById(ViewIds.info_bar_bottom_layout);
        actionLayout = (LinearLayout) findViewById(ViewIds.btn_action_layout);
        actionText = (TextView) findViewById(ViewIds.btn_action);
        countText = (TextView) findViewById(ViewIds.btn_cnt);
        leftParenthesisText = (TextView) findViewById(ViewIds.btn_left_parenthesis);
        rightParenthesisText = (TextView) findViewById(ViewIds.btn_right_parenthesis);

        // On recreation the saved items are copied into the cached selection set in place rather
        // than stored as a new bean. This needs the cached "selectedItems" bean and both Bundle
        // entries to be present, or it throws a NullPointerException. The restored config takes
        // effect from onResume onward.
        if (savedInstanceState != null) {
            final MediaSet selectedItems
                    = savedInstanceState.getParcelable("selectedItems");
            MediaSet set = cacheStore.getBean("selectedItems", MediaSet.class);
            set.setItems(selectedItems.getItems());
            EditedItemStore.setItems(((MediaSet) savedInstanceState.getParcelable("editedItems")).getItems());
            galleryConfig = savedInstanceState.getParcelable("galleryConfig");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("selectedItems",
                cacheStore.getBean("selectedItems", MediaSet.class));
        outState.putParcelable("editedItems", cacheStore.getBean("editedItems", MediaSet.class));
        outState.putParcelable("galleryConfig",
                cacheStore.getBean("galleryConfig", GalleryConfig.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copied into final locals so the task gets this resume's media type and bucket.
        final MediaType mediatype = galleryConfig.mediaType;
        final long bucketId = this.bucketId;
        loadingProgress.setVisibility(View.VISIBLE);

        // A new load task is started on every resume, so each return to the screen reloads the
        // folder; the field keeps only the latest task.
        folderLoadTask = new AsyncJobTask(this, new FolderLoadTask(this, mediatype, bucketId), true);
        folderLoadTask.executeOnExecutor(ExecutorFactory.getExecutor());

        // Redraws the info bar from the current cached selection.
        hasSelectedItems();

        // Only an adapter that exists and already holds items is reloaded.
        if (mediaLoader != null && mediaLoader.isEmpty() == false && mediaLoader != null && mediaLoader.isEmpty() == false) {
            mediaLoader.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter's cache is cleared on pause; its cursor stays open until onDestroy.
        if (mediaLoader != null) {
            mediaLoader.clearCache();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Camera Button
     */
    public void onClickCamera(View v) {
        MediaSet items = cacheStore.getBean("selectedItems", MediaSet.class);

        // A null or empty selection launches the camera at once. Otherwise the user confirms
        // first, because launching clears the selection. The count is passed both as the plural
        // quantity and as the format argument, e.g. 3 items picks the form for 3 and shows 3.
        if (items == null || items.getItems().size() == 0) {
            onClickCamera();
        } else {
            // Show the confirmation dialog before launch camera
            DialogHelper.showConfirm(this,
                    StringFormatter.format(PluralIds.gallery_do_you_launch_camera_p, items.getItems().size(), items.getItems().size()),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickCamera();
                        }
                    });
        }
    }

    /**
     * Returns RESULT_OK with "launchCamera" set, clears the selection, and closes with the slide
     * animation from finish().
     */
    void onClickCamera() {
        Intent intent = new Intent();
        intent.putExtra("launchCamera", true);
        setResult(RESULT_OK, intent);
        resetSelection();
        finish();
    }

    /**
     * Apps Button
     */
    public void onClickApps(View v) {
        MediaSet items = cacheStore.getBean("selectedItems", MediaSet.class);

        // Same confirm-if-selected flow as the camera button, for launching apps.
        if (items == null || items.getItems().size() == 0) {
            onClickApps();
        } else {
            // Show the confirmation dialog before launch apps
            DialogHelper.showConfirm(this,
                    StringFormatter.format(PluralIds.gallery_do_you_launch_apps_p,
                            items.getItems().size(),
                            items.getItems().size()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickApps();
                        }
                    });
        }
    }

    /**
     * Returns RESULT_OK with "launchApps" set, clears the selection, and closes.
     */
    void onClickApps() {
        Intent intent = new Intent();
        intent.putExtra("launchApps", true);
        setResult(RESULT_OK, intent);
        resetSelection();
        finish();
    }

    public void onClickCancel(View v) {
        // Result code 1000 lets the caller tell a cancel apart from RESULT_OK (-1) and
        // RESULT_CANCELED (0).
        setResult(1000);
        finish();
    }

    public void onClickToFolder(View v) {
        // No result is set here, so the caller gets RESULT_CANCELED unless a result was set
        // earlier.
        finish();
    }

    public void onClickAttach(View v) {
        // MESSAGE galleries open the photo detail screen; every other type starts loading
        // directly.
        if (galleryConfig.galleryType == ShareTargetType.MESSAGE) {
            openPhotoDetail();
        } else {
            startLoading();
        }
    }

    public void onClickSelectImage(View v) {
        // Only item views carrying a MediaItem tag are handled.
        if (v.getTag() == null || (v.getTag() instanceof MediaItem == false)) {
            return;
        }

        MediaItem item = (MediaItem) v.getTag();
        // The size check runs before the selected state is read, so an oversize item shows the
        // error toast on deselect clicks too and stays unchanged.
        if (GalleryConfig.exceedsLimit(galleryConfig, item.fileSize)) {
            AppToast.show(galleryConfig.szLimitErrMsg);
            return;
        }

        mediaLoader.lastClickTime = System.currentTimeMillis();

        ImageView checkImage = (ImageView) v.findViewById(ViewIds.image_select);

        MediaSet items = cacheStore.getBean("selectedItems", MediaSet.class);

        // There are three outcomes: a selected item is removed, a new pick is refused at the
        // limit, or the item is added. The limit applies only to POST, and to MESSAGE with
        // chatType 2. Example: limitSelectCount 10, 10 selected, POST: the toast shows and nothing
        // changes. Other types are not capped here.
        if (checkImage.isSelected()) {
            items.removeById(((MediaItem) v.getTag()).id);
            checkImage.setSelected(false);
        } else if (items.getItems().size() >= galleryConfig.limitSelectCount
                && (galleryConfig.galleryType == ShareTargetType.POST
                        || (galleryConfig.galleryType == ShareTargetType.MESSAGE && galleryConfig.chatType == 2))) {
            // More than maxSelectable, don't select more
            int maxCount = galleryConfig.limitSelectCount;
            AppToast.show(StringFormatter.format(PluralIds.gallery_alert_exceed_max_selectable_count_p,
                    maxCount, maxCount));
        } else {
            // The item is added only if its file exists and any fileAddCallback allows it.
            // containsFilePath prevents duplicates, but the check mark is still set for an item
            // already present.
            if (new File(item.path).exists() && (galleryConfig.fileAddCallback == null || galleryConfig.fileAddCallback.canAdd())) {
                if (!items.containsFilePath(item)) {
                    items.addItem(item);
                }
                checkImage.setSelected(true);
            }

            // Runs after every add attempt, including one that added nothing.
            LineGalleryActivity.showChatLimitToast(this, galleryConfig, items.getItems().size());
        }

        // The description is chosen from the check mark's final state after the branches above.
        checkImage.setContentDescription(getResources().getString(
                checkImage.isSelected() ? StringResourceIds.access_unselected : StringResourceIds.access_photo_selected_button));

        // With an empty selection, IMAGE mode keeps its bar through hasSelectedItems and other
        // modes hide it. With any selection the bar is forced visible, even when multiSelect is
        // off.
        if (items.getItems().size() == 0) {
            if (galleryConfig.mediaType == MediaType.IMAGE) {
                hasSelectedItems();
            } else {
                infoBarBottomLayout.setVisibility(View.GONE);
            }
        } else {
            hasSelectedItems();
            infoBarBottomLayout.setVisibility(View.VISIBLE);
        }

        // Follows the info bar's visibility, so the spacer stays while the bar is shown.
        setFooterSpacerVisible(infoBarBottomLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * updates selected photo count.
     */
    private void hasSelectedItems() {
        // Does nothing unless multiSelect is on. In IMAGE mode the bar is always shown and the
        // action button is styled and enabled only when something is selected. Other modes show
        // the bar only while the selection is non-empty.
        if (galleryConfig.multiSelect) {
            MediaSet items = cacheStore.getBean("selectedItems", MediaSet.class);
            if (galleryConfig.mediaType == MediaType.IMAGE) {
                setFooterSpacerVisible(true);
                boardLayout.setVisibility(View.VISIBLE);
                if (infoBarBottomLayout != null) {
                    infoBarBottomLayout.setVisibility(View.VISIBLE);
                }

                if (items.getItems().size() > 0) {
                    actionLayout.setBackgroundResource(DrawableIds.selector_btn_01);
                    actionLayout.setPadding(DimensUtil.dpToPx(22.67f), 0, DimensUtil.dpToPx(22.67f), 0);
                    actionLayout.setEnabled(true);
                    actionText.setEnabled(true);
                } else {
                    actionLayout.setBackgroundResource(DrawableIds.button_r01_normal);
                    actionLayout.setPadding(DimensUtil.dpToPx(22.67f), 0, DimensUtil.dpToPx(22.67f), 0);
                    actionLayout.setEnabled(false);
                    actionText.setEnabled(false);
                }
                updateSelectedCount(items.getItems().size());
            } else {
                if (items.getItems().size() > 0 && infoBarBottomLayout != null) {
                    setFooterSpacerVisible(true);
                    infoBarBottomLayout.setVisibility(View.VISIBLE);
                    updateSelectedCount(items.getItems().size());
                } else {
                    setFooterSpacerVisible(false);
                    infoBarBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The label is "select" for IMAGE and "send" otherwise. The count and both parenthesis views
     * show only for a positive count, e.g. 3 shows "3" with both parentheses; 0 hides all three.
     */
    private void updateSelectedCount(int selectedCount) {
        if (galleryConfig.mediaType == MediaType.IMAGE) {
            actionText.setText(StringResourceIds.gallery_select);
        } else {
            actionText.setText(StringResourceIds.gallery_send);
        }
        if (selectedCount > 0) {
            leftParenthesisText.setVisibility(View.VISIBLE);
            rightParenthesisText.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(Integer.toString(selectedCount));
        } else {
            leftParenthesisText.setVisibility(View.GONE);
            rightParenthesisText.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * show/hide footer spacer
     */
    private void setFooterSpacerVisible(boolean visible) {
        footerSpacer.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaLoader != null) {
            // The adapter's cursor is released only here, not on pause.
            mediaLoader.closeCursor();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit through finish() gets the slide-right transition, including the camera, apps
        // and cancel paths.
        overridePendingTransition(AnimRes.gallery_slide_right_in, AnimRes.gallery_slide_right_out);
    }

    public static Intent createIntent(Context context) {
        // Returns PhotoDetailActivity's detail intent, not an intent for this class.
        return PhotoDetailActivity.createDetailIntent(context);
    }

}
