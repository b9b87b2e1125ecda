/*
 * Loads an image for cropping. crop shows a cancelable progress dialog and runs a CropBitmapTask,
 * which calls decodeBitmap on a background thread. decodeBitmap opens the source twice: first to
 * read only the bounds, then to decode it downsampled by a power of two. It then rotates the
 * result by the EXIF orientation, which it finds by resolving the uri to a file path. A content
 * uri whose data path is null or an http(s) address, or whose query gives no cursor, is first
 * copied to a file next to the crop output and read from there. cropBitmap and isValidBitmap are
 * static utilities.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.quatenex.gallery.android.view.ProgressDialog;

/**
 * Helper class to crop bitmap
 *
 */
public final class CropHelper {

  /**
   * Also used by CropBitmapTask to log decode errors.
   */
  final static Logger2          LOG           = new Logger2("CropHelper");

  private Dialog        progressDialog;
  /**
   * activity and cropTask have package access so that CropCancelListener and CropBitmapTask can
   * finish the activity and cancel the job.
   */
  Activity              activity;
  AsyncJobTask          cropTask;

  /**
   * Set by decodeBitmap to the full bounds of the last image, before any downsampling.
   */
  private int           imageWidth    = 0;
  private int           imageHeight   = 0;

  public CropHelper(Activity activity) {
    this.activity = activity;
  }

  /**
   * 進捗ダイアログを表示し、uri の画像をバックグラウンドで読み込んで callback に渡す。
   */
  @TargetApi(11)
  public final void crop(Uri uri, Uri cropOutputUri, CropCallback callback) {
    if (uri != null) {
      // A new dialog is created on each call and replaces the previous one in this field.
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(new CropCancelListener(this));
      try {
        progressDialog.show();
      } catch (WindowManager.BadTokenException e) {
        if (cropTask != null) {
          cropTask.cancel(true);
        }
      }
      ContentResolver contentResolver = activity.getContentResolver();
      cropTask = new AsyncJobTask(activity, new CropBitmapTask(this, contentResolver, uri, cropOutputUri, callback), true);
      cropTask.executeOnExecutor(ExecutorFactory.getDefaultExecutor());
    }
  }

  void dismissDialog() {
    // Dismisses only a dialog that is still showing; an IllegalArgumentException from dismiss is
    // printed and otherwise ignored.
    if (progressDialog != null && progressDialog.isShowing()) {
      try {
        progressDialog.dismiss();
      } catch (final IllegalArgumentException e) {
        e.printStackTrace();

      }
    }
  }
  
  /**
    SD カード または 内部メモリ上の画像を Bitmap として利用できる状態に変更する。<br/>
    その際、画像サイズが大きすぎて扱えない場合、縮小された画像を作成して返す。
   */
  Bitmap decodeBitmap(ContentResolver contentResolver, Uri uri, Uri cropOutputUri) throws IOException {
    // A null stream, for example from a content query with no rows, makes the whole decode return
    // null.
    InputStream is = openInputStream(contentResolver, uri, cropOutputUri);
    if (is == null) {
      return null;
    }

    // まず画像ファイルの Size を取得するために Bitmap を作成する
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only outWidth and outHeight are filled and no pixels are allocated; the stream is consumed,
    // so it is closed and reopened below.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(is, null, options);
    is.close();

    imageWidth = options.outWidth;
    imageHeight = options.outHeight;

    BitmapFactory.Options filesizeOptions = new BitmapFactory.Options();
    filesizeOptions.inSampleSize = 1;

    if (options.outHeight > 1280 || options.outWidth > 1280) {
      // 1280 を目安に 2 の累乗で縮小する
      final double ratio = 1280.0 / Math.max(options.outHeight, options.outWidth);
      // Example: a 4000 px side gives ratio 0.32, and log(0.32)/log(0.5) ≈ 1.64 rounds to 2, so
      // inSampleSize is 4 (about 1000 px). A 1281 px side gives an exponent of about 0.001, which
      // rounds to 0, so inSampleSize stays 1.
      filesizeOptions.inSampleSize = (int) Math.pow(2d, (int) Math.round(Math.log(ratio) / Math.log(0.5d)));
    }

    // 縮小 Bitmap を作成
    is = openInputStream(contentResolver, uri, cropOutputUri);
    Bitmap shrinkBmp = BitmapFactory.decodeStream(is, null, filesizeOptions);
    is.close();

    // The rotation is looked up from the original uri, not from any local copy made by
    // openInputStream.
    float rotate = getImageRotation(uri);
    if (rotate != 0) {
      // 画像が回転している
      Matrix matrix = new Matrix();
      matrix.postRotate(rotate);
      Bitmap rotateBmp = Bitmap.createBitmap(shrinkBmp, 0, 0, shrinkBmp.getWidth(),
          shrinkBmp.getHeight(), matrix, true);
      // The source is recycled only when createBitmap returned a different bitmap, so the returned
      // bitmap is never a recycled one.
      if (shrinkBmp != rotateBmp && !shrinkBmp.isRecycled()) {
        shrinkBmp.recycle();
      }
      shrinkBmp = rotateBmp;
    }
    return shrinkBmp;
  }

