// Stand-in for com.canhub.cropper.CropImageActivity (Android-Image-Cropper, pre-4.0 API).
// It has no crop window: it takes the given image (CropImage.activity(uri)) or asks the system
// for one, cuts the largest centred area with the requested aspect ratio out of it, writes that
// to the cache dir and returns it.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

	private static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
	/** Longest side the picture is decoded at; the app scales the crop down to 600x600. */
	private static final int MAX_DECODE_SIZE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
		if (savedInstanceState == null && source != null) {
			onActivityResult(PICK_IMAGE_CHOOSER_REQUEST_CODE, RESULT_OK, new Intent().setData(source));
		} else if (savedInstanceState == null) {
			// Only this picker is offered; the library's chooser also lists camera apps.
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(pick, PICK_IMAGE_CHOOSER_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_IMAGE_CHOOSER_REQUEST_CODE) {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			try {
				result.putExtra(CropImage.EXTRA_RESULT_URI, crop(data.getData()));
				setResult(RESULT_OK, result);
			} catch (Exception e) {
				result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
				setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
			}
		}
		finish();
	}

	private Uri crop(Uri source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = getContentResolver().openInputStream(source)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap;
		try (InputStream in = getContentResolver().openInputStream(source)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		if (bitmap == null) {
			throw new IOException("Failed to decode image: " + source);
		}

		Intent request = getIntent();
		if (request.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
			int ax = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
			int ay = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int cw = w;
			int ch = h;
			// For example, 4000x3000 at 1:1 gives 3000x3000 from x=500, chosen without the user;
			// the library lets the user move and size the window.
			if ((long) w * ay > (long) h * ax) {
				cw = Math.max(1, (int) ((long) h * ax / ay));
			} else {
				ch = Math.max(1, (int) ((long) w * ay / ax));
			}
			bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
		}

		// Each crop overwrites this one file, unlike the library, which makes a new temporary file
		// per crop.
		File file = new File(getCacheDir(), "cropped.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}
}
