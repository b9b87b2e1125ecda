/*
 * Lets the user pick a region of an image and turns it into a cropped, scaled bitmap. onCreate
 * reads the input URI, the EXTRA_OUTPUT URI, and the size, aspect, quality and option extras from
 * the intent. It then has CropHelper load the image into CropImageView, which ignores touches
 * until the bitmap arrives. onClickAttach crops and resizes on an executor. saveOutput then either
 * returns the bitmap inline or writes a JPEG to the output URI and starts the detail screen with
 * request code 1001. A RESULT_OK from that screen is passed back with its URI and the activity
 * finishes, while the busy flag keeps a second crop from starting during a running one.
 */
package jp.quatenex.gallery.android.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.activity.PhotoDetailActivity;
import jp.quatenex.gallery.android.crop.view.CropImageView;
import jp.quatenex.line.android.analytics.ga.GAScreenTracking;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.gallery.android.view.ProgressDialog;

import unnamed.BitmapUtils;
import unnamed.StreamUtils2;
import unnamed.BooleanAsyncTask;
import unnamed.BooleanTaskCallback;
import unnamed.CropCallback;
import unnamed.CropHelper;
import unnamed.DebugLog;
import unnamed.ExecutorFactory;
import unnamed.LayoutIds;
import unnamed.MemoryDebug;
import unnamed.NotInitializedException;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImageActivity extends Activity {
    static BeanContainer logger = ServiceLocatorHolder.getInstance();

    Bitmap   bitmap;
    /**
     * True while the detail screen opened after saving is in front. It is kept across recreation,
     * it suppresses the load-error toast, and onActivityResult clears it on any non-OK result.
     */
    boolean  showDetail;
    TextView actionButton;
    /**
     * When true the output is outputX by outputY; when false the crop keeps the size of its own
     * bounds.
     */
    boolean scale;
    int outputX;
    int outputY;
    private int aspectX;
    private int aspectY;
    private Uri inputUri;
    Uri outputUri;

    CropImageView cropImageView;
    private Dialog progressDialog;

    CropHelper imageLoader;

    /**
     * Set during a crop or save so that onClickAttach ignores further taps; setBusy keeps it in
     * step with the view's touch blocking.
     */
    boolean busy;
    /**
     * Passed to DecodeThreadRegistry in onPause, which marks each thread in the set as cancelled.
     */
    private final ThreadSet threadSet = new ThreadSet();

    /**
     * JPEG quality handed to Bitmap.compress, from the "imageQuality" extra and defaulting to 95.
     */
    int imageQuality ;
    boolean filterEnabled;
    boolean decoEnabled;
    
    // 円形のガイドを表示するか
    boolean circleGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GalleryManager is initialized on demand with the application context when it has no
        // context yet.
        if (GalleryManager.getContext() == null) {
            GalleryManager.initialize(getApplicationContext());
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.cropimage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The result defaults to canceled, so leaving before a successful save reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();

        inputUri  = intent.getData();
        outputUri = (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The defaults are a 640x640 output, a 1:1 aspect and scaling on.
        outputX =  intent.getIntExtra("outputX", 640);
        outputY =  intent.getIntExtra("outputY", 640);
        aspectX =  intent.getIntExtra("aspectX", 1);
        aspectY =  intent.getIntExtra("aspectY", 1);
        scale   =  intent.getBooleanExtra("scale", true);

        imageQuality  = intent.getIntExtra("imageQuality", 95);

        decoEnabled   = intent.getBooleanExtra("isDecoEnable", true);
        filterEnabled = intent.getBooleanExtra("isFilterEnable", true);
        
        circleGuide = intent.getBooleanExtra("isEnableCircleGuide", false);

        // Only showDetail is restored here; every other setting is read again from the intent.
        if (savedInstanceState != null) {
            showDetail = savedInstanceState.getBoolean("isShowDetail");

        }
        cropImageView = (CropImageView) findViewById(ViewIds.image);

        actionButton = (TextView) findViewById(ViewIds.btn_action);
        if (decoEnabled) {
            actionButton.setText(StringResourceIds.gallery_select);
        } else {
            actionButton.setText(StringResourceIds.gallery_done);
        }

        // 画像が読み込まれるまではタッチイベントの処理をしない。
        cropImageView.setIgnoreTouchStatus(true);

        imageLoader = new CropHelper(this);

        // 外部ストレージが使えない場合はメッセージを表示する
        int errorMessage = -1;
        // A storage state of -1, or of any value at or below 0, shows the same toast, and loading
        // still goes on.
        int storageState = CropUtils.getStorageState();
        if (storageState == -1) {
            Environment.getExternalStorageState();
            errorMessage = StringResourceIds.e_not_available_external_storage_message;
        } else if (storageState <= 0) {
            errorMessage = StringResourceIds.e_not_available_external_storage_message;
        }
        if (errorMessage != -1) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        
        // A null or zero-sized bitmap ends the activity, with a toast unless the detail screen is
        // showing. Otherwise the aspect ratio and circle guide are set before the bitmap is handed
        // to the view and the crop area is reset, and touches are enabled last.
        imageLoader.crop(inputUri, outputUri, new CropCallback() {
            @Override
            public void onBitmapReady(Bitmap cropImage) {
                bitmap = cropImage;
                if(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0){
                	if (!showDetail) {
                		Toast.makeText(CropImageActivity.this, StringResourceIds.photo_load_error, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                	updateAspectRatio();
                	cropImageView.setEnableCircleGuide(circleGuide);
                    cropImageView.setImageBitmapResetBase(bitmap, true);
                    cropImageView.resetCropArea();
                	cropImageView.setIgnoreTouchStatus(false);
                }
            }
        });
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowDetail", showDetail);
    }

    public void onClickAttach(View v) {
        // Repeated taps during a crop return at once; setBusy also stops touches on the crop view
        // until the work ends.
        if (busy) return;

        setBusy(true);

        progressDialog = new ProgressDialog(this);
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        new BooleanAsyncTask(new BooleanTaskCallback() {
            Bitmap croppedBitmap;
            @Override
            public boolean runTask() {

                Rect r = cropImageView.getCropOverlay().getCropBounds();
                // With scale on and the defaults, any crop bounds give a 640x640 target. With
                // scale off, a 300x200 crop stays 300x200.
                int width  = scale ? outputX : r.width();
                int height = scale ? outputY : r.height();

                croppedBitmap = imageLoader.cropBitmap(bitmap, r, width, height);
                if (croppedBitmap == null) {
                    Toast.makeText(CropImageActivity.this, StringResourceIds.exception_out_of_memory, Toast.LENGTH_SHORT).show();
                    setBusy(false);
                    return false;
                }
                // When resizeBitmap returns a different bitmap, including null, the crop is
                // recycled and replaced by it, so croppedBitmap can be null after this.
                Bitmap preprocessed = resizeBitmap(croppedBitmap, width, height);
                if (croppedBitmap != preprocessed) {
                    if (!croppedBitmap.isRecycled()) {
                        croppedBitmap.recycle();
                    }
                    croppedBitmap = preprocessed;
                }

                return true;
            }

            @Override
            public void onResult(boolean result) {
                if (!result) {
                    dismissProgress();
                }
                // A missing or invalid result shows an out-of-memory toast and re-enables input,
                // so the user can try again.
                if (!imageLoader.isValidBitmap(croppedBitmap)) {
                    dismissProgress();
                    Toast.makeText(CropImageActivity.this, StringResourceIds.exception_out_of_memory, Toast.LENGTH_SHORT).show();
                    setBusy(false);
                    return;
                }
                saveOutput(croppedBitmap, outputUri, decoEnabled);
            }
        }).executeOnExecutor(ExecutorFactory.getExecutor());
    }

    final void updateAspectRatio() {
        cropImageView.setAspectRatio(aspectX, aspectY);
    }

    /**
     * dismiss can throw IllegalArgumentException, which is caught and printed. The field is
     * nulled, so a later call does nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            progressDialog = null;
        }
    }

    /**
     * Returns the bitmap inline when the caller asked for "data" or "return-data"; otherwise
     * writes a JPEG to uri and opens the detail screen on it, or stays on the crop with a toast
     * when the file cannot be written.
     */
    final void saveOutput(final Bitmap bitmap, final Uri uri, final boolean isDecoEnable) {
        // The inline branch is taken when the caller put a "data" parcelable or set "return-data".
        // The bitmap goes back in the result extras under "data", with the action "inline-data".
        Bundle extras = getIntent().getExtras();

        if (extras != null && (extras.getParcelable("data") != null
                || extras.getBoolean("return-data"))) {
            dismissProgress();

            Bundle newExtras = new Bundle();
            newExtras.putParcelable("data", bitmap);
            setResult(RESULT_OK,
                    new Intent().setAction("inline-data").putExtras(newExtras));
            finish();
        } else if (uri == null) {
            dismissProgress();
            DebugLog.warn();

            Toast.makeText(CropImageActivity.this, StringResourceIds.exception_temporal_toast, Toast.LENGTH_SHORT).show();
            BitmapUtils.recycle(bitmap);
            finish();
        } else {
            new BooleanAsyncTask(new BooleanTaskCallback() {
                @Override
                public boolean runTask() {
                    OutputStream outputStream = null;
                    try {
                        // openOutputStream can return null; then nothing is written and runTask
                        // returns false.
                        outputStream = getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, outputStream);
                        }
                    } catch (IOException ex) {
                        Object[] tA = new Object[1];
                        new StringBuilder("saveOutput:Can not open file: ").append(uri);
                        tA[0] = ex;
                        DebugLog.warn();
                        return false;
                    } finally {
                        // The bitmap is recycled in every outcome, including failure, so it cannot
                        // be used after this task.
                        BitmapUtils.recycle(bitmap); // recycle bitmap

                        StreamUtils2.closeQuietly(outputStream);
                    }
                    // With no stream nothing was written.
                    return outputStream != null;
                }

                @Override
                public void onResult(boolean result) {
                    dismissProgress();
                    // The crop stays on screen, so the user can attach again.
                    if (!result) {
                        Toast.makeText(CropImageActivity.this, StringResourceIds.exception_temporal_toast, Toast.LENGTH_SHORT).show();
                        setBusy(false);
                        return;
                    }

                    // showDetail marks the detail screen as open until onActivityResult sees a
                    // non-OK result.
                    showDetail = true;
                    File photo = new File(uri.getPath());
                	String bucketPath =  photo.getAbsolutePath();
        			// bucketPath is the output file's directory, so "/x/y/out.jpg" gives "/x/y".
        			bucketPath = bucketPath.substring(0, bucketPath.lastIndexOf(File.separator));
        			
                    Intent decoIntent =  createIntent(CropImageActivity.this, uri.toString(), bucketPath, isDecoEnable, filterEnabled);
                    startActivityForResult(decoIntent, 1001);
                }
            }).executeOnExecutor(ExecutorFactory.getExecutor());
        }
    }

    /**
     * Returns source unchanged when outputX or outputY is 0. Otherwise it targets outputX by
     * outputY, unless width or height is smaller, in which case it keeps width by height: with a
     * 640x640 output, 300x800 stays 300x800. On a scaling error it returns null without recycling
     * source; when the result is a new bitmap, source is recycled.
     */
    public final Bitmap resizeBitmap(Bitmap source,  int width, int height) {
        if (outputX == 0 || outputY == 0) return source;

        int w = outputX;
        int h = outputY;

        boolean smallerThanOutput =
            width < w || height < h ? true : false ;

        // 出力サイズより小さい場合は元のサイズのままにする
        if (smallerThanOutput) {
            w = width;
            h = height;
        }

        Bitmap result = null;
        try {
            result = CropUtils.scaleBitmap(source, w, h);
        } catch (OutOfMemoryError e) {
            return null;
        } catch(Exception e) {
            return null;
        }
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    /**
     * Inserts suffix before the last dot, e.g. "/a/b.jpg" with "_temp" gives "/a/b_temp.jpg";
     * content URIs are first resolved to their DATA path, and one with no row gives null.
     */
    private Uri buildSuffixedUri(Uri uri, String suffix) {
        if (uri != null) {
            final String path;
            // Content URIs are resolved through the DATA column, and any other scheme uses the
            // URI's path directly.
            if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, new String[] {
                        MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                }
                path = cursor.getString(0);
                cursor.close();
            } else {
                path = uri.getPath();
            }
            String newPath =
                    path.substring(0, path.lastIndexOf("."))
                    + suffix
                    + path.substring(path.lastIndexOf("."), path.length());
            return Uri.fromFile(new File(newPath));
        } else {
            return null;
        }
    }

    /**
     * The bucketId argument carries the directory path built in saveOutput.
     */
    protected static Intent createIntent(Context ctx,  String inputUri ,String bucketId,  boolean deco, boolean filter) {
    	return PhotoDetailActivity.createCropIntent(ctx, inputUri, bucketId, deco, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from any request clears showDetail. For an OK from request 1001, the URI
        // string is passed back as the result Intent's action, not its data.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1001) {

                Uri resultUri = data.getData();
                setResult(RESULT_OK, new Intent(resultUri.toString()));
                GalleryManager.clearImageFileCaches();

                finish();

            }
        } else {
            showDetail = false;
        }

    }

    /**
     * Keeps the busy flag and the crop view's touch blocking in step.
     */
    final void setBusy(boolean isBusy) {
        busy = isBusy;
        cropImageView.setIgnoreTouchStatus(isBusy);
    }

    /**
     * Removes the file when it exists and prints any exception; a null URI does nothing.
     */
    private static void deleteFile(Uri uri) {
        if (uri != null) {
            try {
                File file = new File(uri.getPath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        // Clears busy, so returning from the detail screen lets the user crop again.
        setBusy(false);
        if (GAScreenTracking.isScreenTrackingEnabled()) {
            try {
                AccessManager.getInstance();
                this.getClass().getSimpleName();
            }
            catch (NotInitializedException ex) {}
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels decodes registered for the threads in threadSet, so they stop once the screen is
        // paused.
        DecodeThreadRegistry.getInstance().cancelDecodes(threadSet);
    }

    @Override
    protected void onDestroy() {
        // The loaded source bitmap is recycled here.
        BitmapUtils.recycle(bitmap);

        MemoryDebug.infoMemory("CropImageActivity.onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the temp files derived from outputUri are removed:
        // "/x/out.jpg" yields "/x/out_picasa.jpg" and "/x/out_temp.jpg".
        super.onBackPressed();
        // 一時ファイルを削除する
        deleteFile(buildSuffixedUri(outputUri, "_picasa"));
        deleteFile(buildSuffixedUri(outputUri, "_temp"));
        GalleryManager.clearImageFileCaches();

    }
}
