/*
 * Activity that shows details of one photo or video: name, size, resolution or play time, and
 * storage. It dims its window and reads the gallery config from the cache store and the item from
 * the launching intent. It then binds its text views and close button and starts PhotoInfoLoader
 * on the shared executor to fill in the values. The gallery config is also saved to and restored
 * from the instance state.
 */
package jp.quatenex.gallery.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.model.GalleryConfig;

import unnamed.AsyncJobTask;
import unnamed.ExecutorFactory;
import unnamed.LayoutIds;
import unnamed.MediaType;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class PhotoInfoActivity extends BaseGalleryActivity
{
  public String imageName;
  public TextView nameView;
  private TextView resolutionTitleView;
  public TextView resolutionView;
  public long fileSize;
  public MediaItem photoItem;
  public TextView sizeView;
  public TextView storageView;
  private View closeButton;
  private AsyncJobTask infoLoadTask;
  public String imageUrl;

  public static boolean isFileUri(String uriString)
  {
    return uriString.contains("file:/");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.gallery_screen_photo_info);
    // On API 15 and later the window gets fresh LayoutParams with flag value 2 and dim amount 0.7;
    // earlier releases set flag value 4 instead.
    if (Build.VERSION.SDK_INT >= 15)
    {
      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
      layoutParams.flags = 2;
      layoutParams.dimAmount = 0.7F;
      getWindow().setAttributes(layoutParams);
    }
    else
    {
      getWindow().setFlags(4, 4);
    }
    this.galleryConfig = this.cacheStore.getBean("galleryConfig", GalleryConfig.class);
    // The key matches the extra that PhotoInfoClickListener puts in its intent.
    this.photoItem = ((MediaItem)getIntent().getParcelableExtra("photoDetailItem"));
    this.nameView = ((TextView)findViewById(ViewIds.image_name));
    this.sizeView = ((TextView)findViewById(ViewIds.image_size));
    this.resolutionTitleView = ((TextView)findViewById(ViewIds.image_resolution_title));
    this.resolutionView = ((TextView)findViewById(ViewIds.image_resolution));
    this.storageView = ((TextView)findViewById(ViewIds.image_storage));
    this.closeButton = findViewById(ViewIds.close_button);
    this.closeButton.setOnClickListener(new PhotoInfoCloseListener(this));
    if (this.galleryConfig.mediaType == MediaType.IMAGE)
      this.resolutionTitleView.setText(StringResourceIds.gallery_resolution);
    else
      this.resolutionTitleView.setText(StringResourceIds.gallery_video_playtime);
    // The loader task starts on every onCreate, including after recreation.
    this.infoLoadTask = new AsyncJobTask(this, new PhotoInfoLoader(this), true);
    this.infoLoadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    // Replaces the config only after the views and task are set up, so the resolution title above
    // was chosen from the cache-store value.
    if (savedInstanceState != null)
      this.galleryConfig = savedInstanceState.getParcelable("galleryConfig");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saves the config held in the cache store, not the galleryConfig field.
    outState.putParcelable("galleryConfig", this.cacheStore.getBean("galleryConfig", GalleryConfig.class));
  }
}