  /**
   * SD カード または、内部メモリにある画像の InputStream を返す
   * @throws FileNotFoundException ファイルが存在しない
   */
  private static InputStream openInputStream(ContentResolver resolver, Uri uri, Uri cropOutputUri) throws FileNotFoundException {
    // Any scheme other than content, such as file, is opened directly by the resolver.
    if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      Cursor cursor = null;
      try {
        // A failed query is swallowed and leaves cursor null, which sends the uri down the copy
        // path below.
        cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
      } catch (Exception e) {
      }
      try {
        if (cursor != null) {
          if (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // A local data path opens the uri directly; a null or http(s) path goes through the
            // copy in openPicasaStream.
            return path != null && (!path.startsWith("http://") && !path.startsWith("https://")) ? resolver.openInputStream(uri) : openPicasaStream(resolver, uri, cropOutputUri);
          }
        } else {
          return openPicasaStream(resolver, uri, cropOutputUri);
        }
      } catch (Exception e) {
        return null;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }

      // Reached when the cursor has no rows.
      return null;
    } else {
      return resolver.openInputStream(uri);
    }
  }

  /**
   * uri の内容を cropOutputUri を元にしたファイル (_picasa) にコピーし、その InputStream を返す。
   */
  private static InputStream openPicasaStream(ContentResolver resolver, Uri picasaUri, Uri cropOutputUri)
      throws FileNotFoundException {
    File picasaFile = null;
    if (cropOutputUri != null) {
      String path;
      // A content output uri is resolved to its file path through the DATA column; any other
      // output uri uses its path as is.
      if ("content".equals(cropOutputUri.getScheme())) {
        Cursor cursor = resolver.query(cropOutputUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
        try {
          cursor.moveToFirst();
          path = cursor.getString(0);
        } finally {
          cursor.close();
        }
      } else {
        path = cropOutputUri.getPath();
      }
      // The copy sits next to the crop output with "_picasa" and the source uri's hash before the
      // extension. Example: /x/out.jpg gives /x/out_picasa1a2b3c.jpg. The path needs a dot.
      int dot = path.lastIndexOf(".");
      String path2 = path.substring(0, dot);
      dot = path.lastIndexOf(".");
      // ext keeps the leading dot, so the name is rebuilt as base + "_picasa" + hash + ext.
      String ext = path.substring(dot, path.length());
      picasaFile = new File(path2 + "_picasa" + Integer.toHexString(picasaUri.hashCode()) + ext);
    }

    // An existing copy of the same source is reused as-is and is not downloaded again.
    final String picasaPath = picasaFile.exists() ? picasaFile.getAbsolutePath() : copyToFile(resolver.openInputStream(picasaUri), picasaFile);
    return resolver.openInputStream(Uri.fromFile(new File(picasaPath)));
  }

  /**
   * Deletes any existing destination, creates it and copies the stream into it. On failure it
   * deletes the partial file and returns null. The input stream is closed in every case.
   */
  private static String copyToFile(InputStream inputStream, File destFile) {
    FileOutputStream fos = null;
    try {
      if (destFile.exists()) {
        destFile.delete();
      }
      destFile.createNewFile();
      fos = new FileOutputStream(destFile);
      // copyStream also closes both streams; the second close in finally has any exception
      // ignored.
      copyStream(inputStream, fos);
    } catch (Exception e) {
      if (destFile != null && destFile.exists()) {
        destFile.delete();
      }
      destFile = null;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
        }
      }
    }
    return destFile != null ? destFile.getAbsolutePath() : null;
  }

  private static void copyStream(InputStream is, OutputStream os) throws IOException {
    try {
      // Copies in 16 KB chunks until read returns -1; a read of 0 bytes writes nothing and the
      // loop continues.
      byte[] bytes = new byte[1024 * 16];
      while (true) {
        int count = is.read(bytes);
        if (count == -1) {
          break;
        }
        if (count > 0) {
          os.write(bytes, 0, count);
        }
      }
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        is.close();
      } catch (Exception e2) {
      }
      try {
        os.close();
      } catch (Exception e2) {
      }
    }
  }

  /**
   * 回転の角度を取得する
   *
   * @param originUri 画像のUri
   * @return 回転角度 (0, 90, 180, 270)
   */
  private float getImageRotation(Uri originUri) {
    // Returns 0 when no path is found, the file does not exist or EXIF reading throws. Only the
    // three rotate orientations give a non-zero angle, so a flipped or undefined orientation gives
    // 0.
    File originFile = null;
    if (originUri != null) {
      String originPath = null;
      // DocumentsContract document uris exist only from API 19 (KITKAT) on, so older versions skip
      // straight to the scheme checks.
      boolean needsToCheckExternalStorageDoc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
      if (needsToCheckExternalStorageDoc && DocumentsContract.isDocumentUri(activity, originUri)) {
        String docId = DocumentsContract.getDocumentId(originUri);
        if (!TextUtils.isEmpty(docId)) {
          // document id の ':' 以降を取り出す
          if (docId.contains(":")) {
            String[] split = docId.split(":");
            if (split.length < 2) {
              docId = null;
            } else {
              docId = split[1];
            }
          }
        }
        if (!TextUtils.isEmpty(docId)) {
          if (originUri.getAuthority().equals("com.android.providers.media.documents")) {
            // Media documents are matched by _ID in the external images table to get the DATA
            // path.
            originPath = queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{docId});
          } else if (originUri.getAuthority().equals("com.android.externalstorage.documents")) {
            // Example: "primary:DCIM/a.jpg" gives <external storage root>/DCIM/a.jpg.
            originPath = Environment.getExternalStorageDirectory() + "/" + docId;
          } else if (originUri.getAuthority().equals("com.android.providers.downloads.documents")) {
            // For downloads, the document id must parse as a number; otherwise no path is found.
            try {
              // The id must parse as a long to be appended to the public downloads uri.
              Uri downloadsUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
              originPath = queryDataColumn(activity, downloadsUri, null, null);
            } catch (NumberFormatException e) {
              originPath = null;
            }
          }
        }
      } else if (originUri.getScheme().equalsIgnoreCase("content")) {
        if (originUri.getAuthority().equals("com.google.android.apps.photos.content")) {
          // For this authority the last path segment is taken as the file path itself.
          originPath = originUri.getLastPathSegment();
        } else {
          originPath = queryDataColumn(activity, originUri, null, null);
        }
      } else if (originUri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
        originPath = originUri.getPath();
      }
      LOG.info("getImageFile() : " + originPath);
      originFile = !TextUtils.isEmpty(originPath) ? new File(originPath) : null;
    }
    float rotate = 0f;
    if (originFile != null && originFile.exists()) {
      try {
        final ExifInterface exif = new ExifInterface(originFile.getAbsolutePath());
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            rotate = 90f;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            rotate = 180f;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            rotate = 270f;
            break;
          default:
            break;
        }
      } catch (Throwable ex) {
        LOG.error("getImagOrientation", ex);
      }
    }
    return rotate;
  }

  /**
   * Returns the DATA value of the first row, or null when the cursor is null or has no rows.
   * getColumnIndexOrThrow throws if the column is absent, and the cursor is closed in every case.
   */
  private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    Cursor cursor = null;
    final String column = MediaStore.Images.ImageColumns.DATA;
    final String[] projection = { column };

    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor == null) {
        return null;
      }
      if (cursor.moveToFirst()) {
        final int columnIndex = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(columnIndex);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Draws the realRect region of srcBitmap scaled into a new realWidth × realHeight ARGB_8888
   * bitmap. For example, a 200×100 rect drawn at 100×50 is halved. Returns null if the source is
   * recycled or the allocation runs out of memory.
   */
  public static Bitmap cropBitmap(Bitmap srcBitmap, Rect realRect, int realWidth, int realHeight) {
    if (srcBitmap.isRecycled()) {
      LOG.debug("getBaseCropBitmap():srcBitmap.isRecycled() == true!!");
      return null;
    } else {
      Bitmap dstBitmap = null;
      try {
        dstBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        if (dstBitmap == null) {
          return null;
        }
      } catch (OutOfMemoryError oome) {
        return null;
      }

      Canvas canvas = new Canvas(dstBitmap);
      Rect dstRect = new Rect(0, 0, realWidth, realHeight);

      Paint paint = new Paint();
      // Filtering smooths the result when the region is scaled.
      paint.setFilterBitmap(true);
      canvas.drawBitmap(srcBitmap, realRect, dstRect, paint);
      return dstBitmap;
    }
  }

  public static boolean isValidBitmap(Bitmap _bitmap) {
    return _bitmap != null && _bitmap.getWidth() > 0 && _bitmap.getHeight() > 0;
  }
}
