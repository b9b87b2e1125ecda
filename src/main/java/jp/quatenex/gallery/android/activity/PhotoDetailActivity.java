/*
 * Shows a swipeable full-screen viewer over a list of media items. From it the user can select
 * items, rotate or filter images, hand an image to an external editing app, and send or attach the
 * selection. onCreate reads the page type and extras from the launching intent and adjusts the
 * GalleryConfig bean held in cacheStore. It then wires the views and the pager, restores any saved
 * state and starts a background load through reloadMedia. mediaSet and currentPosition name the
 * item that most methods act on, while the "selectedItems" MediaSet in cacheStore holds the shared
 * selection. viewMode moves between filter, menu and photo modes, and applyViewMode turns it into
 * visibility of the bars and filter view; filter updates and refreshes are debounced on the
 * main-thread handler.
 */
package jp.quatenex.gallery.android.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.interfaces.IFragmentSwipable;
import android.support.v4.interfaces.IFragmentSwipableContainer;
import android.support.v4.view.StoppableViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.fragment.ImageDetailFragment;
import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.media.MediaStoreHelper;
import jp.quatenex.gallery.android.model.GalleryConfig;
import jp.quatenex.gallery.android.view.IntPair;
import jp.quatenex.gallery.android.view.ZoomImageView;
import jp.quatenex.line.android.common.access.IntentProvider;

import unnamed.PreferenceFile;
import unnamed.PreferencesRegistry;
import unnamed.ExecutorFactory;
import unnamed.AnimRes;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.PluralIds;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.MediaSetPagerAdapter;
import unnamed.EditedItemStore;
import unnamed.FilterView;
import unnamed.FilterActionListener;
import unnamed.FilterChangeListener;
import unnamed.FilterCallback;
import unnamed.ImageUtils;
import unnamed.FilterType;
import unnamed.PhotoPageType;
import unnamed.EditMode;
import unnamed.MediaType;
import unnamed.ShareTargetType;
import unnamed.ContextImageListener;
import unnamed.SendToAlbumAlertPrefs;
import unnamed.AsyncJobTask;
import unnamed.SafeBitmap;
import unnamed.SafeBitmapCallback;
import unnamed.TitleDialog;
import unnamed.TitleDialogBuilder;
import unnamed.DialogHelper;
import unnamed.AppToast;
import unnamed.StringFormatter;
import unnamed.PerfLogger;
import unnamed.DimensUtil;
import unnamed.CacheDirectory;

/**
 * Implements the swipe container so pager pages register themselves by position, the filter
 * callback for filter view changes, and the bitmap callback so decoded images can trigger filter
 * updates.
 */
public class PhotoDetailActivity extends BaseGalleryFragmentActivity implements IFragmentSwipableContainer, FilterCallback, SafeBitmapCallback
{
  LinearLayout rotateButton;
  LinearLayout actionButtonLayout;
  RelativeLayout imageSelectLayout;
  ViewGroup tooltipLayout;
  View closeTooltipView;
  TextView tooltipText;
  ImageView selectImageView;
  ImageView infoButton;
  TextView countText;
  TextView actionButtonText;
  LinearLayout albumButtonLayout;
  TextView rightParenthesisText;
  TextView leftParenthesisText;
  TextView albumCountText;
  TextView albumRightParenthesisText;
  TextView albumLeftParenthesisText;
  Animation fadeOutAnimation;
  /**
   * Current display mode, read from the "galleryEndViewType" preference in onCreate and written
   * back in onDestroy.
   */
  EditMode viewMode;
  /**
   * Mode that toggleMode returns to when leaving PHOTO_MODE; applyViewMode also checks it to
   * decide whether the filter view must fade out.
   */
  EditMode previousViewMode;
  ProgressBar loadingProgress;
  public FilterView filterView;
  StoppableViewPager viewPager;
  MediaSetPagerAdapter pagerAdapter;
  public AsyncJobTask loadTask;
  /**
   * Bucket passed to the loader; when the intent has no "bucketId" extra it defaults to the camera
   * path hash.
   */
  long bucketId;
  /**
   * Uri of the item the pager should land on after a reload; refreshPager looks it up with
   * indexOfPath, and rotate and edit set it to the current item so the page does not jump.
   */
  String contentUri;
  protected PhotoPageType pageType;
  protected MediaItem editedItem;
  /**
   * True while the bars' fade-out runs; showInfoBars resets it, and applyViewMode will not start a
   * second fade while it is set.
   */
  boolean animating;
  LinearLayout topInfoBar;
  TextView indexText;
  TextView totalCountText;
  LinearLayout bottomInfoBar;
  LinearLayout editButton;
  /**
   * Maps pager positions to their registered pages; the first registration for a position wins, so
   * the map is cleared every time the adapter drops its fragments.
   */
  HashMap fragments = new HashMap<>();
  /**
   * Value in the range 0 to 2, passed to FilterView and kept across recreation under "random".
   */
  int randomSeed = 0;
  boolean decoEnabled = true;
  protected boolean albumOpened = false;
  protected MediaSet mediaSet = new MediaSet();
  /**
   * Most methods read mediaSet.getItem(currentPosition), so this is expected to be a valid index
   * whenever mediaSet has items.
   */
  protected int currentPosition = 0;
  /**
   * When true, the item list comes from the cacheStore bean "galleryMedia" instead of the intent,
   * and onSaveInstanceState does not store the list.
   */
  protected boolean massDataLoaded = false;
  protected boolean filterEnabled = true;
  public boolean selectedItemLoaded = false;
  Runnable uiRunnable = new LoadingProgressRunnable(this);
  private Animation.AnimationListener fadeOutListener = new BarFadeOutListener(this);
  boolean rotated = false;
  /**
   * Scroll position of the filter strip, captured just before a rotation rebuilds the pager.
   */
  IntPair lastFilterPair = null;
  FilterChangeListener filterChangeListener = new EditButtonSyncListener(this);
  FilterActionListener filterStateListener = new LineCameraEditListener(this);
  /**
   * Main-thread handler shared by the two debounced runnables below; scheduleFilterUpdate and
   * scheduleRefresh remove pending copies before posting.
   */
  Handler handler = new Handler();
  Runnable filterRunnable = new FilterUpdateRunnable(this);
  Runnable refreshRunnable = new HideFilterOnFailureRunnable(this);

  // Resets the current item's rotation and filter to the original state.
  static void access$2500(PhotoDetailActivity activity) {
      // Setting rotation back to originalRotation with the ORIGINAL filter gives the same state
      // that onClickRotate treats as unmodified.
      MediaItem item = activity.mediaSet.getItem(activity.currentPosition);
      item.filterType = FilterType.ORIGINAL;
      item.modified = false;
      item.rotation = item.originalRotation;
  }

