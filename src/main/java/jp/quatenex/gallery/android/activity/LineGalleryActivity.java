/*
 * Shows the device's media folders as a list for picking images or videos, and returns the user's
 * choice to the caller. onCreate copies the launching intent's extras into the shared
 * GalleryConfig bean and builds the list with a zero-height header and a hideable footer.
 * Background jobs run on ExecutorFactory's executor and work on this activity's public fields. A
 * load still running at onPause is cancelled and marked INTERRUPTED, so the next onResume starts
 * it again. The cancel, camera and apps actions clear the selection and finish with a result, and
 * tapping a folder opens FolderActivity.
 */
package jp.quatenex.gallery.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.media.Album;
import jp.quatenex.gallery.android.media.BucketEntry;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.model.FileAddCallback;
import jp.quatenex.gallery.android.model.GalleryConfig;

import unnamed.AnimRes;
import unnamed.AppToast;
import unnamed.AsyncJobTask;
import unnamed.BackgroundDownloader;
import unnamed.CacheDirectory;
import unnamed.DialogHelper;
import unnamed.DimensUtil;
import unnamed.DrawableIds;
import unnamed.EditedItemStore;
import unnamed.ExecutorFactory;
import unnamed.FolderListAdapter;
import unnamed.LayoutIds;
import unnamed.MediaType;
import unnamed.PluralIds;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.ShareTargetType;
import unnamed.StringFormatter;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.ViewIds;

/**
 * Relies on members inherited from BaseGalleryActivity: galleryConfig, cacheStore, resetSelection,
 * openPhotoDetail and startLoading are used here but declared there.
 */
public class LineGalleryActivity extends BaseGalleryActivity {

    public BackgroundDownloader backgroundDownloader;
    
    public FolderListAdapter galleryAdapter;
    public ListView listView;
    public ProgressBar loadingProgress;
    public RelativeLayout emptyView;

    // Bottom bar attribute
    private LinearLayout infoBarBottomLayout;
    private LinearLayout boardLayout;
    private LinearLayout actionLayout;
    private TextView actionButton;
    private TextView countText;
    private TextView leftParenText;
    private TextView rightParenText;

    /**
     * Shared bean registry; onCreate takes the "backgroundDownloader" and "galleryConfig" beans
     * from it, so other screens that read the same beans see the values set here.
     */
    public BeanContainer locator = ServiceLocatorHolder.getInstance();
    private LinearLayout footer_layout;
    
    public MediaType mediaType;
    /**
     * These start null and no method of this class assigns them; the click handler, refreshList
     * and updateAdapter read them, so each of those reads checks for null or emptiness first.
     */
    public ArrayList mediaItems = null;
    public ArrayList groupItems = null;
    public Map bucketCounts = null;
    public Map folderMap = null;
    public boolean loadbucket = false;
    public boolean visible = true;
    /**
     * Goes from INITIAL to INTERRUPTED only in onPause, and only when galleryLoadTask had not
     * finished; onResume reloads only in that state.
     */
    protected int loadState = ListState.INITIAL;
    /**
     * Each task is kept so onPause can cancel it; starting a task again overwrites the field, so
     * only the latest run of each kind is cancelled.
     */
    private AsyncJobTask galleryLoadTask;
    private AsyncJobTask refreshTask;
    private AsyncJobTask folderTask;
    AsyncJobTask extraTask;
    
    /**
     * Static, so it is shared by all instances; onCreate turns it on and the first toast turns it
     * off, so the limit toast appears at most once per created screen.
     */
    private static boolean chatLimitToastEnabled = false;
    
