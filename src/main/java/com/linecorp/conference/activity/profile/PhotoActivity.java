/*
 * Drives a photo capture or pick that always ends in a crop step and reports the cropped file path
 * to subclasses. takePhoto and pickFromAlbum launch the camera or the picker, and onActivityResult
 * routes their results into startCrop, which launches CropImageActivity. The crop result goes to
 * onImageCropped or onCropFailed. The two temp URIs are shared across these steps, and
 * clearTempFiles deletes them when a flow ends or fails.
 */
package com.linecorp.conference.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ImageFiles;

import java.io.File;

import unnamed.CacheDirectory;
import unnamed.CropHelper;
import unnamed.LogCategory;
import unnamed.Logger;

public abstract class PhotoActivity extends BaseActivity {

	/**
	 * Bundle key for tmpCameraUri, so the camera fallback still works if the activity is recreated
	 * while the camera app is in front.
	 */
	private static final String TMP_CAMERA_KEY = "tmpCameraPath.key";

	private Uri cropOutputUri;

	private Uri tmpCameraUri;

	protected abstract void onCropFailed();

	protected abstract void onImageCropped(String pathOfImage);

	CropHelper photoHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			String tmpCameraPathString = savedInstanceState.getString(TMP_CAMERA_KEY);
			if(!TextUtils.isEmpty(tmpCameraPathString)) {
				tmpCameraUri = Uri.parse(tmpCameraPathString);
			}
		}
		photoHelper = new CropHelper(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tmpCameraUri != null) {
			outState.putString(TMP_CAMERA_KEY, tmpCameraUri.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (AppConfig.isTestEnvironment()) {
			Logger.debug(LogCategory.ALL, this, "PhotoActivity.onActivityResult() : req code=" + requestCode + ", res code=" + resultCode + "\n, data=" + data);
    	}
		
		// Any non-OK result discards the temp files. Only the crop step reports failure; a
		// cancelled camera or picker ends silently.
		if (resultCode != RESULT_OK) {
			clearTempFiles();
			
			// a cancelled or failed crop still has to be reported
			if (requestCode == 302) {
				onCropFailed();
			}
			return;
		}

		switch (requestCode) {
			case 300:
				Uri outputUri = null;
				if (data != null) {
					outputUri = data.getData();
				}
				// Camera apps given EXTRA_OUTPUT may return no data, so the file this activity
				// named is used instead.
				if (outputUri == null) {
					outputUri = tmpCameraUri;
				}
				startCrop(outputUri);
				break;
			case 301:
				Uri imageUri = null;
				if (data != null) {
					imageUri = data.getData();
				}
				// When the picker returns no URI, no crop starts and neither callback fires.
				if (imageUri != null) {
					startCrop(imageUri);
				}
				break;
			case 302:
				String path = null;
				if (data != null) {
					path = data.getStringExtra("extraCropResult");
				}
				
			    if (path != null) {
					onImageCropped(path);
				} else {
					onCropFailed();
				}
				// Cleanup runs after the callback returns, so the reported path must be used
				// before then.
				clearTempFiles();
				break;
		}
	}

	public final void takePhoto() {
		// When storage is unavailable nothing is launched and no callback fires.
		if (ImageFiles.isStorageAvailable()) {
			tmpCameraUri = createTempImageUri();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpCameraUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 300);
		}
	}

	public final void pickFromAlbum() {
		if (ImageFiles.isStorageAvailable()) {
			// Dropped so no earlier camera URI stays tied to this flow.
			tmpCameraUri = null;

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 301);
		}
	}

	private void startCrop(Uri photoUri) {
		Intent startCropIntent = new Intent(this, CropImageActivity.class);

		startCropIntent.setDataAndType(photoUri, "image/*");
		startCropIntent.putExtra("return-data", false);
		startCropIntent.putExtra("imageQuality", 640);
		// A fresh file each time, passed to the crop activity as its output and deleted later by
		// clearTempFiles.
		cropOutputUri = createTempImageUri();
		startCropIntent.putExtra("output", cropOutputUri);
		startActivityForResult(startCropIntent, 302);
	}

	private static Uri createTempImageUri() {
		File outDir = Environment.getExternalStorageDirectory();
		File dir = new File(outDir, CacheDirectory.getTempDirName());

		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		// The name comes from the clock, so a reading of 123456 ms gives tmp_123456.jpg. Two calls
		// in the same millisecond get the same name.
		String fileName = "tmp_" + System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		return Uri.fromFile(file);
	}

	private static void deleteFile(Uri uri) {
		if (uri != null) {
			File graphicTempFile = new File(uri.getPath());
			if (graphicTempFile.exists()) {
				graphicTempFile.delete();
			}
		}
	}

	private void clearTempFiles() {
		if (tmpCameraUri != null) {
			deleteFile(tmpCameraUri);
			tmpCameraUri = null;
		}
		
		if (cropOutputUri != null) {
			deleteFile(cropOutputUri);
		}
		
		cropOutputUri = null;
	}
}