  /**
   * Order matters here: galleryConfig and the page-type branches must run before the views are
   * configured, and createFilterView must follow the decoEnabled and randomSeed assignments
   * because it reads both.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The full-screen flag hides the status bar on the
      // detail screen.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(LayoutIds.gallery_screen_image_end);
      this.cacheRootView = false;
      Intent intent = getIntent();
      // The mutations below change this shared bean, so other screens that read "galleryConfig"
      // from cacheStore see the new multiSelect, mediaType and path values.
      this.galleryConfig = this.cacheStore.getBean("galleryConfig", GalleryConfig.class);
      this.contentUri = intent.getStringExtra("uri");
      this.bucketId = intent.getLongExtra("bucketId", MediaStoreHelper.cameraPathHash);
      // The code comes from the "detailMode" extra, which createIntent writes.
      this.pageType = PhotoPageType.fromCode(intent.getStringExtra("detailMode"));
      // nextInt(3) yields 0, 1 or 2; on recreation the saved "random" value replaces it.
      this.randomSeed = new Random().nextInt(3);
      this.massDataLoaded = intent.getBooleanExtra("isMassDataLoaded", false);
      if (intent.hasExtra("groupId"))
          this.galleryConfig.groupId = intent.getStringExtra("groupId");
      // Each page type fixes multiSelect; SELECTED and DETAIL match no branch and keep whatever
      // mediaType and multiSelect the shared config already holds.
      if (this.pageType == PhotoPageType.EXTERNAL_GALLERY) {
          this.galleryConfig.multiSelect = false;
          initImageConfig();
      } else if (this.pageType == PhotoPageType.CROP) {
          this.galleryConfig.multiSelect = false;
          this.decoEnabled = getIntent().getBooleanExtra("isDecoEnable", true);
          this.filterEnabled = getIntent().getBooleanExtra("isFilterEnable", true);
          initImageConfig();
      } else if (this.pageType == PhotoPageType.WRITE_POST) {
          this.galleryConfig.multiSelect = true;
          initImageConfig();
          ArrayList mediaList = getIntent().getParcelableArrayListExtra("galleryMedia");
          // For WRITE_POST the intent's items seed the shared selection, not mediaSet; mediaSet is
          // filled later by the loader.
          this.cacheStore.getBean("selectedItems", MediaSet.class).addNewItems(mediaList);
      } else if (this.pageType == PhotoPageType.ALBUM_END) {
          this.galleryConfig.multiSelect = true;
          ArrayList mediaList;
          // ALBUM_END takes its list from cacheStore when the list was too large for the intent,
          // and from the "galleryMedia" extra otherwise; a null list is skipped.
          if (this.massDataLoaded) mediaList = (ArrayList)this.cacheStore.getBean("galleryMedia"); else mediaList = getIntent().getParcelableArrayListExtra("galleryMedia");
          if (mediaList != null) this.mediaSet.addNewItems(mediaList);
          initImageConfig();
      } else if (this.pageType == PhotoPageType.ALBUM_CAMERA_END) {
          this.galleryConfig.multiSelect = false;
          initImageConfig();
      }
      this.topInfoBar = ((LinearLayout)findViewById(ViewIds.infobar_top_layout));
      this.indexText = ((TextView)findViewById(ViewIds.infobar_top_index_textview));
      this.totalCountText = ((TextView)findViewById(ViewIds.infobar_top_total_count_textview));
      this.bottomInfoBar = ((LinearLayout)findViewById(ViewIds.infobar_bottom_layout));
      this.selectImageView = ((ImageView)findViewById(ViewIds.infobar_top_select));
      this.imageSelectLayout = ((RelativeLayout)findViewById(ViewIds.image_select_layout));
      this.editButton = ((LinearLayout)findViewById(ViewIds.btn_edit));
      this.rotateButton = ((LinearLayout)findViewById(ViewIds.btn_rotate));
      this.infoButton = ((ImageView)findViewById(ViewIds.btn_info));
      this.tooltipLayout = ((ViewGroup)findViewById(ViewIds.tooltip_layout));
      this.closeTooltipView = findViewById(ViewIds.close_tooltip);
      this.tooltipText = ((TextView)findViewById(ViewIds.tooltip_text));
      this.countText = ((TextView)findViewById(ViewIds.btn_cnt));
      this.actionButtonLayout = ((LinearLayout)findViewById(ViewIds.btn_action_layout));
      this.actionButtonText = ((TextView)findViewById(ViewIds.btn_action));
      this.albumButtonLayout = ((LinearLayout)findViewById(ViewIds.btn_album_layout));
      this.rightParenthesisText = ((TextView)findViewById(ViewIds.btn_right_parenthesis));
      this.leftParenthesisText = ((TextView)findViewById(ViewIds.btn_left_parenthesis));
      this.albumCountText = ((TextView)findViewById(ViewIds.btn_album_cnt));
      this.albumRightParenthesisText = ((TextView)findViewById(ViewIds.btn_album_right_parenthesis));
      this.albumLeftParenthesisText = ((TextView)findViewById(ViewIds.btn_album_left_parenthesis));
      // Fades from fully opaque to transparent; initInfoBar later sets its 500 ms duration and its
      // listener.
      this.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
      // Falls back to FILTER_MODE when no mode has been stored yet.
      this.viewMode = EditMode.fromCode(PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO).getString("galleryEndViewType", EditMode.FILTER_MODE.getCode()));
      this.loadingProgress = ((ProgressBar)findViewById(ViewIds.image_loading_progress));
      // Only image galleries touch these buttons: below API level 8 both are hidden, and CROP
      // shows edit without rotate. For video the layout's own visibility stands.
      if (this.galleryConfig.mediaType == MediaType.IMAGE) {
          if (Build.VERSION.SDK_INT < 8) {
              this.editButton.setVisibility(View.GONE);
              this.rotateButton.setVisibility(View.GONE);
          } else {
              if (PhotoPageType.CROP == this.pageType) {
                  this.editButton.setVisibility(View.VISIBLE);
                  this.rotateButton.setVisibility(View.GONE);
              } else {
                  this.editButton.setVisibility(View.VISIBLE);
                  this.rotateButton.setVisibility(View.VISIBLE);
              }
          }
      }
      this.infoButton.setVisibility(View.VISIBLE);
      updateActionButtons();
      this.viewPager = ((StoppableViewPager)findViewById(ViewIds.view_pager));
      // The adapter starts with an empty set; refreshPager swaps in mediaSet once items are
      // loaded.
      this.pagerAdapter = new MediaSetPagerAdapter(getSupportFragmentManager(), new MediaSet());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
      // On recreation the saved values replace what the intent gave, so the user returns to the
      // same item, seed and edits.
      if (savedInstanceState != null) {
          this.galleryConfig = ((GalleryConfig)savedInstanceState.getParcelable("galleryConfig"));
          this.currentPosition = savedInstanceState.getInt("currentPosition");
          this.contentUri = savedInstanceState.getString("contentUri");
          this.randomSeed = savedInstanceState.getInt("random", this.randomSeed);
          this.selectedItemLoaded = savedInstanceState.getBoolean("isSelectedItemLoaded");
          this.editedItem = ((MediaItem)savedInstanceState.getParcelable("editedItem"));
          this.massDataLoaded = savedInstanceState.getBoolean("isMassDataLoaded");
          // Puts back the edited items saved under "editedItems" before any page is built, so
          // restored pages can use them.
          EditedItemStore.setItems(((MediaSet)savedInstanceState.getParcelable("editedItems")).getItems());
          // Without mass data the list was saved only as a window around the position;
          // restoreMediaSet pads it back to the full size, and the saved selection is re-added to
          // the shared bean.
          if (!this.massDataLoaded) {
              int mediaSetSize = savedInstanceState.getInt("mediaSetSize");
              int savePosition = savedInstanceState.getInt("savePosition");
              this.mediaSet = restoreMediaSet((MediaSet)savedInstanceState.getParcelable("saveMediaSet"), mediaSetSize, savePosition);
              MediaSet savedSelectedItems = (MediaSet)savedInstanceState.getParcelable("selectedItems");
              this.cacheStore.getBean("selectedItems", MediaSet.class).addNewItems(savedSelectedItems.getItems());
          }
          // On recreation the stored mode is applied at once without animation; a fresh start only
          // creates the filter view and lets the load apply the mode.
          createFilterView();
          applyViewMode(false);
      } else {
          createFilterView();
      }
      // Both paths reload from the media store; false means the loader is not asked to keep the
      // selected item.
      reloadMedia(false);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Points the shared big-image download listener at this activity each time it returns to the
    // front.
    this.cacheStore.getBean("galleryBigImageDownloaderListener", ContextImageListener.class).setCurrentContext(this);
    MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
    if (selectedItems != null)
    {
      // Gathers selected items whose non-empty path no longer exists on disk; items with an empty
      // path are left alone.
      ArrayList<MediaItem> missingItems = new ArrayList<>();
      for (MediaItem item : selectedItems.getItems())
      {
        if ((!StringUtils.isEmpty(item.path)) && (!new File(item.path).exists()))
          missingItems.add(item);
      }
      // Collecting first and removing afterwards keeps the selection list from being changed while
      // it is iterated. If the missing file is the one on screen, every pager fragment is dropped
      // so the page gets rebuilt.
      for (MediaItem missingItem : missingItems)
      {
        if ((this.mediaSet != null) && (this.mediaSet.getItem(this.currentPosition).uri != null) && (this.mediaSet.getItem(this.currentPosition).uri.equals(missingItem.uri)))
        {
          this.pagerAdapter.removeAllFragments(this.viewPager);
          this.fragments.clear();
        }
        selectedItems.removeById(missingItem.id);
      }
      // A reload runs only when at least one selected file disappeared.
      if (missingItems.size() > 0)
        reloadMedia(false);
    }
    // Labels, the filter strip and the pager are refreshed on every resume, since selections may
    // have changed on another screen.
    updateActionButtons();
    if (this.filterView != null)
      this.filterView.refresh();
    notifyPagerDataChanged();
  }

  final void notifyPagerDataChanged()
  {
    if (this.pagerAdapter != null)
      this.pagerAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putParcelable("galleryConfig", (Parcelable)this.cacheStore.getBean("galleryConfig", GalleryConfig.class));
    outState.putInt("currentPosition", this.currentPosition);
    // Saves the uri of the item on screen so refreshPager can find it again after restore; with an
    // empty list the previous contentUri is kept.
    outState.putString("contentUri", this.mediaSet.getItems().size() > 0 ? this.mediaSet.getItem(this.currentPosition).uri : this.contentUri);
    outState.putInt("random", this.randomSeed);
    outState.putBoolean("isSelectedItemLoaded", this.selectedItemLoaded);
    outState.putParcelable("editedItem", this.editedItem);
    outState.putBoolean("isMassDataLoaded", this.massDataLoaded);
    outState.putParcelable("editedItems", (Parcelable)this.cacheStore.getBean("editedItems", MediaSet.class));
    // Example: at position 55 the window starts at 35 and ends at min(size, 75), saving up to 40
    // items; at position 10 the start becomes 0 and items 0 to 39 are saved.
    if (!this.massDataLoaded)
    {
      outState.putInt("mediaSetSize", this.mediaSet.size());
      // Only a window of items around the current position is saved.
      int start = this.currentPosition - 20;
      if (start <= 0)
        start = 0;
      outState.putInt("savePosition", start);
      MediaSet savedSet = new MediaSet();
      int end = Math.min(this.mediaSet.size(), start + 40);
      for (int index = start; index < end; index++)
        savedSet.getItems().add(this.mediaSet.getItem(index));
      outState.putParcelable("saveMediaSet", savedSet);
      outState.putParcelable("selectedItems", (Parcelable)this.cacheStore.getBean("selectedItems", MediaSet.class));
    }
  }

  // Rebuilds a full-size set from the saved window, padding the rest with empty items.
  private static MediaSet restoreMediaSet(MediaSet savedSet, int totalSize, int offset) {
      // Example: totalSize 100, offset 35 and 40 saved items give last 74, so indices 35 to 74
      // come from the saved set and the other 60 are blank MediaItems. An empty saved set gives
      // last = offset - 1, and every slot is blank.
      int last = savedSet.size() + offset - 1;
      MediaSet restoredSet = new MediaSet();
      for (int index = 0; index < totalSize; index++) {
          if (index >= offset && index <= last)
              restoredSet.getItems().add(savedSet.getItem(index - offset));
          else
              restoredSet.getItems().add(new MediaItem());
      }
      return restoredSet;
  }

  private void createFilterView() {
      // Passes this activity as the FilterCallback, so onChanged and onBitmapLoaded receive the
      // filter view's notifications.
      this.filterView = new FilterView(this, this.filterStateListener, this.filterChangeListener, this, this.decoEnabled, this.randomSeed);
  }

  /**
   * Forces image media and sets the output directory to the "path" extra, or to the default cache
   * directory when that extra is empty; startEditor builds its temporary output file inside this
   * path.
   */
  private void initImageConfig() {
      this.galleryConfig.mediaType = MediaType.IMAGE;
      String path = getIntent().getStringExtra("path");
      String outputPath = StringUtils.isEmpty(path) ? CacheDirectory.getDefaultDirectory().getAbsolutePath() : path;
      this.galleryConfig.path = outputPath;
  }