    /**
     * Toasts only for MESSAGE galleries when the selection exceeds maxSelectCount; e.g. max 10 and
     * 11 selected shows the toast, and a later call with 12 shows nothing because the flag is now
     * false.
     */
    public static void showChatLimitToast(Context context, GalleryConfig config, int selectedItemsCount) {
    	if (chatLimitToastEnabled &&
        		config != null && 
        		config.galleryType == ShareTargetType.MESSAGE && 
        		selectedItemsCount > config.maxSelectCount) {
    		chatLimitToastEnabled = false;
    		AppToast.show(context.getString(StringResourceIds.gallery_toast_to_chat_limit, config.maxSelectCount));
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(LayoutIds.gallery_screen_line_gallery);
        chatLimitToastEnabled = true;
        
        GalleryManager.initialize(getApplicationContext());
        backgroundDownloader = locator.getBean("backgroundDownloader", BackgroundDownloader.class);
        
        this.loadState = ListState.INITIAL;

        String type = getIntent().resolveType(this);
        // No resolvable type falls back to images.
        if (type == null) type = "image/*";

        // Anything containing "*/" or an image type is treated as images
        boolean type_is_image = false;
        if (type.contains("*/")) {
            type_is_image = true;
        } else if (type.equals("vnd.android.cursor.dir/image") || type.equals("image/*")) {
            type_is_image = true;
        }
        
        if (type_is_image) {
            mediaType = MediaType.IMAGE;
        } else {
            mediaType = MediaType.VIDEO;
        }

        Intent intent = getIntent();
        galleryConfig = locator.getBean("galleryConfig", GalleryConfig.class);
        // The bean is shared, so it is reset before being filled; otherwise values from an earlier
        // launch would remain where an extra is absent here.
        galleryConfig.reset();
        galleryConfig.multiSelect = intent.getBooleanExtra("multiselect", false);
        // The Integer.MAX_VALUE default leaves the count unlimited when the caller omits the
        // extra.
        galleryConfig.maxSelectCount = intent.getIntExtra("maxSelectCount", Integer.MAX_VALUE);
        galleryConfig.limitSelectCount = intent.getIntExtra("limitSelectCount", Integer.MAX_VALUE);
        galleryConfig.galleryType = ShareTargetType.fromCode(intent.getStringExtra("galleryType"));
        galleryConfig.groupId = intent.getStringExtra("groupId");
        galleryConfig.chatType = intent.getIntExtra("chatType", 0);

        galleryConfig.imgSelSzLimit = intent.getLongExtra("imgSelSzLimit", 0L);
        galleryConfig.vidSelSzLimit = intent.getLongExtra("vidSelSzLimit", 0L);
        galleryConfig.szLimitErrMsg = intent.getStringExtra("szLimitErrMsg");

        galleryConfig.mediaType = mediaType;
        String path = intent.getStringExtra("path");
        // An empty or missing "path" extra falls back to the default cache directory's absolute
        // path.
        if (StringUtils.isEmpty(path)) {
            path = CacheDirectory.getDefaultDirectory().getAbsolutePath();
        }
        galleryConfig.path = path;

        galleryConfig.fileAddCallback = (FileAddCallback) intent.getParcelableExtra("fileAddCallback");

        loadingProgress = (ProgressBar) findViewById(ViewIds.image_loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(ViewIds.listView);

        // Add header view
        LinearLayout header_layout = new LinearLayout(this);
        // The header has zero height, so it takes no visible space, but it still occupies adapter
        // position 0 and shifts every folder row down by one.
        header_layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensUtil.dpToPx(0.00f)));
        listView.addHeaderView(header_layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int bucketImagesCount = 0;
				BucketEntry current = null;

				// Because of the header, position 1 maps to index 0, position 3 to index 2, and so
				// on; mediaItems entries carry their own count, while groupItems entries take
				// their count from bucketCounts.
				if (mediaItems != null && (mediaItems.size() > (position - 1))) {
					current = (BucketEntry) mediaItems.get(position - 1);
					bucketImagesCount = current.count;
				} 
				else {
					if (groupItems != null && groupItems.size() > (position - 1)) {
						current = (BucketEntry) groupItems.get(position - 1);
						// Without a matching Album in bucketCounts the count stays 0, and the
						// folder is not opened.
						if (bucketCounts != null && !bucketCounts.isEmpty() && bucketCounts.containsKey(current.bucketId)) {
							bucketImagesCount = ((Album)bucketCounts.get(current.bucketId)).count;
						}
					}
				}

				// Folders whose count resolves to 0 are not opened.
				if ((bucketImagesCount > 0) && (current != null)) {
					Intent intent = new Intent(LineGalleryActivity.this, FolderActivity.class);
					intent.putExtra("bucketId", current.bucketId);
					intent.putExtra("bucketName", current.name);
					// Request code 1001 marks this launch when FolderActivity's result comes back.
					startActivityForResult(intent, 1001);
					// Called right after starting the activity so the slide animation applies to
					// this transition.
					overridePendingTransition(AnimRes.gallery_slide_left_out, AnimRes.gallery_slide_left_in);
				}
			}
        });

        // footer view to control a padding space, etc
        LinearLayout root = new LinearLayout(this);
        // The 40dp spacer sits inside a wrapper that stays registered as the list footer; only the
        // inner view is switched between VISIBLE and GONE by setFooterVisible.
        footer_layout = new LinearLayout(this);
        footer_layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensUtil.dpToPx(40.00f)));
        root.addView(footer_layout);
        listView.addFooterView(root);
        footer_layout.setVisibility(View.GONE);

        emptyView = (RelativeLayout)findViewById(ViewIds.empty_view);
        TextView emptyTextView = (TextView)emptyView.findViewById(ViewIds.empty_text);
        // The empty text follows the media type chosen from the intent type above.
        if (galleryConfig.mediaType == MediaType.IMAGE) {
        	emptyTextView.setText(StringResourceIds.gallery_no_photos);
        } else {
        	emptyTextView.setText(StringResourceIds.gallery_no_videos);
        }

        infoBarBottomLayout = (LinearLayout) findViewById(ViewIds.info_bar_bottom_layout);
        boardLayout = (LinearLayout) findViewById(ViewIds.btn_board_layout);
        actionLayout = (LinearLayout) findViewById(ViewIds.btn_action_layout);
        actionButton = (TextView) findViewById(ViewIds.btn_action);
        countText = (TextView) findViewById(ViewIds.btn_cnt);
        leftParenText = (TextView) findViewById(ViewIds.btn_left_parenthesis);
        rightParenText = (TextView) findViewById(ViewIds.btn_right_parenthesis);

        // The adapter starts empty; the folders and counts arrive later through setCountMap and
        // setFolders in updateAdapter.
        galleryAdapter = new FolderListAdapter(this, new ArrayList());
        listView.setAdapter(galleryAdapter);

        // Starts the first load during creation; restored state is applied only after this call.
        refreshList();
        
        // Reads the same three keys that onSaveInstanceState writes; the selection goes back into
        // the shared "selectedItems" bean and the edits into EditedItemStore.
        if (savedInstanceState != null) {
            MediaSet photos = savedInstanceState.getParcelable("selectedItems");
            MediaSet selectedItems = cacheStore.getBean("selectedItems", MediaSet.class);
            selectedItems.setItems(photos.getItems());
            
            MediaSet edited = savedInstanceState.getParcelable("editedItems");
            EditedItemStore.setItems(edited.getItems());
            
            GalleryConfig config = savedInstanceState.getParcelable("galleryConfig");
            // The list and empty text above were built from the intent's values; from here on the
            // field refers to the saved config instead.
            galleryConfig = config;
        }
    }
    
    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Writes the shared beans under the keys that onCreate reads back after recreation.
        MediaSet selectedItems = cacheStore.getBean("selectedItems", MediaSet.class);
        outState.putParcelable("selectedItems", selectedItems);
        
        MediaSet editedItems = cacheStore.getBean("editedItems", MediaSet.class);
        outState.putParcelable("editedItems", editedItems);
        
        GalleryConfig galleryconfig = cacheStore.getBean("galleryConfig", GalleryConfig.class);
        outState.putParcelable("galleryConfig", galleryconfig);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Lets updateAdapter push folders into the adapter again.
        visible = true;
        // INTERRUPTED is set only in onPause when galleryLoadTask was still running, so a finished load
        // is not repeated on resume.
        if (this.loadState == ListState.INTERRUPTED) {
            // A load was cancelled in onPause, so start it again.
            refreshList();
        }
        // Bottom bar initialization
        if (galleryConfig.multiSelect) {
            // The bottom bar is managed only for multi-select: image galleries always show it,
            // with the action enabled only while something is selected; video galleries show it
            // only while the selection is non-empty.
            MediaSet selectedItems = cacheStore.getBean("selectedItems", MediaSet.class);
            if (galleryConfig.mediaType == MediaType.IMAGE) {
                setFooterVisible(true);
                boardLayout.setVisibility(View.VISIBLE);
                if (infoBarBottomLayout != null) {
                    infoBarBottomLayout.setVisibility(View.VISIBLE);
                }

                if (selectedItems.getItems().size() > 0) {
                    // Padding is set after the background because setBackgroundResource can
                    // replace the view's padding with the drawable's own padding; both branches
                    // reapply the same 22.67dp sides.
                    actionLayout.setBackgroundResource(DrawableIds.selector_btn_01);
                    actionLayout.setPadding(DimensUtil.dpToPx(22.67f), 0, DimensUtil.dpToPx(22.67f), 0);
                    actionLayout.setEnabled(true);
                    actionButton.setEnabled(true);
                } else {
                    actionLayout.setBackgroundResource(DrawableIds.button_r01_normal);
                    actionLayout.setPadding(DimensUtil.dpToPx(22.67f), 0, DimensUtil.dpToPx(22.67f), 0);
                    actionLayout.setEnabled(false);
                    actionButton.setEnabled(false);
                }
                // Refreshes the button label and the count, e.g. 3 selected shows the parentheses
                // around "3".
                updateSelectionUi(selectedItems.getItems().size());
            } else {
                if (selectedItems.getItems().size() > 0 && infoBarBottomLayout != null) {
                    setFooterVisible(true);
                    infoBarBottomLayout.setVisibility(View.VISIBLE);
                    updateSelectionUi(selectedItems.getItems().size());
                } else {
                    setFooterVisible(false);
                    infoBarBottomLayout.setVisibility(View.GONE);
                }
            }
        }

        // Only a list that already has rows is reloaded; an empty adapter waits for the load tasks
        // to fill it.
        if (galleryAdapter != null) {
            if (!galleryAdapter.isEmpty()) {
                galleryAdapter.reload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The adapter's cache is dropped whenever the screen is paused, even when no task is
        // running.
        if (galleryAdapter != null)
            galleryAdapter.clearCache();

        // Only the folder load records INTERRUPTED; the other tasks are cancelled but are not
        // restarted by onResume.
        if (galleryLoadTask != null && galleryLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Remember the interruption so that onResume loads again.
            this.loadState = ListState.INTERRUPTED;

            // cancel(true) may interrupt the worker thread if the job has already started.
            galleryLoadTask.cancel(true);
        }

        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED)
            refreshTask.cancel(true);

        if (extraTask != null && extraTask.getStatus() != AsyncTask.Status.FINISHED)
            extraTask.cancel(true);

        if (folderTask != null && folderTask.getStatus() != AsyncTask.Status.FINISHED)
            folderTask.cancel(true);
    }

    private void refreshList() {
        // With no counts yet, the count task is started; with cached counts, they go straight to
        // the adapter and no count task runs. Either way the item load below always starts.
        if (bucketCounts == null || bucketCounts.isEmpty()) {
            loadBucketCounts(true);
        } else {
        	if (this.galleryAdapter != null) {
                this.galleryAdapter.setCountMap(bucketCounts);
                this.updateAdapter();
            }
        }
    	loadItems(LoadState.DEFAULT);
    }
    
    @TargetApi(11)
    public final void loadItems(final int loadState) {
        // The parameter shadows the loadState field; the value goes only to GalleryLoadTask, and
        // the field is left unchanged here.
        this.galleryLoadTask = new AsyncJobTask(this, new GalleryLoadTask(this, loadState), true);
        galleryLoadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }
    
    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        resetSelection();
        finish();
     }

    public void onClickCamera(View v) {
        MediaSet selectedItems = cacheStore.getBean("selectedItems", MediaSet.class);
        if (selectedItems != null && selectedItems.getItems().size() > 0) {
            // A non-empty selection asks for confirmation first, because leaving for the camera
            // clears it; the count is passed twice, once to pick the plural form and once as the
            // format argument.
            DialogHelper.showConfirm(
                this, 
                StringFormatter.format(PluralIds.gallery_do_you_launch_camera_p, selectedItems.getItems().size(), selectedItems.getItems().size()), 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickCamera();
                    }
                });
        } else {
            onClickCamera();
        }
    }
    public void onClickCamera() {
        // The caller sees RESULT_OK with "launchCamera" set to true; the selection is reset before
        // the screen finishes.
        Intent data = new Intent();
        data.putExtra("launchCamera", true);
        setResult(RESULT_OK, data);
        resetSelection();
        finish();
    }
    
    public void onClickApps(View v) {
    	MediaSet selectedItems = cacheStore.getBean("selectedItems", MediaSet.class);
    	if (selectedItems != null && selectedItems.getItems().size() > 0) {
    		// Same confirmation flow as the camera: with a selection the user must confirm,
    		// otherwise onClickApps runs at once.
    		DialogHelper.showConfirm(
    			this,
    			StringFormatter.format(PluralIds.gallery_do_you_launch_apps_p, selectedItems.getItems().size(), selectedItems.getItems().size()),
    			new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					onClickApps();
    				}
    			});
    	}
    	else {
    		onClickApps();
    	}
    }
    public void onClickApps() {
    	Intent data = new Intent();
    	// Signals the caller through the "launchApps" extra with RESULT_OK, then clears the
    	// selection and finishes.
    	data.putExtra("launchApps", true);
    	setResult(RESULT_OK, data);
    	resetSelection();
    	finish();
    }
    
    public void onClickAttach(View v) {
        // MESSAGE galleries open the photo detail screen; every other gallery type starts loading
        // straight away.
        if (galleryConfig.galleryType == ShareTargetType.MESSAGE) {
        	openPhotoDetail();
        } else {
            startLoading();
        }
    }
    
    private void updateSelectionUi(int size) {
        // update button text
        if (galleryConfig.mediaType == MediaType.IMAGE) {
            // Image pickers label the button as select and video pickers as send, whatever the
            // count.
            actionButton.setText(StringResourceIds.gallery_select);
        } else {
            actionButton.setText(StringResourceIds.gallery_send);
        }

        // update count text
        if (size > 0) {
            // The count and its two parenthesis views appear together only for a size above 0;
            // with 0 all three are GONE.
            leftParenText.setVisibility(View.VISIBLE);
            rightParenText.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(Integer.toString(size));
        } else {
            leftParenText.setVisibility(View.GONE);
            rightParenText.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

	private void setFooterVisible(boolean visible) {
		// Toggles only the inner spacer, so the footer row collapses or reappears without being
		// removed from the list.
		footer_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onBackPressed() {
	    // The selection is reset after the default back handling runs.
	    super.onBackPressed();
	    resetSelection();
	}
	
    @TargetApi(11)
    public final void hasSelectedItems() {
        // Starts a reload job and stores it in refreshTask, so onPause can cancel it; the method
        // returns nothing.
        refreshTask = new AsyncJobTask(this, new GalleryReloadTask(this), true);
        refreshTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }
    
    @TargetApi(11)
    public final void loadBucketCounts(final boolean reload) {
        // The flag is set before the job starts and is not cleared by this class.
        loadbucket = true;
        // The reload flag from refreshList is passed on to GalleryInitTask.
        folderTask = new AsyncJobTask(this, new GalleryInitTask(this, reload), true);
        folderTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }
    /** The folder list after the last load stage: the progress goes, the list shows. */
    final void showLoadedGallery() {
        loadingProgress.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public final void updateAdapter() {
        // Nothing is pushed while the screen is not visible or before the adapter has a count map;
        // because of this guard, setUseFolderCounts always receives true.
        if (visible && galleryAdapter != null && galleryAdapter.hasCountMap()) {
            galleryAdapter.setUseFolderCounts(visible);
            galleryAdapter.setMediaType(mediaType);
            // With null or empty groupItems the adapter keeps its previous folders, and the list's
            // visibility is left as it was.
            if (groupItems != null && !groupItems.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                galleryAdapter.setFolders(groupItems);
            }
        }
    }
}
