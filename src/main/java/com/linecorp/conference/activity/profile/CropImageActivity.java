/*
 * Hands the input URI and output URI from the intent to CropHelper, then post-processes the bitmap
 * it delivers: the square is capped at the "imageQuality" edge and written to a temp file. The
 * file's absolute path goes back under "extraCropResult". Every failure still returns RESULT_OK,
 * but without that extra.
 */
package com.linecorp.conference.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.RelativeLayout;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ImageFiles;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CropCallback;
import unnamed.CropHelper;
import unnamed.StreamUtils2;

/**
 * Crops the image given as intent data to a centered square and returns
 * the path of the saved JPEG file.
 * 
 * @see CropHelper 
 * 
 */
public class CropImageActivity extends BaseActivity {

	CropHelper cropper;

	int imageQuality;
	
	/**
	 * The source image file path, from which the user wants to crop.
	 */
	private Uri inputUri;
	
	/**
	 * The output path, which is the result of a user's crop action on the input file. 
	 */
	Uri outputUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundResource(R.color.transparent);
		setContentView(layout);
		
		Intent intent = getIntent();
		inputUri = intent.getData();
		outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Maximum output edge in pixels, 640 when the extra is absent.
		imageQuality = intent.getIntExtra("imageQuality", 640);

		cropper = new CropHelper(CropImageActivity.this);
		
		cropper.crop(inputUri, outputUri, new CropCallback() {
			
			@Override
			public void onBitmapReady(Bitmap result) {
				// A missing or empty bitmap ends with RESULT_OK and no path, so callers must check
				// for the extra.
				if (result == null || result.getWidth() <= 0 || result.getHeight() <= 0) {
					finishWithResult();
					return;
				}
				
				int shortEdge = 0;
				int width = result.getWidth();
				int height = result.getHeight();
				int x = 0;
				int y = 0;

				// Takes the centered square on the short edge. For 1200x900, shortEdge is 900 and
				// x is 600 - 450 = 150, so the crop is 900x900 starting at (150, 0).
				if (width >= height) {
					shortEdge = height;
					x = width / 2 - (shortEdge / 2);
				} else {
					shortEdge = width;
					y = height / 2 - (shortEdge / 2);
				}
				width = height = shortEdge;
				
				Bitmap thumb = Bitmap.createBitmap(result, x, y, width, height);
				// Only larger squares are scaled: the 900x900 example becomes 640x640 at the
				// default, while a 500x500 crop is kept as is.
				if (thumb.getWidth() > imageQuality) {
					thumb = Bitmap.createScaledBitmap(thumb, imageQuality, imageQuality, true);
				}
				
				File imageFile = ImageFiles.getImageFile("cropTemp");
				FileOutputStream outputStream = null;
				
				try {
					outputStream = new FileOutputStream(imageFile);
					// Written at full JPEG quality. A write failure falls through to
					// finishWithResult, and the finally block closes the stream on both paths.
					thumb.compress(CompressFormat.JPEG, 100, outputStream);
					String imagePath = imageFile.getAbsolutePath();
					
					Intent intent = new Intent();
					if (imagePath != null) {
						intent.putExtra("extraCropResult", imagePath);
					}
					
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					finishWithResult();
				} finally {
					StreamUtils2.closeQuietly(outputStream);
				}
			}
		});
	}

	final void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}
}