  /**
   * An unfinished previous load is cancelled with interruption before a new PhotoDetailLoader
   * starts on the shared executor. loadTask also holds the share task started by onClickAttach, so
   * a reload cancels a running share too.
   */
  public final void reloadMedia(boolean retainSelectedItem) {
      MediaType mediaType = this.galleryConfig.mediaType;
      long loadBucketId = this.bucketId;
      AsyncTask runningTask = this.loadTask;
      if (runningTask != null && !AsyncTask.Status.FINISHED.equals(runningTask.getStatus()))
          this.loadTask.cancel(true);
      this.loadTask = new AsyncJobTask(this, new PhotoDetailLoader(this, mediaType, loadBucketId, retainSelectedItem), true);
      this.loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
  }

  /**
   * Picks the page: an empty contentUri gives 0, a uri found in mediaSet gives its index, and a
   * uri not found keeps the previous position. The adapter then gets mediaSet and the pager jumps
   * there.
   */
  public final void refreshPager()
  {
    if (StringUtils.isEmpty(this.contentUri))
    {
      this.currentPosition = 0;
    }
    else
    {
      int index = this.mediaSet.indexOfPath(this.contentUri);
      if (index >= 0)
        this.currentPosition = index;
    }
    this.pagerAdapter.setMediaSet(this.mediaSet);
    this.pagerAdapter.notifyDataSetChanged();
    this.viewPager.setCurrentItem(this.currentPosition);
  }

  /**
   * Tells the pages on either side of the current one that they are hidden; the bounds come from
   * the adapter count, and positions with no registered page are skipped.
   */
  final void hideAdjacentFragments()
  {
    int previous = this.currentPosition - 1;
    int next = this.currentPosition + 1;
    if (previous >= 0)
    {
      IFragmentSwipable fragment = getFragment(previous);
      if (fragment != null)
        fragment.onHidden();
    }
    if (next < this.pagerAdapter.getCount())
    {
      IFragmentSwipable fragment = getFragment(next);
      if (fragment != null)
        fragment.onHidden();
    }
  }

  /**
   * ALBUM_END tracks selection in each item's albumSelected flag, while the other page types ask
   * the shared selection by file path. The edit buttons and the mode are then reapplied without
   * animation.
   */
  final void updateSelectionState()
  {
      this.indexText.setText(Integer.toString(this.currentPosition + 1));
      MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
      MediaItem item = this.mediaSet.getItem(this.currentPosition);
      if (this.pageType == PhotoPageType.ALBUM_END)
      {
          if (item.albumSelected)
              this.selectImageView.setSelected(true);
          else
              this.selectImageView.setSelected(false);
      } else {
        if (selectedItems.containsFilePath(item)) {
          this.selectImageView.setSelected(true);
        } else {
          this.selectImageView.setSelected(false);
        }
      }
      updateEditButtons(item);
      applyViewMode(false);
  }

  /**
   * Edit is offered only for images on API level 8 or higher, when the item allows editing and
   * filters are enabled. An edited item hides rotate, a modified one marks edit as selected, and
   * CROP always hides rotate.
   */
  final void updateEditButtons(MediaItem item) {
      if (Build.VERSION.SDK_INT >= 8 && this.galleryConfig.mediaType != MediaType.VIDEO && !item.editDisabled && this.filterEnabled)
      {
          this.editButton.setVisibility(View.VISIBLE);
          if (item.edited) {
              this.editButton.setSelected(true);
              this.rotateButton.setVisibility(View.GONE);
          } else if (item.modified) {
              this.editButton.setSelected(true);
              this.rotateButton.setVisibility(View.VISIBLE);
          } else {
              this.editButton.setSelected(false);
              this.rotateButton.setVisibility(View.VISIBLE);
          }
          if (PhotoPageType.CROP == this.pageType) {
              this.rotateButton.setVisibility(View.GONE);
          }
      }
      else
      {
          this.editButton.setVisibility(View.GONE);
          this.rotateButton.setVisibility(View.GONE);
      }
  }

  /**
   * Runs after each pager rebuild; the counts are written only when items exist, while the click
   * listener and fade settings are reapplied every time.
   */
  final void initInfoBar()
  {
    if (this.mediaSet.size() > 0)
    {
      this.indexText.setText(Integer.toString(this.currentPosition + 1));
      this.totalCountText.setText(Integer.toString(this.mediaSet.size()));
      updateSelectionState();
    }
    updateActionButtons();
    this.infoButton.setOnClickListener(new PhotoInfoClickListener(this));
    this.fadeOutAnimation.setDuration(500L);
    this.fadeOutAnimation.setAnimationListener(this.fadeOutListener);
  }

  /**
   * PHOTO_MODE is saved as MENU_MODE so the next launch starts with the bars visible.
   */
  @Override
  protected void onDestroy() {
      if (this.viewMode == EditMode.PHOTO_MODE)
          this.viewMode = EditMode.MENU_MODE;
      EditMode savedMode = this.viewMode;
      PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO).put("galleryEndViewType", (Object) savedMode.getCode());
      AsyncTask runningTask = this.loadTask;
      if (runningTask != null) {
          runningTask.cancel(true);
      }
      // These four page types clear the shared selection and image caches on exit; ALBUM_END,
      // SELECTED and DETAIL leave the selection in place for the calling screen.
      if ((this.pageType == PhotoPageType.EXTERNAL_GALLERY)
              || (this.pageType == PhotoPageType.ALBUM_CAMERA_END)
              || (this.pageType == PhotoPageType.WRITE_POST)
              || (this.pageType == PhotoPageType.CROP)) {
          MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
          if (selectedItems != null) {
              selectedItems.clear();
          }

          GalleryManager.clearImageFileCaches();
      }
      // The filter view is reset and the mediaSet cursor closed before the base class tears down.
      this.filterView.reset(true);
      if (this.mediaSet != null) {
          this.mediaSet.closeCursor();
      }
      super.onDestroy();
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs)
  {
    return super.onCreateView(name, context, attrs);
  }

  @Override
  public void registerFragment(int position, IFragmentSwipable fragment)
  {
    putFragment(position, fragment);
  }

  /**
   * Synchronized with getFragment on this instance. A page registered again for a taken position
   * is ignored until the map is cleared, so the pager must clear it whenever it drops its
   * fragments.
   */
  private synchronized void putFragment(int position, IFragmentSwipable fragment)
  {
    if (!this.fragments.containsKey(position))
      this.fragments.put(position, fragment);
  }

  @Override
  public IFragmentSwipable getCurrentFragment()
  {
    return getFragment(this.currentPosition);
  }

  final synchronized IFragmentSwipable getFragment(int position)
  {
    // Keys are boxed Integers, so Integer.valueOf matches the keys that putFragment stored through
    // autoboxing.
    return this.fragments.containsKey(Integer.valueOf(position)) ? (IFragmentSwipable)this.fragments.get(Integer.valueOf(position)) : null;
  }

  @Override
  public Object getContent(int position) {
      // A page's content is its item's unique key, the same key onBitmapLoaded compares against a
      // decoded bitmap.
      return this.mediaSet.getItem(position).getUniqueKey();
  }

  @Override
  public void toggleMode()
  {
    // FILTER or MENU is remembered and replaced by PHOTO; from PHOTO the remembered mode comes
    // back. Example: FILTER becomes PHOTO with FILTER remembered, and the next toggle restores
    // FILTER. The change is always animated.
    if ((this.viewMode != EditMode.FILTER_MODE) && (this.viewMode != EditMode.MENU_MODE))
    {
      this.viewMode = this.previousViewMode;
    }
    else
    {
      this.previousViewMode = this.viewMode;
      this.viewMode = EditMode.PHOTO_MODE;
    }
    applyViewMode(true);
  }

  public void onClickAlbum(View view)
  {
    // Opening the album counts as having seen the send-to-album alert, so that tooltip stops
    // appearing.
    SendToAlbumAlertPrefs.setAlertShown();
    MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
    if (selectedItems == null)
      selectedItems = new MediaSet();
    // In multi-select the current item is used only when nothing is selected yet; in single-select
    // it always replaces the selection. Either way its file must exist on disk.
    if (this.galleryConfig.multiSelect)
    {
      if ((this.mediaSet != null) && (this.mediaSet.getItems() != null) && (selectedItems.size() == 0))
      {
        MediaItem item = this.mediaSet.getItem(this.currentPosition);
        if (new File(item.path).exists())
        {
          selectedItems.clear();
          selectedItems.addItem(item);
        }
      }
    }
    else
    {
      MediaItem item = this.mediaSet.getItem(this.currentPosition);
      if (new File(item.path).exists())
      {
        selectedItems.clear();
        selectedItems.addItem(item);
      }
    }
    // Set before finish so finish skips the slide-out transition.
    this.albumOpened = true;
    IntentProvider accessor = this.cacheStore.getBean(IntentProvider.class);
    String groupId = this.galleryConfig.groupId;
    selectedItems.getItems();
    int sendType = this.galleryConfig.sendType;
    // Only a non-null intent starts the album, sets result 1000 and closes this screen; otherwise
    // the user stays here.
    Intent intent = accessor.createIntent();
    if (intent != null)
    {
      startActivity(intent);
      setResult(1000);
      finish();
    }
  }

  public void onClickSelectButton(View view)
  {
    MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
    ImageView selectView = (ImageView)view.findViewById(ViewIds.infobar_top_select);
    // ALBUM_END only flips the item's albumSelected flag and never consults the shared selection
    // or the limit.
    if (this.pageType == PhotoPageType.ALBUM_END)
    {
        if (selectView.isSelected()) {
            this.mediaSet.getItem(this.currentPosition).albumSelected = false;
            selectView.setSelected(false);
        } else {
            this.mediaSet.getItem(this.currentPosition).albumSelected = true;
            selectView.setSelected(true);
        }
    }
    else if (selectView.isSelected())
    {
        selectedItems.removeById(this.mediaSet.getItem(this.currentPosition).id);
        selectView.setSelected(false);
    }
    else if ((selectedItems.getItems().size() >= this.galleryConfig.limitSelectCount) && ((this.galleryConfig.galleryType == ShareTargetType.POST) || ((this.galleryConfig.galleryType == ShareTargetType.MESSAGE) && (this.galleryConfig.sendType == 2))))
    {
        int limit = this.galleryConfig.limitSelectCount;
        // The limit is given both as the plural quantity and as the format argument.
        AppToast.show(StringFormatter.format(PluralIds.gallery_alert_exceed_max_selectable_count_p, limit, Integer.valueOf(limit)));
    }
    else
    {
        MediaItem item = this.mediaSet.getItem(this.currentPosition);
        if (new File(item.path).exists())
        {
            // The item is added only when its file exists, and containsFilePath keeps the same
            // file from being added twice.
            if (!selectedItems.containsFilePath(item)) selectedItems.addItem(item);
            selectView.setSelected(true);
            LineGalleryActivity.showChatLimitToast(this, this.galleryConfig, selectedItems.getItems().size());
        }
    }

    // Runs on every path so the counts match the new selection.
    updateActionButtons();
  }

  void updateActionButtons()
  {
    // Resets the background on every call because the over-count branch below swaps in a different
    // drawable.
    setBackgroundKeepPadding(this.actionButtonLayout, DrawableIds.selector_btn_01);
    MediaSet selectedItems;
    // ALBUM_END builds a temporary selection from the albumSelected flags; other pages use the
    // shared bean.
    if (this.pageType == PhotoPageType.ALBUM_END)
    {
      selectedItems = new MediaSet();
      for (MediaItem item : this.mediaSet.getItems())
      {
        if (item.albumSelected)
          selectedItems.addItem(item);
      }
    }
    else
    {
      selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
    }

    if (this.galleryConfig.multiSelect)
    {
      if (this.bottomInfoBar == null)
        return;
      if (this.pageType == PhotoPageType.WRITE_POST)
        this.imageSelectLayout.setVisibility(View.GONE);

      // With nothing selected, MESSAGE galleries show send, and for sendType 1 or 3 on SELECTED or
      // DETAIL pages the album button plus its tooltip; the counts and parentheses are hidden. For
      // ALBUM_END in MESSAGE the label is then overwritten with select.
      if (selectedItems.size() == 0)
      {
        if (this.galleryConfig.galleryType == ShareTargetType.MESSAGE) {
          this.actionButtonText.setText(StringResourceIds.gallery_send);
          if (((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3)) && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL))) {
            this.albumButtonLayout.setVisibility(View.VISIBLE);
            new Handler().post(new AlbumTooltipRunnable(this));
          }
          else if (this.pageType == PhotoPageType.ALBUM_END) {
            this.actionButtonText.setText(StringResourceIds.gallery_select);
          }
        } else {
          this.actionButtonText.setText(StringResourceIds.gallery_select);
        }

        this.countText.setVisibility(View.GONE);
        this.rightParenthesisText.setVisibility(View.GONE);
        this.leftParenthesisText.setVisibility(View.GONE);
        this.albumCountText.setVisibility(View.GONE);
        this.albumLeftParenthesisText.setVisibility(View.GONE);
        this.albumRightParenthesisText.setVisibility(View.GONE);
        return;
      }
      if (this.galleryConfig.galleryType == ShareTargetType.MESSAGE) {
        this.actionButtonText.setText(StringResourceIds.gallery_send);
        if (((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3)) && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL)))
        {
            // Example: with limit 20 and 21 selected, the button gets the other background and the
            // over-count tooltip is posted. At or under the limit, the tooltip is hidden once the
            // album alert has been shown. The album button appears in both cases.
            if (selectedItems.size() > this.galleryConfig.limitSelectCount)
            {
                setBackgroundKeepPadding(this.actionButtonLayout, DrawableIds.button_r01_normal);
                new Handler().post(new OverCountTooltipRunnable(this));
            }
            else if (SendToAlbumAlertPrefs.isAlertShown())
            {
                this.tooltipLayout.setVisibility(View.GONE);
            }
          this.albumButtonLayout.setVisibility(View.VISIBLE);
          new Handler().post(new AlbumTooltipRunnable(this));
        }
        else if (this.pageType == PhotoPageType.ALBUM_END) {
          this.actionButtonText.setText(StringResourceIds.gallery_select);
        }
      }
      else {
        this.actionButtonText.setText(StringResourceIds.gallery_select);
      }
      // Both count labels show the same number as the selection.
      this.countText.setText(Integer.toString(selectedItems.size()));
      this.countText.setVisibility(View.VISIBLE);
      this.rightParenthesisText.setVisibility(View.VISIBLE);
      this.leftParenthesisText.setVisibility(View.VISIBLE);
      this.albumCountText.setText(Integer.toString(selectedItems.size()));
      this.albumCountText.setVisibility(View.VISIBLE);
      this.albumLeftParenthesisText.setVisibility(View.VISIBLE);
      this.albumRightParenthesisText.setVisibility(View.VISIBLE);
      return;
    }
    // Single-select shows only the label; counts and the select checkbox are hidden because there
    // is nothing to tally.
    if (this.galleryConfig.galleryType == ShareTargetType.MESSAGE) {
      this.actionButtonText.setText(StringResourceIds.gallery_send);
    } else {
      this.actionButtonText.setText(StringResourceIds.gallery_select);
    }
    this.countText.setVisibility(View.GONE);
    this.rightParenthesisText.setVisibility(View.GONE);
    this.leftParenthesisText.setVisibility(View.GONE);
    this.imageSelectLayout.setVisibility(View.GONE);
  }

  void applyViewMode(boolean animate)
  {
    // FILTER_MODE does nothing while the list is empty. For images the filter strip is shown only
    // when the item is not edited, the API level is 8 or higher and filters are enabled; otherwise
    // it is hidden.
    if (this.viewMode == EditMode.FILTER_MODE)
    {
      if (this.mediaSet.size() > 0)
      {
        showInfoBars();
        if (this.galleryConfig.mediaType == MediaType.IMAGE)
        {
          if ((!this.mediaSet.getItem(this.currentPosition).edited) && (Build.VERSION.SDK_INT >= 8) && (this.filterEnabled))
          {
            this.filterView.makeVisible();
            this.editButton.setSelected(true);
            // A filter update is skipped while the strip is animating; onBitmapLoaded or a later
            // call schedules it.
            if (!this.filterView.isAnimating())
              scheduleFilterUpdate();
          }
          else
          {
            this.filterView.makeGone();
            this.editButton.setSelected(false);
          }
          // Called after the direct setSelected calls above, so its result is the one that stays.
          updateEditButtonSelection();
        }
      }
    }
    else if (this.viewMode == EditMode.MENU_MODE)
    {
      showInfoBars();
      if (this.galleryConfig.mediaType == MediaType.IMAGE)
      {
        this.filterView.makeGone();
        this.editButton.setSelected(false);
        updateEditButtonSelection();
      }
    }
    else if (this.viewMode == EditMode.PHOTO_MODE)
    {
      MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
      int selectedCount;
      if (selectedItems == null)
        selectedCount = 0;
      else
        selectedCount = selectedItems.size();
      this.topInfoBar.clearAnimation();
      this.bottomInfoBar.clearAnimation();
      // The fade runs only when animation was asked for and none is running; otherwise the bars
      // are hidden at once.
      if ((!this.animating) && (animate))
      {
        this.animating = true;
        this.infoButton.startAnimation(this.fadeOutAnimation);
        this.topInfoBar.startAnimation(this.fadeOutAnimation);
        this.bottomInfoBar.startAnimation(this.fadeOutAnimation);
        // The filter strip fades only when coming from FILTER_MODE, since in MENU_MODE it is
        // already gone.
        if ((this.galleryConfig.mediaType == MediaType.IMAGE) && (this.previousViewMode == EditMode.FILTER_MODE))
          this.filterView.startAnimation(this.fadeOutAnimation);
        // The tooltip fades only when showInfoBars could have made it visible, using the same
        // condition.
        if ((this.galleryConfig.galleryType == ShareTargetType.MESSAGE)
                && ((!SendToAlbumAlertPrefs.isAlertShown()) || (!SendToAlbumAlertPrefs.isOverCountAlertShown() && (selectedCount > this.galleryConfig.limitSelectCount)))
                && ((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3))
                && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL)))
        {
            this.tooltipLayout.startAnimation(this.fadeOutAnimation);
        }
      }
      else
      {
        this.topInfoBar.setVisibility(View.GONE);
        this.bottomInfoBar.setVisibility(View.GONE);
        this.infoButton.setVisibility(View.GONE);
        if (this.galleryConfig.mediaType == MediaType.IMAGE)
          this.filterView.makeGone();
        if ((this.galleryConfig.galleryType == ShareTargetType.MESSAGE)
                && ((!SendToAlbumAlertPrefs.isAlertShown()) || (!SendToAlbumAlertPrefs.isOverCountAlertShown() && (selectedCount > this.galleryConfig.limitSelectCount)))
                && ((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3))
                && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL)))
        {
            this.tooltipLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void showInfoBars()
  {
    // A fade-out still running would hide the bars again when it ends.
    this.infoButton.clearAnimation();
    this.topInfoBar.clearAnimation();
    this.bottomInfoBar.clearAnimation();
    this.animating = false;
    MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);
    int selectedCount = selectedItems == null ? 0 : selectedItems.size();
    // These three page types never show the top bar.
    if ((this.pageType != PhotoPageType.EXTERNAL_GALLERY) && (this.pageType != PhotoPageType.CROP) && (this.pageType != PhotoPageType.ALBUM_CAMERA_END))
      this.topInfoBar.setVisibility(View.VISIBLE);

    // The tooltip applies to MESSAGE galleries with sendType 1 or 3 on SELECTED or DETAIL pages,
    // and only while the album alert is unseen, or the over-count alert is unseen with more items
    // selected than the limit.
    if ((this.galleryConfig.galleryType == ShareTargetType.MESSAGE)
            && ((!SendToAlbumAlertPrefs.isAlertShown()) || (!SendToAlbumAlertPrefs.isOverCountAlertShown() && (selectedCount > this.galleryConfig.limitSelectCount)))
            && ((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3))
            && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL)))
    {
        int[] location = new int[2];
        this.albumButtonLayout.getLocationOnScreen(location);
        // Show the tooltip only when the album button's center is far enough from the left edge.
        if ((float) (location[0] - DimensUtil.dpToPx(6.0F) + this.albumButtonLayout.getMeasuredWidth() / 2) > DimensUtil.dpToPx(160.0F))
        {
            this.tooltipLayout.setVisibility(View.VISIBLE);
        }
    }

    this.infoButton.setVisibility(View.VISIBLE);
    // The bottom bar needs a current item with a uri; with an empty list it is hidden.
    if ((this.mediaSet.size() > 0) && (this.mediaSet.getItem(this.currentPosition).uri != null))
      this.bottomInfoBar.setVisibility(View.VISIBLE);
    else
      this.bottomInfoBar.setVisibility(View.GONE);
  }

  public void onClickEdit(View v)
  {
    // Nothing happens when the current page shows its load-failure view.
    if (isLoadFailed()) return;

    // Until the current bitmap is decoded, the strip is hidden and edit deselected rather than
    // toggled.
    if (!isImageLoaded()) {
        this.filterView.makeGone();
        this.editButton.setSelected(false);
        return;
    }

    MediaItem item = this.mediaSet.getItem(this.currentPosition);
    // An item already edited in the external app goes back to that app; otherwise the click
    // switches between FILTER and MENU. In PHOTO_MODE it does nothing.
    if (item.edited) {
        openLineCamera();
    } else if (this.viewMode == EditMode.FILTER_MODE) {
        this.viewMode = EditMode.MENU_MODE;
        this.filterView.makeGone();
        this.editButton.setSelected(false);
        updateEditButtonSelection();
    } else if (this.viewMode == EditMode.MENU_MODE) {
        this.viewMode = EditMode.FILTER_MODE;
        this.filterView.makeVisible();
        updateEditButtonSelection();
        // A filter update is scheduled only when the strip is not already showing this item.
        if (!this.filterView.isSame(item))
            scheduleFilterUpdate();
    }
  }

  final boolean isImageLoaded()
  {
    ImageDetailFragment currentFragment = (ImageDetailFragment)getCurrentFragment();
    boolean loaded;
    // Loaded means the current page is an image page whose view carries a SafeBitmap of at least 5
    // by 5 pixels; for example, a 4 by 100 bitmap counts as not loaded.
    if ((currentFragment != null) && (this.galleryConfig.mediaType == MediaType.IMAGE))
    {
      ImageView imageView = currentFragment.getImageView();
      if (imageView == null)
      {
        loaded = false;
      }
      else
      {
        SafeBitmap safeBitmap = (SafeBitmap)imageView.getTag(ViewIds.safe_bitmap_tag);
        loaded = safeBitmap == null ? false : safeBitmap.getWidth() >= 5 && safeBitmap.getHeight() >= 5;
      }
    }
    else
    {
      loaded = false;
    }
    return loaded;
  }

  void updateEditButtonSelection()
  {
    // Edit is marked only when the item carries changes and FILTER_MODE is active.
    boolean selected = (this.mediaSet.getItem(this.currentPosition).modified) && (EditMode.FILTER_MODE == this.viewMode);
    this.editButton.setSelected(selected);
  }

  public void onClickRotate(View v)
  {
    if (isLoadFailed()) return;

    // The flag and the strip's scroll position are kept before the pager rebuild below discards
    // the pages.
    this.rotated = true;
    this.lastFilterPair = this.filterView.getScrollPosition();

    MediaItem item = this.mediaSet.getItem(this.currentPosition);
    // Example: rotation 270 plus 90 gives 360 % 360 = 0.
    item.rotation = ((item.rotation + 90.0F) % 360.0F);
    // The item is unmodified only with the ORIGINAL filter and its first rotation; starting at 90,
    // four clicks pass through 180, 270 and 0 and return to unmodified.
    if (item.filterType == FilterType.ORIGINAL && item.originalRotation == item.rotation)
        item.modified = false;
    else
        item.modified = true;
    // Registered so the edit survives recreation, and contentUri is set so the rebuilt pager
    // returns to this item.
    EditedItemStore.registerItem(item);
    this.contentUri = item.uri;
    reloadPager();
  }

  final void openLineCamera()
  {
    PackageManager packageManager = this.getPackageManager();
    try {
        // A version code below 13 opens dialog 0, the update prompt from onCreateDialog; a missing
        // package opens the install prompt instead.
        if (packageManager.getPackageInfo("jp.quatenex.linecamera.android", PackageManager.GET_META_DATA).versionCode < 13)
        {
            showDialog(0);
            return;
        }
    } catch (PackageManager.NameNotFoundException e) {
        showInstallPrompt();
        return;
    }
    // An item with pending rotation or filter changes asks first through DiscardChangesListener;
    // otherwise the edit options follow directly.
    if (this.mediaSet.getItem(this.currentPosition).modified) {
        DialogHelper.showConfirm(this, this.getString(StringResourceIds.gallery_already_deco), new DiscardChangesListener(this));
    } else {
        showEditOptions();
    }
  }

  final void showEditOptions() {
      MediaItem item = this.mediaSet.getItem(this.currentPosition);
      // An edited item offers editing from the original or from the current result, and the
      // listener gets both the option list and the item; an unedited item opens the editor at
      // once.
      if (item.edited) {
          List options = new ArrayList<>();
          options.add(getString(StringResourceIds.gallery_edit_from_original));
          options.add(getString(StringResourceIds.gallery_edit_from_current));
          String[] optionArray = new String[options.size()];
          new AlertDialog.Builder(this).setItems((CharSequence[])options.toArray(optionArray), new EditOptionListener(this, options, item)).show();
      } else {
          startEditor(item);
      }
      // Set before the user picks an option, so any reload afterwards returns to this item.
      this.contentUri = item.uri;
  }

  final void reloadPager()
  {
    // Dropping the adapter's fragments and the registry together makes every page register afresh,
    // since putFragment ignores taken positions.
    this.pagerAdapter.removeAllFragments(this.viewPager);
    this.fragments.clear();

    refreshPager();
    initInfoBar();
  }

  public static void deleteTempFile(MediaItem item)
  {
    try
    {
        // The temp file path comes from editedUri; any exception, such as one from a null
        // editedUri, is caught and its stack trace printed.
        Uri imageUri = Uri.parse(item.editedUri);
        File imageFile = new File(imageUri.getPath());
        if (imageFile.exists()) imageFile.delete();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void startEditor(MediaItem item) {
      // Nothing happens when the source file is gone.
      if (new File(item.path).exists()) {
          // Kept so onActivityResult knows which item the editor result belongs to, and the pages
          // are dropped so their bitmaps are released while the editor runs.
          this.editedItem = item;
          this.pagerAdapter.removeAllFragments(this.viewPager);
          this.fragments.clear();

          // An edited item is re-edited from its last result, an unedited one from its original
          // uri.
          Uri sourceUri = Uri.parse(item.edited ? item.editedUri : item.uri);
          // ALBUM_CAMERA_END adds the "_direct" suffix to the temporary output name;
          // onActivityResult matches request code 1010.
          String outputPath = this.pageType == PhotoPageType.ALBUM_CAMERA_END ? ImageUtils.buildTempPath(this.galleryConfig.path, "_direct") : ImageUtils.buildTempPath(this.galleryConfig.path, "");

          Intent editIntent = new Intent("jp.quatenex.linecamera.android.EDIT");
          editIntent.setDataAndType(sourceUri, "image/*");
          editIntent.putExtra("output", Uri.fromFile(new File(outputPath)));
          startActivityForResult(editIntent, 1010);
      }
  }

  @TargetApi(11)
  public void onClickAttach(View view)
  {
    MediaSet selectedItems = this.cacheStore.getBean("selectedItems", MediaSet.class);

    // Over-limit sends on SELECTED or DETAIL pages with sendType 1 or 3 show a dialog that offers
    // the album instead of attaching; ALBUM_END never takes this branch.
    if ((this.pageType != PhotoPageType.ALBUM_END) && ((this.galleryConfig.sendType == 1) || (this.galleryConfig.sendType == 3)) && ((this.pageType == PhotoPageType.SELECTED) || (this.pageType == PhotoPageType.DETAIL)) && (selectedItems.size() > this.galleryConfig.limitSelectCount))
    {
      int limit = this.galleryConfig.limitSelectCount;
      // The limit fills both placeholders of the message.
      String message = String.format(getResources().getString(StringResourceIds.gallery_tooltip_to_album_limit_cnt), Integer.valueOf(limit), Integer.valueOf(limit));
      try
      {
        new TitleDialogBuilder(this).setMessageText(message).setPositiveButton(StringResourceIds.shareto_album, new ShareToAlbumListener(this)).setNegativeButton(StringResourceIds.gallery_close).show();
      }
      catch (Exception e)
      {
        Object[] logArgs = new Object[1];
        logArgs[0] = e.getMessage();
        PerfLogger.logTimer();
      }
    }
    else
    {
      // Before sharing, the bitmaps of the current page and its neighbours are released. A
      // neighbour with no registered page raises an exception that the catch absorbs, so the share
      // still starts.
      showProgressDialog();
      try {
          ((ImageDetailFragment) getCurrentFragment()).releaseImage();
          if (this.currentPosition - 1 >= 0) {
              ((ImageDetailFragment) getFragment(this.currentPosition - 1)).releaseImage();
          }
          if (this.currentPosition + 1 < this.mediaSet.size()) {
              ((ImageDetailFragment) getFragment(this.currentPosition + 1)).releaseImage();
          }
      } catch (Exception e) {
      }
      this.filterView.reset(true);
      this.filterView.makeGone();
      // The share task is stored in loadTask, so reloadMedia, onLoadCancelled and onDestroy can
      // cancel it.
      this.loadTask = new AsyncJobTask(this, new PhotoDetailShareTask(this), true);
      this.loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }
  }

  public void onClickTooltipClose(View view)
  {
    Object tag = view.getTag();
    // A view tagged "OVER_COUNT" records the over-count alert as seen; any other string tag
    // records nothing, and no tag records the general album alert. The tooltip hides in every
    // case.
    if ((tag != null) && (tag instanceof String))
    {
      String tagText = (String)view.getTag();
      if ("OVER_COUNT".equals(tagText))
      {
        PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO).put("KEY_SEND_TO_ALBUM_ALERT_FOR_OVER_CNT_HAS_SHOWN", Boolean.valueOf(true));
      }
    }
    else
    {
      SendToAlbumAlertPrefs.setAlertShown();
    }
    this.tooltipLayout.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The switch is on resultCode first: RESULT_OK with request 1010 stores the editor's output,
      // and any other result code reloads without keeping the selection, which rebuilds the pages
      // that startEditor dropped.
      switch (resultCode) {
          case RESULT_OK:
              switch (requestCode) {
                  case 1010:
                      // 결과 편집된 아이템 등록
                      this.editedItem.editedUri = data.getData().toString();
                      this.editedItem.edited = true;
                      this.editedItem.modified = false;
                      this.editedItem.originalRotation = 0.0F;
                      this.editedItem.rotation = 0.0F;
                      this.editedItem.filterType = FilterType.ORIGINAL;
                      EditedItemStore.registerItem(this.editedItem);
                      reloadMedia(true);
                      break;
              }
              break;
          default:
              reloadMedia(false);
              break;
      }
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    TitleDialog dialog;
    // Only id 0, the editor update prompt shown by openLineCamera, is defined; other ids give
    // null.
    switch (id)
    {
    case 0:
      dialog = new TitleDialogBuilder(this).setMessage(StringResourceIds.gallery_line_camera_update).setPositiveButton(StringResourceIds.gallery_update, new PagerReloadListener(this)).setNegativeButton(StringResourceIds.gallery_cancel).create();
      break;

    default:
      dialog = null;
      break;
    }
    return dialog;
  }

  final void showInstallPrompt()
  {
    try
    {
      // Any error while showing the install dialog is ignored, leaving the screen as it was.
      DialogHelper.showInstallDialog(this, "jp.quatenex.linecamera.android", getString(StringResourceIds.chathistory_attach_dialog_label_linecamera));
    }
    catch (Throwable e)
    {
    }
  }

  public static boolean isFileUri(String uriString)
  {
    return uriString.contains("file:/");
  }

  @Override
  public final void onLoadCancelled()
  {
    if (this.loadTask != null)
      this.loadTask.cancel(true);
  }

  @Override
  public void finish()
  {
    super.finish();
    // overridePendingTransition must follow finish to affect the exit; ALBUM_END and screens that
    // opened the album keep the default transition.
    if ((this.pageType != PhotoPageType.ALBUM_END) && (!this.albumOpened))
      overridePendingTransition(AnimRes.gallery_slide_right_in, AnimRes.gallery_slide_right_out);
  }

  public final void onBitmapLoaded(SafeBitmap bitmap) {
      // Every decoded bitmap schedules a refresh, but only the current item's bitmap, matched by
      // unique key, schedules a filter update, so neighbouring pages that finish loading do not.
      scheduleRefresh();
      if (bitmap.key.equals(this.mediaSet.getItem(this.currentPosition).getUniqueKey()))
      {
          scheduleFilterUpdate();
      }
  }

  final void scheduleFilterUpdate() {
      if (isLoadFailed()) return;
      // A pending update is removed first, so rapid calls collapse into one.
      this.handler.removeCallbacks(this.filterRunnable);
      MediaItem item = this.mediaSet.getItem(this.currentPosition);

      // An update is needed when the item has a non-original filter or the strip is showing, and
      // never for an item edited externally. Example: MENU_MODE with the ORIGINAL filter posts
      // nothing.
      if (((item.filterType != FilterType.ORIGINAL) || (this.viewMode == EditMode.FILTER_MODE)) && !item.edited) {
          if (this.filterView.isAnimating()) {
              // While the strip animates, the update waits 180 ms; otherwise it runs on the next
              // loop pass.
              this.handler.postDelayed(this.filterRunnable, 180L);
          } else {
              this.handler.post(this.filterRunnable);
          }
      }
  }

  @Override
  public final void onChanged() {
      scheduleRefresh();
  }

  private void scheduleRefresh() {
      // Calls closer than 250 ms apart restart the delay, so a burst of changes gives one run of
      // refreshRunnable.
      this.handler.removeCallbacks(this.refreshRunnable);
      this.handler.postDelayed(this.refreshRunnable, 250L);
  }

  final boolean isLoadFailed() {
      ImageDetailFragment currentFragment = (ImageDetailFragment)getCurrentFragment();
      if (currentFragment != null && this.galleryConfig.mediaType == MediaType.IMAGE) {
          ZoomImageView imageView = currentFragment.getImageView();
          // Failure means the image view's parent contains a load_fail view that is currently
          // visible; other page types never count as failed.
          if (imageView != null && findLoadFailView(imageView) != null && findLoadFailView(imageView).getVisibility() == View.VISIBLE) {
              return true;
          }
      }
      return false;
  }

  private static View findLoadFailView(ImageView imageView)
  {
    ViewParent parent = imageView.getParent();
    // The instanceof test also rejects a null parent, and the search covers the parent's whole
    // subtree.
    return (parent != null) && (parent instanceof View) ? ((View)parent).findViewById(ViewIds.load_fail) : null;
  }

  public static Intent createCropIntent(Context context, String uri, String path, boolean decoEnabled, boolean filterEnabled) {
      // The extras written here are the ones the CROP branch of onCreate and initImageConfig read.
      Intent intent = createIntent(context, PhotoPageType.CROP);
      intent.putExtra("uri", uri);
      intent.putExtra("path", path);
      intent.putExtra("isDecoEnable", decoEnabled);
      intent.putExtra("isFilterEnable", filterEnabled);
      return intent;
  }

  public static Intent createSelectedIntent(Context context) {
      return createIntent(context, PhotoPageType.SELECTED);
  }

  public static Intent createDetailIntent(Context context) {
      return createIntent(context, PhotoPageType.DETAIL);
  }

  private static Intent createIntent(Context context, PhotoPageType mode) {
      Intent intent = new Intent(context, PhotoDetailActivity.class);
      intent.putExtra("detailMode", mode.getCode());
      return intent;
  }

  /**
   * Changing the background resource can replace the view's padding with the drawable's, so the
   * four padding values are saved and restored. A null view or a non-positive id throws
   * IllegalArgumentException.
   */
  private static void setBackgroundKeepPadding(View v, int resId) {
      if ((v == null) || (resId <= 0))
          throw new IllegalArgumentException("argument not valid : v=" + (v == null ? "null" : v.toString()) + ", resId=" + resId);
      int left = v.getPaddingLeft();
      int top = v.getPaddingTop();
      int right = v.getPaddingRight();
      int bottom = v.getPaddingBottom();
      v.setBackgroundResource(resId);
      v.setPadding(left, top, right, bottom);
  }
}
